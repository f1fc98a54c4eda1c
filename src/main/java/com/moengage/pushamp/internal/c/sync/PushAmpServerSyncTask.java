package com.moengage.pushamp.internal.c.sync;

import android.content.Context;

import com.moengage.core.executor.Task;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.Logger;
import com.moengage.core.l0.JobParameters;
import com.moengage.pushamp.internal.PushAmpHandler;
import com.moengage.pushamp.internal.PushAmpInstanceProvider;
import com.moengage.pushamp.internal.c.model.SyncRequest;

/**
 * This task is responsible for making online sync call to server.
 */

public class PushAmpServerSyncTask extends Task {

    private boolean appOpen = false;
    private JobParameters jobParameters;

    /**
     * jobParameters may be null. Then no job is reported complete.
     */
    public PushAmpServerSyncTask(Context context, boolean appOpen, JobParameters jobParameters) {
        super(context);
        this.appOpen = appOpen;
        this.jobParameters = jobParameters;
    }

    @Override
    public boolean isSyncTask() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.info("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Executing task");
            // If isSyncEnabled() is false, nothing is sent and the task returns at once, releasing
            // the job.
            PushAmpHandler instance = PushAmpInstanceProvider.getInstance().getHandler(context);
            if (!instance.isSyncEnabled()) {
                if (jobParameters != null) {
                    jobParameters.callback.jobComplete(jobParameters);
                }
                return taskResult;
            }

            // appOpen is passed through as fromAppOpen, which CampaignApiClient sends as
            // on_app_open.
            SyncRequest request = new SyncRequest(instance.sdkAccess.getCoreInstance(), instance.sdkAccess.getLastSyncTime(), appOpen);
            instance.syncCampaigns(context, request);

            if (jobParameters != null) {
                // Reached only after syncCampaigns() returns without throwing. An exception
                // above skips this call and goes straight to the catch.
                jobParameters.callback.jobComplete(jobParameters);
            }

            // Task Completed
            Logger.info("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            Logger.error("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Exception: ", e);
        }
        // Every path, including early exit and exception, returns the same inherited taskResult.
        return taskResult;
    }
}
