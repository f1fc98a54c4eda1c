/*
 * Checks that tracked events and attributes land in the SDK's provider tables, and that the
 * data-tracking opt-out wipes them and sends a stripped device add. The opt-out test runs the
 * whole task. The last test gives the task a context whose content resolver throws. The stored
 * token is then cleared while the events and attributes stay, which shows that steps before the
 * failing one ran and steps after it did not.
 */
package com.moengage.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContextWrapper;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.TestSdk;
import com.moengage.core.executor.TaskManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTrackingTest {
    @Rule
    public final TestSdk sdk = new TestSdk();

    /**
     * Makes two events and two attributes. Its getCommonParams call adds the APP_UUID attribute,
     * giving three attribute rows in all.
     */
    private void trackTwoEventsAndAttributes() throws Exception {
        MoEHelper.getInstance(sdk.app).trackEvent("X", new Properties().addAttribute("colour", "red"));
        MoEHelper.getInstance(sdk.app).trackEvent("Y", new Properties().setNonInteractive());
        MoEDispatcher.getInstance(sdk.app).setDeviceAttribute(new JSONObject().put("a1", "v1").put("a2", 2));
        CommonQueryParams.getCommonParams(sdk.app);
    }

    @Test
    public void eventsAndAttributesAreStored() throws Exception {
        trackTwoEventsAndAttributes();

        List<String[]> events = sdk.rows("events");
        assertEquals(2, events.size());
        assertEquals("X", events.get(0)[0]);
        assertEquals("red", new JSONObject(events.get(0)[1]).getString("colour"));
        // Third column is 0 for the interactive X and 1 for Y, which was marked non-interactive.
        assertEquals("0", events.get(0)[2]);
        assertEquals("1", events.get(1)[2]);

        List<String[]> attributes = sdk.rows("attributes");
        assertArrayEquals(new String[]{"a1", "v1"}, attributes.get(0));
        assertArrayEquals(new String[]{"a2", "2"}, attributes.get(1));
        assertEquals("APP_UUID", attributes.get(2)[0]);
        // the unique id is made once
        String uniqueId = attributes.get(2)[1];
        // A second getCommonParams call returns the stored id and adds no fourth row.
        assertEquals(uniqueId, CommonQueryParams.getCommonParams(sdk.app).build().getString("unique_id"));
        assertEquals(3, sdk.rows("attributes").size());
    }

    @Test
    public void optOutWipesTheDataAndRegistersTheOptOut() throws Exception {
        trackTwoEventsAndAttributes();
        sdk.preferences().setPushToken("fcm-1");
        sdk.preferences().setGaid("gaid-1");

        MoEDispatcher.getInstance(sdk.app).optOutDataTracking();
        sdk.drain();

        assertTrue(sdk.preferences().isDataTrackingOptedOut());
        assertTrue(sdk.rows("events").isEmpty());
        List<String[]> attributes = sdk.rows("attributes");
        // Only APP_UUID survives the wipe, and the opt-out add sends it as unique_id.
        assertEquals(1, attributes.size());
        assertEquals("APP_UUID", attributes.get(0)[0]);
        assertNull(sdk.preferences().getPushTokens().pushId);
        assertNull(sdk.preferences().getGaid());

        List<JSONObject> devices = sdk.backend.devices(TestSdk.APP_ID);
        // One add, holding only meta and query_params, without android_id, moe_gaid or push_id.
        assertEquals(1, devices.size());
        JSONObject payload = devices.get(0).getJSONObject("payload");
        assertEquals(2, payload.length());
        JSONObject query = payload.getJSONObject("query_params");
        assertFalse(query.has("android_id") || query.has("moe_gaid") || query.has("push_id"));
        assertEquals(attributes.get(0)[1], query.getString("unique_id"));
    }

    @Test
    public void aFailingStepSkipsTheStepsAfterIt() throws Exception {
        trackTwoEventsAndAttributes();
        sdk.preferences().setPushToken("fcm-1");
        ShadowLog.clear();

        // Every provider access through this context throws, so the first step that touches the
        // tables fails.
        TaskManager.getInstance().submit(new DataTrackingOptOutTask(new ContextWrapper(sdk.app) {
            @Override
            public ContentResolver getContentResolver() {
                throw new IllegalStateException("no resolver");
            }
        }));
        sdk.drain();

        // The token is already cleared, so clearing tokens runs before any provider step.
        assertNull(sdk.preferences().getPushTokens().pushId);
        // Rows are untouched, so no step after the failure ran.
        assertEquals(3, sdk.rows("attributes").size());
        assertEquals(2, sdk.rows("events").size());
        // Only the first line of the logged message is compared, which names the task.
        assertEquals("Core_DataTrackingOptOutTask execute() : ", ShadowLog.getLogsForTag("PushSDK").get(0).msg.split("\n")[0]);
    }
}
