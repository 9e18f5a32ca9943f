/*
 * Each test builds a fresh console Server that prints into a byte buffer, loads the plugin through
 * the test class loader and drives it with typed lines. Each check looks at the printed text, the
 * server's whitelist flag or the config.yml the plugin saved, read back as plain YAML. Subclasses
 * pass their build's command syntax to assertOnAfter200Ticks.
 */
package me.foggy.maintenance;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

// The jobs that both builds share, run on the build whose plugin.yml is on the test class path.
public abstract class MaintenanceTest {
    protected static final Map<String, Object> DEFAULTS = config("Not Specified", "Not Specified", "Not Specified");
    /**
     * This path must match the plugins/NAME/config.yml path that JavaPlugin builds from
     * plugin.yml's name. It is relative, so it resolves against the working directory.
     */
    private static final File FILE = new File("plugins/MaintenanceMode/config.yml");
    /**
     * There is one buffer per test, so run returns everything printed so far and checks use
     * endsWith or contains.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected Server server;
    protected JavaPlugin plugin;

    @Before
    public void enable() throws ReflectiveOperationException {
        // Without this delete, getConfig would read the file saved by the previous test instead of
        // starting from the jar defaults.
        FILE.delete();
        // The constructor sets itself as Bukkit's static server, so it must exist before load
        // enables the plugin.
        server = new Server(new PrintStream(out, true, UTF_8));
        plugin = server.load(getClass().getClassLoader());
    }

    protected static Map<String, Object> config(String timeSet, String completion, String enforcer) {
        // assertEquals on maps ignores order, so the key order of the saved YAML does not matter.
        return Map.of("time-set", timeSet, "completion", completion, "enforcer", enforcer, "kick-message", true);
    }

    protected Map<String, Object> config() throws IOException {
        // Reads the file rather than getConfig, so only values the plugin has saved count.
        return new Yaml().load(Files.readString(FILE.toPath()));
    }

    // Types the console lines and returns all that the console has printed.
    protected String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(UTF_8);
    }

    // The player's command turns the whitelist on after 200 ticks and records when, the completion and who.
    protected void assertOnAfter200Ticks(String command, String completion) throws IOException {
        // Taken before the command; hh is the 12-hour clock, so afternoon hours also show 01 to
        // 12.
        String time = new SimpleDateFormat("hh:mm dd/MM").format(new Date());
        assertTrue(run("Steve: " + command).endsWith("Maintenance Mode enabling in 10 seconds!\n"));
        // Running 199 ticks and then 1 pins the switch to exactly 200 ticks after the command.
        run("tick 199");
        assertFalse(server.hasWhitelist());
        assertTrue(run("tick 1").endsWith("Maintenance Mode Enabled!\n"));
        assertTrue(server.hasWhitelist());
        // The enforcer is the sender name taken from the "Steve: " prefix.
        assertEquals(config(time, completion, "Steve"), config());
    }

    @Test
    public void enablePrintsMessageAndWritesDefaults() throws IOException {
        assertTrue(run().contains("§b§l[§eMaintenance§6Mode§b§l] §cMaintenance Mode Plugin Enabled"));
        assertEquals(DEFAULTS, config());
    }

    @Test
    public void whitelistKickGetsMaintenanceMessageUnlessTurnedOff() {
        run("Steve: /maintenance 2h", "tick 200");
        FileConfiguration config = plugin.getConfig();
        assertTrue(run("login Alex").endsWith("Alex was kicked: §cServer is Offline due to Maintenance \nTime Set: "
                + config.getString("time-set") + "\nApproximate Completion: " + config.getString("completion")
                + "§e\nSorry for any inconvenience \n\n§9Steve\n"));
        // The value is set only in memory and not saved, so the test expects the plugin to read it
        // at each login.
        config.set("kick-message", false);
        assertTrue(run("login Bob").endsWith("Bob was kicked: You are not whitelisted on this server!\n"));
    }

    @Test
    public void commandAgainTurnsMaintenanceOffAndResets() throws IOException {
        // A different player typing the command bare also turns maintenance off.
        assertTrue(run("Steve: /maintenance 2h", "tick 200", "Alex: /maintenance").endsWith("Maintenance Mode Disabled!\n"));
        assertFalse(server.hasWhitelist());
        assertEquals(DEFAULTS, config());
        assertTrue(run("login Bob").endsWith("Bob joined the game\n"));
    }

    @Test
    public void stopResetsConfigAndWhitelist() throws IOException {
        run("Steve: /maintenance 2h", "tick 200");
        assertFalse(server.handle("stop"));
        assertFalse(server.hasWhitelist());
        assertEquals(DEFAULTS, config());
    }

    @Test
    public void consoleCannotUseMaintenance() throws IOException {
        // Without a "Name: /" prefix, the console is the sender.
        assertTrue(run("maintenance 2h", "tick 200").endsWith("Console cannot use Maintenance!\n"));
        assertFalse(server.hasWhitelist());
        assertEquals(DEFAULTS, config());
    }
}
