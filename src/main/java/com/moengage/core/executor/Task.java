/*
 * Base for tagged work that TaskManager runs; execute returns a TaskResult, which goes with the
 * tag to MoEDispatcher.onTaskComplete. taskResult starts unsuccessful, with no data.
 */
package com.moengage.core.executor;

import android.content.Context;

/**
 * A unit of work run by TaskManager on its background thread.
 */
public abstract class Task {
    protected Context context;
    protected TaskResult taskResult = new TaskResult();

    public Task(Context context) {
        this.context = context;
    }

    /**
     * A sync task is not accepted while another one with the same tag is queued or running.
     */
    public abstract boolean isSyncTask();

    public abstract String getTaskTag();

    public abstract TaskResult execute();
}
