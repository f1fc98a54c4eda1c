/*
 * Singleton that queues tasks on one background thread, so tasks never run at the same time and
 * run in submit order. Sync tasks are deduplicated by tag through runningSyncTags: a tag is added
 * at submit and removed once execute ends, before the dispatcher is told. Every submitted Task,
 * whether it succeeds or fails, ends with MoEDispatcher.onTaskComplete; processImmediate tasks
 * report nothing.
 */
package com.moengage.core.executor;

import com.moengage.core.Logger;
import com.moengage.core.MoEDispatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks one after another on a single background thread.
 */
public class TaskManager {
    private static TaskManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by its own monitor, because submit runs on callers' threads while removal runs on
     * the executor thread.
     */
    private final Set<String> runningSyncTags = new HashSet<>();

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return false when a sync task with the same tag is already queued or running.
     */
    public boolean submit(final Task task) {
        final String tag = task.getTaskTag();
        if (task.isSyncTask()) {
            synchronized (runningSyncTags) {
                if (!runningSyncTags.add(tag)) {
                    Logger.info("Core_TaskManager submit() : Task already queued or running: " + tag);
                    return false;
                }
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when execute throws, and onTaskComplete then receives that null.
                TaskResult result = null;
                try {
                    result = task.execute();
                } catch (Exception e) {
                    Logger.error("Core_TaskManager run() : " + tag, e);
                }
                // The tag is released even after a failure, so the same sync task can be submitted
                // again.
                if (task.isSyncTask()) {
                    synchronized (runningSyncTags) {
                        runningSyncTags.remove(tag);
                    }
                }
                MoEDispatcher.getInstance(task.context).onTaskComplete(tag, result);
            }
        });
        return true;
    }

    public void processImmediate(final SDKTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Exception e) {
                    Logger.error("Core_TaskManager processImmediate() : ", e);
                }
            }
        });
    }
}
