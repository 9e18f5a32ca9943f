// Stand-in for the Bukkit API: a player, whose messages are printed on the console.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("(to " + name + ") " + message);
    }
}
