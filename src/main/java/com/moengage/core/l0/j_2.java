package com.moengage.core.l0;

/**
 * Job parameters handed in by whoever schedules a sync; the task reports completion through b.
 */
public class j_2 {
    public final OnJobComplete b;

    public j_2(OnJobComplete callback) {
        b = callback;
    }

    public interface OnJobComplete {
        void jobComplete(j_2 jobParameters);
    }
}
