// Stand-in server for TrashChest (see the README): the scheduler. Synchronous tasks run on the
// main thread when their tick comes; asynchronous ones run in a thread pool. Safe from any thread.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger running = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stand-in async");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;

    private class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final boolean async;
        final long period;
        volatile long nextTick;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean async, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.async = async;
            this.period = period;
            this.nextTick = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + id + " of " + owner.getName() + " threw an exception", t);
            }
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean async, long delay, long period) {
        if (!plugin.isEnabled()) {
            // A disabled plug-in gets an IllegalStateException here, while Bukkit's scheduler
            // throws IllegalPluginAccessException with this message.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, async, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 1, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task async = new Task(plugin, task, true, 0, -1);
        // The task starts on the pool at once rather than on the next tick as in Bukkit, and it
        // never enters tasks, so tick and cancelTasks never see it.
        startAsync(async);
        return async;
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period becomes one tick here, while Bukkit runs such a task only once.
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    private void startAsync(Task task) {
        running.incrementAndGet();
        pool.execute(() -> {
            try {
                task.run();
            } finally {
                synchronized (running) {
                    running.decrementAndGet();
                    running.notifyAll();
                }
            }
        });
    }

    /** One tick of the main thread: every task that is due runs or, if asynchronous, starts. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled || task.nextTick > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextTick = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
            if (task.async) {
                startAsync(task);
            } else {
                task.run();
            }
        }
    }

    /** Waits until no asynchronous task is running (at most ten seconds). */
    public void awaitAsync() {
        long end = System.currentTimeMillis() + 10_000;
        synchronized (running) {
            while (running.get() > 0 && System.currentTimeMillis() < end) {
                try {
                    running.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
