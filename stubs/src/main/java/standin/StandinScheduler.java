// Stand-in server (see stubs/pom.xml): a scheduler advanced only by tick(), 20 ticks a second.
// Safe to call from other threads, as bStats does.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
    private final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long dueTick;
        private volatile boolean cancelled;

        private Task(Plugin owner, Runnable runnable, long dueTick) {
            this.owner = owner;
            this.runnable = runnable;
            this.dueTick = dueTick;
        }

        @Override
        public void cancel() {
            cancelled = true;
            synchronized (StandinScheduler.this) {
                pending.remove(this);
            }
        }
    }

    private final List<Task> pending = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // A disabled plug-in may schedule here, where Paper throws IllegalPluginAccessException.
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay));
        pending.add(scheduled);
        return scheduled;
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(pending)) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    /**
     * Advances one tick and runs, in the order they were scheduled, the tasks that fall due.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : pending) {
                if (task.dueTick <= currentTick) {
                    due.add(task);
                }
            }
            pending.removeAll(due);
        }
        for (Task task : due) {
            if (!task.cancelled) {
                // A task that throws ends this loop and the due tasks after it do not run; Paper
                // logs the exception and goes on.
                task.runnable.run();
            }
        }
    }
}
