// Stand-in for the Bukkit API: the base of a plugin's main class, with its config in plugins/NAME/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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
            try (Reader reader = file.exists() ? new FileReader(file, StandardCharsets.UTF_8) : Reader.nullReader()) {
                Map<String, Object> saved = new Yaml().load(reader);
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
            throw new UncheckedIOException(e);
        }
    }

    // A YAML file of the plugin's own jar.
    private Map<String, Object> resource(String name) {
        return new Yaml().load(getClass().getClassLoader().getResourceAsStream(name));
    }
}
