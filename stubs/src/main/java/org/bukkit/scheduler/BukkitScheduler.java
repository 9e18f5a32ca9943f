// Stand-in for the Bukkit API: runs each delayed task once, when the server's tick count reaches it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long ticks;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(ticks + delay, task));
    }

    public void tick(long count) {
        for (long end = ticks + count; ticks < end;) {
            ticks++;
            for (Map.Entry<Long, Runnable> task : List.copyOf(tasks)) {
                if (task.getKey() <= ticks && tasks.remove(task)) {
                    task.getValue().run();
                }
            }
        }
    }
}
