// Stand-in for the Bukkit API: the base of a plugin's main class, with its config in plugins/NAME/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final File file = new File(new File("plugins", (String) resource("plugin.yml").get("name")), "config.yml");
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                Map<String, Object> saved = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
                config = new FileConfiguration(resource("config.yml"), saved == null ? Map.of() : saved);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(file);
        } catch (IOException e) {
            // A failed save throws here, whereas Bukkit's saveConfig logs the error and returns.
            throw new UncheckedIOException(e);
        }
    }

    // A YAML file of the plugin's own jar.
    private Map<String, Object> resource(String name) {
        return new Yaml().load(getClass().getClassLoader().getResourceAsStream(name));
    }
}
