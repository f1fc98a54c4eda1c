/*
 * Tests the FCM token path. A token passed by the app or fetched by the SDK is stored, sent in a
 * device add, and tracked as a TOKEN_EVENT plus a moe_p_reg attribute naming who registered it.
 * The tests also cover rejection of empty or opted-out tokens, delivery to both FirebaseListener
 * and PushManager listeners, and the sender-id fetch. Finally, they check that a failed fetch is
 * retried only while an activity is in the foreground, with failures forced through
 * FirebaseInstanceId.failNextRequests.
 */
package com.moengage.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.moengage.TestSdk;
import com.moengage.core.MoEConstants;
import com.moengage.firebase.internal.FcmController;
import com.moengage.firebase.listener.FirebaseListener;
import com.moengage.push.PushManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    @Rule
    public final TestSdk sdk = new TestSdk();

    private String storedToken() {
        return sdk.preferences().getPushTokens().pushId;
    }

    /**
     * Drains afterwards so that storing, the device add and tracking have all finished before
     * asserting.
     */
    private void passToken(String token) throws Exception {
        MoEFireBaseHelper.Companion.getInstance().passPushToken(sdk.app, token);
        sdk.drain();
    }

    /**
     * Expects exactly one TOKEN_EVENT whose registered_by equals origin, plus a moe_p_reg
     * attribute with the same value.
     */
    private void assertRegisteredBy(String origin) throws Exception {
        List<String[]> events = sdk.rows("events");
        assertEquals(1, events.size());
        assertEquals("TOKEN_EVENT", events.get(0)[0]);
        assertEquals(origin, new JSONObject(events.get(0)[1]).getString("registered_by"));
        // Attributes are joined as key=value so one contains check can match a name and value
        // together.
        List<String> attributes = new ArrayList<>();
        for (String[] attribute : sdk.rows("attributes")) {
            attributes.add(attribute[0] + "=" + attribute[1]);
        }
        assertTrue(attributes.contains("moe_p_reg=" + origin));
    }

    @Test
    public void tokenFromTheAppIsStoredRegisteredAndTracked() throws Exception {
        passToken("tok-1");
        assertEquals("tok-1", storedToken());
        List<JSONObject> devices = sdk.backend.devices(TestSdk.APP_ID);
        assertEquals(1, devices.size());
        assertEquals("tok-1", devices.get(0).getJSONObject("payload").getJSONObject("query_params").getString("push_id"));
        assertRegisteredBy(MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_APP);

        // Passing the same token again makes no second add and no second event.
        passToken("tok-1");
        assertEquals(1, sdk.backend.devices(TestSdk.APP_ID).size());
        assertEquals(1, sdk.rows("events").size());

        // The |ID|01| prefix is removed before the token is stored.
        passToken("|ID|01|tok-2");
        assertEquals("tok-2", storedToken());
    }

    @Test
    public void emptyOrOptedOutTokensAreRejected() throws Exception {
        passToken("");
        assertNull(storedToken());

        // With push opted out, the token is neither stored nor sent.
        sdk.storeFlag("push_opt_out", true);
        passToken("tok-1");
        assertNull(storedToken());
        assertTrue(sdk.backend.devices(TestSdk.APP_ID).isEmpty());
    }

    @Test
    public void listenersGetEveryTokenAsStored() throws Exception {
        final List<String> appTokens = new ArrayList<>();
        final List<String> managerTokens = new ArrayList<>();
        MoEFireBaseHelper.Companion.getInstance().setFirebaseListener(new FirebaseListener() {
            @Override
            public void onTokenAvailable(String token) {
                // FirebaseListener calls must arrive on the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                appTokens.add(token);
            }
        });
        PushManager.getInstance().addTokenListener(new PushManager.TokenListener() {
            @Override
            public void onTokenChanged(String token) {
                managerTokens.add(token);
            }
        });

        // Before any drain, PushManager listeners have already run on this thread, while the
        // FirebaseListener call waits on the main looper.
        MoEFireBaseHelper.Companion.getInstance().passPushToken(sdk.app, "|ID|01|tok-1");
        assertEquals(1, managerTokens.size());
        assertTrue(appTokens.isEmpty());
        sdk.drain();
        passToken("|ID|01|tok-1");

        // One call per pass, even though both passes carry the same token; listeners get it with
        // the prefix removed.
        assertEquals(2, appTokens.size());
        assertEquals("tok-1", appTokens.get(1));
        assertEquals(storedToken(), appTokens.get(1));
        // Both listener kinds got the same tokens in the same order.
        assertEquals(appTokens, managerTokens);
    }

    @Test
    public void appOpenFetchesTheTokenFromFcm() throws Exception {
        sdk.openApp();
        // The :FCM:default tail marks a fetch made with no sender id configured.
        assertTrue(storedToken().endsWith(":FCM:default"));
        assertRegisteredBy(MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE);
        List<JSONObject> devices = sdk.backend.devices(TestSdk.APP_ID);
        // The fetched token also went out as push_id in the latest add.
        assertEquals(storedToken(), devices.get(devices.size() - 1).getJSONObject("payload")
                .getJSONObject("query_params").getString("push_id"));
    }

    @Test
    public void senderIdTakesTheGetTokenPath() throws Exception {
        sdk.config.push.fcm.senderId = "sender-9";
        sdk.openApp();
        assertTrue(storedToken().endsWith(":FCM:sender-9"));
    }

    @Test
    public void failedFetchRetriesOnlyInTheForeground() throws Exception {
        // An interval of 1 lets the retry fall due within waitForRetry. One failing request makes
        // the first fetch fail.
        sdk.config.push.tokenRetryInterval = 1;
        FirebaseInstanceId.failNextRequests(1);
        sdk.openApp();
        assertNull(storedToken());
        waitForRetry();
        assertTrue(storedToken().endsWith(":FCM:default"));
    }

    @Test
    public void goingToBackgroundCancelsThePendingRetry() throws Exception {
        sdk.config.push.tokenRetryInterval = 1;
        FirebaseInstanceId.failNextRequests(1);
        // stop() moves the activity to the background before the retry is due, so no token
        // arrives.
        sdk.openApp().stop();
        waitForRetry();
        assertNull(storedToken());

        // a failure while in the background schedules no retry
        FirebaseInstanceId.failNextRequests(1);
        // A direct fetch with no activity in front; its failure schedules nothing, so the token
        // stays null.
        FcmController.Companion.getInstance().getPushToken(sdk.app);
        waitForRetry();
        assertNull(storedToken());
    }

    @Test
    public void disabledRegistrationFetchesNothing() throws Exception {
        // With registration off, an app open fetches no token.
        sdk.config.push.fcm.registrationEnabled = false;
        sdk.openApp();
        assertNull(storedToken());
    }

    /**
     * Runs main-looper work that schedules the retry, sleeps two seconds so the retry falls due,
     * then drains what it started.
     */
    private void waitForRetry() throws Exception {
        ShadowLooper.idleMainLooper();
        Thread.sleep(2000);
        sdk.drain();
    }
}
