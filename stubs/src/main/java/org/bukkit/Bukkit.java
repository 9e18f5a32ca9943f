// Stand-in for the Bukkit API: static access to the one server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static void broadcastMessage(String message) {
        server.console.sendMessage(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}
