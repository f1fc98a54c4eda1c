/*
 * Feeds FCM-style data payloads through MoEFireBaseHelper and checks what reaches the Robolectric
 * NotificationManager shadow: title, text, channel and action buttons, how a new push replaces or
 * joins earlier ones, and that a payload with unusable actions posts nothing. passPayload returns
 * every notification posted so far in the test, not only the new one.
 */
package com.moengage.pushbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.moengage.TestSdk;
import com.moengage.firebase.MoEFireBaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final TestSdk sdk = new TestSdk();

    /**
     * The actions value is a JSON array string of buttons, each with a title and an action_id.
     */
    private List<Notification> passPayload(String campaignId, String actions) {
        Map<String, String> payload = new HashMap<>();
        payload.put("title", "Sale");
        payload.put("message", "Half price today");
        payload.put("channel_id", "offers");
        payload.put("campaign_id", campaignId);
        payload.put("actions", actions);
        MoEFireBaseHelper.Companion.getInstance().passPushPayload(sdk.app, payload);
        return shadowOf((NotificationManager) sdk.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void payloadBecomesANotificationWithItsButtons() {
        List<Notification> notifications = passPayload("c1",
                "[{\"title\": \"Buy\", \"action_id\": \"buy\"}, {\"title\": \"Later\", \"action_id\": \"later\"}]");

        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Sale", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Half price today", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals("offers", notification.getChannelId());
        assertEquals(2, notification.actions.length);
        assertEquals("Buy", notification.actions[0].title);
        assertEquals("Later", notification.actions[1].title);
        // Each button needs its own PendingIntent; if the two shared one, both buttons would
        // deliver the same action_id.
        assertNotSame(notification.actions[0].actionIntent, notification.actions[1].actionIntent);
        assertEquals("buy", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getStringExtra("action_id"));
    }

    @Test
    public void aNewPushReplacesTheLastUnlessSeveralAreShown() {
        passPayload("c1", "[]");
        // Without showMultipleNotification c2 replaces c1, so one notification is left; once the
        // flag is set, c3 is added beside it, giving two.
        assertEquals(1, passPayload("c2", "[]").size());

        sdk.config.push.showMultipleNotification = true;
        assertEquals(2, passPayload("c3", "[]").size());
    }

    @Test
    public void aPayloadThatCannotBeHandledIsOnlyLogged() {
        // A malformed actions string posts no notification, and the call returns normally instead
        // of throwing.
        assertTrue(passPayload("c1", "not a list of buttons").isEmpty());
    }
}
