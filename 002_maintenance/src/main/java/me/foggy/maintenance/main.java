/*
 * Runs a maintenance mode by switching the server whitelist on or off from a player command and
 * saving when it was set, who set it and an optional completion note in the plugin config.
 * Enabling is scheduled 200 ticks after the command, while disabling happens at once and resets
 * the saved fields. The login listener reads those same config keys to build the message shown to
 * players the whitelist turns away. Shutting the plugin down resets the fields and turns the
 * whitelist off.
 */
package me.foggy.maintenance;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main
extends JavaPlugin
implements Listener {
    ConsoleCommandSender clogger = Bukkit.getConsoleSender();
    public String prefix = ChatColor.translateAlternateColorCodes('&', "&b&l[&eMaintenance&6Mode&b&l] ");

    public void onEnable() {
        // Copying defaults and saving writes any default keys missing from the file, such as
        // kick-message, into the saved config.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        this.clogger.sendMessage(this.prefix + ChatColor.RED + "Maintenance Mode Plugin Enabled");
    }

    /**
     * Resetting here keeps maintenance and its stored details from carrying over once the plugin
     * stops.
     */
    public void onDisable() {
        this.getConfig().set("time-set", "Not Specified");
        this.getConfig().set("completion", "Not Specified");
        this.getConfig().set("enforcer", "Not Specified");
        this.saveConfig();
        Bukkit.getServer().setWhitelist(false);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, final String[] args) {
        Calendar cal = Calendar.getInstance();
        // The pattern hh is a 12-hour clock with no AM/PM marker, so 2:05 PM on 3 March gives
        // "02:05 03/03". The time is taken when the command runs, not when the delayed task fires.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm dd/MM");
        final String time = sdf.format(cal.getTime());
        if (sender instanceof Player) {
            final Player p = (Player)sender;
            if (label.equalsIgnoreCase("maintenance")) {
                // The current whitelist state decides the action: off means schedule enabling, on
                // means disable, whatever arguments are given.
                if (!Bukkit.getServer().hasWhitelist()) {
                    if (args.length > 0) {
                        Bukkit.broadcastMessage(this.prefix + ChatColor.RED + "Maintenance Mode enabling in 10 seconds!");
                        // 200 ticks = 10 seconds
                        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

                            @Override
                            public void run() {
                                StringBuilder sb = new StringBuilder();
                                // Each argument gets a trailing space, so the arguments "2" and
                                // "hours" give "2 hours ".
                                for (String s : args) {
                                    sb.append(s + " ");
                                }
                                Bukkit.getServer().setWhitelist(true);
                                Bukkit.broadcastMessage(main.this.prefix + ChatColor.RED + "Maintenance Mode Enabled!");
                                main.this.getConfig().set("time-set", time);
                                main.this.getConfig().set("completion", sb.toString());
                                main.this.getConfig().set("enforcer", p.getDisplayName());
                                main.this.saveConfig();
                            }
                        }, 200);
                        return true;
                    }
                    // With no arguments the completion field keeps whatever value was last saved.
                    Bukkit.broadcastMessage(this.prefix + ChatColor.RED + "Maintenance Mode enabling in 10 seconds!");
                    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

                        @Override
                        public void run() {
                            Bukkit.getServer().setWhitelist(true);
                            Bukkit.broadcastMessage(main.this.prefix + ChatColor.RED + "Maintenance Mode Enabled!");
                            main.this.getConfig().set("time-set", time);
                            main.this.getConfig().set("enforcer", p.getDisplayName());
                            main.this.saveConfig();
                        }
                    }, 200);
                    return true;
                }
                // No delay here, and all three fields go back to "Not Specified".
                Bukkit.getServer().setWhitelist(false);
                Bukkit.broadcastMessage(this.prefix + ChatColor.RED + "Maintenance Mode Disabled!");
                this.getConfig().set("time-set", "Not Specified");
                this.getConfig().set("completion", "Not Specified");
                this.getConfig().set("enforcer", "Not Specified");
                this.saveConfig();
                return true;
            }
            // Returning false for any other label lets Bukkit show the command's usage text.
            return false;
        }
        sender.sendMessage(this.prefix + ChatColor.RED + "Console cannot use Maintenance!");
        // Returning true stops Bukkit from also printing usage to the console.
        return true;
    }

    @EventHandler
    public void PlayerLoginWhitelist(PlayerLoginEvent e) {
        // Only logins already refused by the whitelist are changed, and only when kick-message is
        // true; otherwise the server's default message stays.
        if (e.getResult().equals(PlayerLoginEvent.Result.KICK_WHITELIST) && this.getConfig().getBoolean("kick-message")) {
            e.setKickMessage(ChatColor.RED + "Server is Offline due to Maintenance \nTime Set: " + this.getConfig().getString("time-set") + "\nApproximate Completion: " + this.getConfig().getString("completion") + ChatColor.YELLOW + "\nSorry for any inconvenience \n\n" + ChatColor.BLUE + this.getConfig().getString("enforcer"));
        }
    }

}
