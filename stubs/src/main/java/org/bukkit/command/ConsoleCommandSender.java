// Stand-in for the Bukkit API: the server's console, which prints what it is sent.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
