// Stand-in for the Bukkit server: a console that loads one plugin jar and lets a person play the server's part.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final ConsoleCommandSender console;
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private boolean whitelist;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server(PrintStream out) {
        this.out = out;
        console = out::println;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.handle(line == null ? "stop" : line));
    }

    // Reads the plugin.yml that the loader holds, creates its main class and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    // Takes one console line, as README.md lists them; false once the server has stopped.
    public boolean handle(String line) {
        int colon = line.indexOf(": /");
        CommandSender sender = colon > 0 ? new Player(line.substring(0, colon)) : console;
        String[] words = line.substring(colon > 0 ? colon + 3 : 0).trim().split(" +");
        if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        }
        try {
            if (words[0].equals("tick")) {
                scheduler.tick(Long.parseLong(words[1]));
            } else if (words[0].equals("login")) {
                // Every login is refused while the flag is on, since no names are kept. Bukkit, by
                // contrast, still lets in players on its whitelist.
                PlayerLoginEvent event = new PlayerLoginEvent(whitelist ? Result.KICK_WHITELIST : Result.ALLOWED,
                        "You are not whitelisted on this server!");
                pluginManager.callEvent(event);
                out.println(words[1] + (event.getResult() == Result.ALLOWED ? " joined the game"
                        : " was kicked: " + event.getKickMessage()));
            } else if (commands.containsKey(words[0])) {
                // The result of onCommand is dropped here, whereas Bukkit sends the command's
                // usage text from plugin.yml when it gets false.
                plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
            } else {
                sender.sendMessage("Unknown command.");
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
        return true;
    }

    public boolean hasWhitelist() {
        return whitelist;
    }

    public void setWhitelist(boolean whitelist) {
        this.whitelist = whitelist;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
