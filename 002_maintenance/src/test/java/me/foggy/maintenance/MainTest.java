package me.foggy.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class MainTest extends MaintenanceTest {
    @Test
    public void commandTurnsMaintenanceOnAfter200Ticks() throws IOException {
        String time = new SimpleDateFormat("hh:mm dd/MM").format(new Date());
        assertTrue(run("Steve: /maintenance 2 hours").endsWith("Maintenance Mode enabling in 10 seconds!\n"));
        run("tick 199");
        assertFalse(server.hasWhitelist());
        assertTrue(run("tick 1").endsWith("Maintenance Mode Enabled!\n"));
        assertTrue(server.hasWhitelist());
        assertEquals(config(time, "2 hours ", "Steve"), config());
    }

    @Test
    public void completionKeptWithoutWords() throws IOException {
        plugin.getConfig().set("completion", "soon");
        run("Steve: /maintenance", "tick 200");
        assertTrue(server.hasWhitelist());
        assertEquals("soon", config().get("completion"));
    }
}
