/*
 * Drives push-amp sync end to end: campaigns are put on the local test backend, a sync runs either
 * through sdk.openApp() or by submitting PushAmpServerSyncTask to TaskManager, and the test then
 * reads the posted notifications from Robolectric's NotificationManager shadow and the last sync
 * time from preferences. The backend hands out only campaigns added after the sync time it is
 * sent, so repeated syncs show only new campaigns. Each completion callback of the job is recorded
 * in completed.
 */
package com.moengage.pushamp.internal.c.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.moengage.TestSdk;
import com.moengage.core.executor.TaskManager;
import com.moengage.core.l0.JobParameters;
import com.moengage.core.network.NetworkResponse;
import com.moengage.pushamp.internal.c.model.SyncResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAmpSyncTest {
    @Rule
    public final TestSdk sdk = new TestSdk();

    @Before
    public void showEveryCampaign() {
        // Without this each new campaign would replace the previous notification, as PushTest
        // shows, and the counts below would stay at one.
        sdk.config.push.showMultipleNotification = true;
    }

    private void addCampaign(String campaignId) throws Exception {
        sdk.backend.addCampaign(TestSdk.APP_ID, new JSONObject().put("data", new JSONObject()
                .put("title", "Title " + campaignId).put("message", "Message").put("campaign_id", campaignId)));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) sdk.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private long lastSyncTime() {
        return sdk.preferences().getPushAmpLastSyncTime();
    }

    /**
     * A non-null job is handed to the task so its completion can be counted; the tests assert
     * right after this call, once sdk.drain() has run.
     */
    private void sync(JobParameters jobParameters) throws Exception {
        TaskManager.getInstance().submit(new PushAmpServerSyncTask(sdk.app, false, jobParameters));
        sdk.drain();
    }

    private final List<JobParameters> completed = new ArrayList<>();

    /**
     * Each completion callback lands in completed, so a test can count how often a sync finished
     * its job.
     */
    private final JobParameters job = new JobParameters(new JobParameters.OnJobComplete() {
        @Override
        public void jobComplete(JobParameters jobParameters) {
            completed.add(jobParameters);
        }
    });

    @Test
    public void appOpenSyncShowsEachCampaignOnce() throws Exception {
        addCampaign("c1");
        addCampaign("c2");
        sdk.openApp();

        assertEquals(2, notifications().size());
        // Index 1 is the second campaign added, c2; its content intent carries the campaign id,
        // the inbox source and the app-open flag.
        Intent intent = shadowOf(notifications().get(1).contentIntent).getSavedIntent();
        assertEquals("c2", intent.getStringExtra("campaign_id"));
        assertEquals("remote_inbox", intent.getStringExtra("moe_push_source"));
        assertEquals("true", intent.getStringExtra("from_appOpen"));
        long syncTime = lastSyncTime();
        assertTrue(syncTime > 0);

        // The backend answers only campaigns newer than the sync time sent with the request, so
        // this second sync finds nothing new: the count stays at two while the job still completes
        // once.
        sync(job);
        assertEquals(1, completed.size());
        assertEquals(2, notifications().size());
        assertTrue(lastSyncTime() >= syncTime);

        // The backend keeps a campaign only when its add time in milliseconds is strictly greater
        // than last_updated; the pause makes c3's time exceed the last sync time even on a fast
        // machine.
        Thread.sleep(5);
        addCampaign("c3");
        sync(null);
        assertEquals(3, notifications().size());
        // A sync not started by opening the app marks its notification with from_appOpen set to
        // false.
        assertEquals("false", shadowOf(notifications().get(2).contentIntent).getSavedIntent()
                .getStringExtra("from_appOpen"));
    }

    @Test
    public void disabledOrFailedSyncShowsNothing() throws Exception {
        addCampaign("c1");
        // With sync switched off nothing is shown and the sync time stays 0, yet the job is still
        // reported complete.
        sdk.storeFlag("push_amp_sync_enabled", false);
        sync(job);
        assertTrue(notifications().isEmpty());
        assertEquals(0, lastSyncTime());
        assertEquals(1, completed.size());

        sdk.storeFlag("push_amp_sync_enabled", true);
        // The backend answers with an error status for any path it does not serve, so this makes
        // the sync request fail; a failed sync must also leave the sync time at 0.
        sdk.config.baseUrl = sdk.backend.baseUrl() + "missing/";
        sync(null);
        assertTrue(notifications().isEmpty());
        assertEquals(0, lastSyncTime());
    }

    @Test
    public void campaignsWithoutDataAreSkipped() throws Exception {
        // An entry without a data object is skipped rather than failing the whole sync, so only c1
        // is shown.
        sdk.backend.addCampaign(TestSdk.APP_ID, new JSONObject().put("title", "no data"));
        addCampaign("c1");
        sync(null);
        assertEquals(1, notifications().size());
    }

    @Test
    public void responseWithoutMessagesIsAnEmptySuccess() {
        // A 200 answer without messagesInfo still counts as success, with campaigns left null
        // rather than an empty list.
        SyncResponse result = new ResponseParser().parseSyncResponse(new NetworkResponse(200, "{\"on_app_open\": true}", null));
        assertTrue(result.isSuccess);
        assertNull(result.campaigns);
    }
}
