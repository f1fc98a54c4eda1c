/*
 * Immutable holder of one completion callback, which receives the JobParameters it belongs to.
 */
package com.moengage.core.l0;

/**
 * Job parameters handed in by whoever schedules a sync; the task reports completion
 * through callback.
 */
public class JobParameters {
    public final OnJobComplete callback;

    public JobParameters(OnJobComplete callback) {
        this.callback = callback;
    }

    public interface OnJobComplete {
        void jobComplete(JobParameters jobParameters);
    }
}
