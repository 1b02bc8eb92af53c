package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's scheduler: tasks run on the server's thread once their tick is due,
 * in the order they were scheduled.
 */
public class BukkitScheduler {

    private final List<Object[]> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Object[]{currentTick + Math.max(1, delay), task});
    }

    /**
     * Runs the task at once on a thread of its own, beside the server's thread.
     */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(task).start();
    }

    public void tick() {
        runUntil(++currentTick);
    }

    /**
     * Runs every task still scheduled, as the server does when it stops.
     */
    public void runAll() {
        runUntil(Long.MAX_VALUE);
    }

    private void runUntil(long tick) {
        while (true) {
            Object[] next = null;
            for (Object[] task : tasks)
                if ((long) task[0] <= tick && (next == null || (long) task[0] < (long) next[0])) next = task;
            if (next == null) return;
            tasks.remove(next);
            ((Runnable) next[1]).run();
        }
    }
}
