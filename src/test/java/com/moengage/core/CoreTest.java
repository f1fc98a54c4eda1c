/*
 * Robolectric tests of device registration against the Backend. They check the payload a device
 * add sends and how adds requested while one is in flight are replayed. They also check that
 * failed or blocked adds leave the device unregistered until the next app open, and which fields
 * disabled device info and the data-tracking opt-out leave out. Each test runs inside TestSdk,
 * drains the task thread and reads what the backend recorded through devices().
 */
package com.moengage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.TestSdk;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Rule
    public final TestSdk sdk = new TestSdk();

    /**
     * Tests call the register methods of the dispatcher's DeviceAddManager directly to queue adds.
     */
    private DeviceAddManager manager() {
        return MoEDispatcher.getInstance(sdk.app).getDeviceRegistrationManager();
    }

    /**
     * Every add the backend recorded for APP_1; lastPayload treats the last entry as the latest
     * add.
     */
    private List<JSONObject> devices() {
        return sdk.backend.devices(TestSdk.APP_ID);
    }

    private JSONObject lastPayload() throws Exception {
        List<JSONObject> devices = devices();
        return devices.get(devices.size() - 1).getJSONObject("payload");
    }

    @Test
    public void loggerLinesReachLogcatOnceTheSdkStarts() throws Exception {
        // Undoes the start TestSdk made: with the MoEHelper singleton and Logger's dispatcher
        // cleared, Logger has nowhere to write.
        Field instance = MoEHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Logger.setDispatcher(null);
        ShadowLog.clear();
        Logger.info("before start");
        assertTrue(ShadowLog.getLogsForTag("PushSDK").isEmpty());

        MoEHelper.getInstance(sdk.app);
        Logger.info("after start");
        // get(0) being the later line shows that "before start" was dropped, not held back.
        assertEquals("after start", ShadowLog.getLogsForTag("PushSDK").get(0).msg);
    }

    @Test
    public void deviceRegistrationSendsTheDevicePayload() throws Exception {
        // Sets the version name so that app_version_name can be checked.
        shadowOf(sdk.app.getPackageManager()).getInternalMutablePackageInfo(sdk.app.getPackageName())
                .versionName = "2.5";
        // Stored before the add so that it goes out as push_id.
        sdk.preferences().setPushToken("fcm-1");
        manager().registerFcmToken(sdk.app);
        sdk.drain();

        assertEquals(1, devices().size());
        JSONObject payload = lastPayload();
        JSONObject meta = payload.getJSONObject("meta");
        JSONObject devicePreferences = meta.getJSONObject("dev_pref");
        // Nothing is opted out here, so all three dev_pref flags are true.
        assertTrue(devicePreferences.getBoolean("push_p") && devicePreferences.getBoolean("in_app_p")
                && devicePreferences.getBoolean("e_t_p"));
        JSONObject query = payload.getJSONObject("query_params");
        assertEquals("fcm-1", query.getString("push_id"));
        assertEquals("android-1", query.getString("android_id"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), query.getString("os_ver"));
        assertEquals(Build.MODEL, query.getString("model"));
        assertEquals(TestSdk.APP_ID, query.getString("app_id"));
        assertEquals("2.5", query.getString("app_version_name"));
        for (String key : Arrays.asList("device_tz", "unique_id", "os", "moe_gaid")) {
            assertTrue(key, query.has(key));
        }
        assertEquals(Build.VERSION.RELEASE, payload.getString("OS_VERSION"));
        assertEquals("android-1", payload.getString("DEVICE_ID"));
        for (String key : Arrays.asList("MODEL", "DENSITYDPI", "MOE_GAID")) {
            assertTrue(key, payload.has(key));
        }
        // The recorded signature must equal getSignature over bid, request_time and the app id,
        // joined in that order.
        assertEquals(CoreUtils.getSignature(meta.getString("bid") + meta.getString("request_time") + TestSdk.APP_ID),
                devices().get(0).getString("signature"));
        assertTrue(sdk.preferences().isDeviceRegistered());
    }

    /**
     * Runs the calls while a device add is held in flight, then lets it finish.
     */
    private int devicesAfterCallsDuringAdd(Runnable calls) throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        TaskManager.getInstance().processImmediate(new SDKTask() {
            @Override
            public void execute() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        manager().registerDevice(sdk.app);
        calls.run();
        release.countDown();
        sdk.drain();
        return devices().size();
    }

    @Test
    public void requestsDuringAnAddAreReplayedAsTheRulesSay() throws Exception {
        final Context context = sdk.app;
        // A second registerDevice made during an add produces no extra add, giving a total of 1.
        assertEquals(1, devicesAfterCallsDuringAdd(() -> manager().registerDevice(context)));
        // no token stored: the finished add did not carry one, so the held token request replays
        assertEquals(3, devicesAfterCallsDuringAdd(() -> manager().registerFcmToken(context)));
        sdk.preferences().setPushToken("fcm-1");
        // Total rises by one to 4: the add now carries the stored token, so the token request held
        // during it is dropped.
        assertEquals(4, devicesAfterCallsDuringAdd(() -> manager().registerFcmToken(context)));
        // Total rises by two to 6: an OEM token request held during an add is replayed as its own
        // add.
        assertEquals(6, devicesAfterCallsDuringAdd(() -> manager().registerOemPushToken(context)));
        // Total rises by two to 8: a GDPR opt-out held during an add is also replayed.
        assertEquals(8, devicesAfterCallsDuringAdd(() -> manager().registerGdprOptOut(context)));
    }

    @Test
    public void failedOrBlockedAddsLeaveTheDeviceUnregistered() throws Exception {
        // A null app id stops the add before anything is sent. The id is restored before the
        // asserts so later steps have it.
        sdk.config.appId = null;
        manager().registerDevice(sdk.app);
        sdk.drain();
        sdk.config.appId = TestSdk.APP_ID;
        assertTrue(devices().isEmpty());
        assertFalse(sdk.preferences().isDeviceRegistered());

        // With the SDK disabled globally, no add reaches the backend.
        GlobalState.getInstance().enabled = false;
        manager().registerDevice(sdk.app);
        sdk.drain();
        GlobalState.getInstance().enabled = true;
        assertTrue(devices().isEmpty());

        // An add sent to this path fails, so the device stays unregistered.
        sdk.config.baseUrl = sdk.backend.baseUrl() + "missing/";
        manager().registerDevice(sdk.app);
        sdk.drain();
        assertFalse(sdk.preferences().isDeviceRegistered());

        // the next app open retries
        sdk.config.push.fcm.registrationEnabled = false;
        sdk.config.baseUrl = sdk.backend.baseUrl();
        sdk.openApp();
        // Exactly 1 shows that none of the three earlier attempts was recorded as a device.
        assertEquals(1, devices().size());
        assertTrue(sdk.preferences().isDeviceRegistered());
    }

    @Test
    public void deviceFieldsAreLeftOutWhenDisabledOrOptedOut() throws Exception {
        // With device info disabled, only meta and query_params remain, but android_id is still
        // sent.
        sdk.config.deviceInfoDisabled = true;
        manager().registerDevice(sdk.app);
        sdk.drain();
        assertOnlyMetaAndQueryParams(lastPayload());
        assertTrue(lastPayload().getJSONObject("query_params").has("android_id"));

        sdk.config.deviceInfoDisabled = false;
        // With the opt-out flag set directly, android_id is dropped as well.
        sdk.storeFlag("data_tracking_opt_out", true);
        manager().registerDevice(sdk.app);
        sdk.drain();
        assertOnlyMetaAndQueryParams(lastPayload());
        assertFalse(lastPayload().getJSONObject("query_params").has("android_id"));
    }

    /**
     * Passes only if the payload has exactly two keys and each one is meta or query_params.
     */
    private static void assertOnlyMetaAndQueryParams(JSONObject payload) {
        Iterator<String> keys = payload.keys();
        int count = 0;
        while (keys.hasNext()) {
            assertTrue(Arrays.asList("meta", "query_params").contains(keys.next()));
            count++;
        }
        assertEquals(2, count);
    }
}
