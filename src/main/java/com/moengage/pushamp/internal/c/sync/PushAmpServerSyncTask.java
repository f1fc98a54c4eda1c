package com.moengage.pushamp.internal.c.sync;

import android.content.Context;

import com.moengage.core.h0.c_2;
import com.moengage.core.h0.g_2;
import com.moengage.core.l;
import com.moengage.core.l0.j_2;
import com.moengage.pushamp.internal.c.model.SyncRequest;

/**
 * This task is responsible for making online sync call to server.
 */

public class PushAmpServerSyncTask extends c_2 {

    private boolean appOpen = false;
    private j_2 jobParameters;

    /**
     * jobParameters may be null. Then no job is reported complete.
     */
    public PushAmpServerSyncTask(Context context, boolean appOpen, j_2 jobParameters) {
        super(context);
        this.appOpen = appOpen;
        this.jobParameters = jobParameters;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public String b() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }

    @Override
    public g_2 execute() {
        try {
            l.h("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Executing task");
            // If g() is false, nothing is sent and the task returns at once without touching
            // jobParameters.
            com.moengage.pushamp.internal.b_2 instance = com.moengage.pushamp.internal.a_2.b().a(a_5);
            if (!instance.g()) {
                return b;
            }

            // appOpen is passed through as fromAppOpen, which CampaignApiClient sends as
            // on_app_open.
            SyncRequest request = new SyncRequest(instance.a.b(), instance.a.c(), appOpen);
            instance.b(a_5, request);

            if (jobParameters != null) {
                // Reached only after b() returns without throwing. An exception above skips this
                // call and goes straight to the catch.
                jobParameters.b.jobComplete(jobParameters);
            }

            // Task Completed
            l.h("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            l.d("PushAmp_2.1.02_PushAmpServerSyncTask execute() : Exception: ", e);
        }
        // Every path, including early exit and exception, returns the same inherited b.
        return b;
    }
}
