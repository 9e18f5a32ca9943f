/*
 * Tests for the build whose /maintenance takes one word, which becomes the saved completion; with
 * two words, a preset completion is kept but the whitelist still goes on.
 */
package me.foggy.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class MainTest extends MaintenanceTest {
    @Test
    public void commandTurnsMaintenanceOnAfter200Ticks() throws IOException {
        assertOnAfter200Ticks("/maintenance 2h", "2h");
    }

    @Test
    public void completionKeptUnlessExactlyOneWord() throws IOException {
        plugin.getConfig().set("completion", "soon");
        run("Steve: /maintenance 2 hours", "tick 200");
        assertTrue(server.hasWhitelist());
        assertEquals("soon", config().get("completion"));
    }
}
