/*
 * Builds and posts an Android notification from a flat string map. handlePushPayload copies the
 * map into a Bundle, fills a PushPayload from fixed keys and creates the channel when it is
 * missing. It then posts under an id taken from lastNotificationId. The same Bundle rides as
 * extras on the launcher intent, so the opened activity sees every payload key. One eagerly made
 * instance is shared by all callers, including PushAmpHandler.
 */
package com.moengage.pushbase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.core.Logger;
import com.moengage.pushbase.payload.ActionButton;
import com.moengage.pushbase.payload.NotificationActionBuilder;
import com.moengage.pushbase.payload.NotificationText;
import com.moengage.pushbase.payload.PushPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Turns a push payload into a notification and posts it.
 */
public class PushHelper {
    private static final PushHelper instance = new PushHelper();

    /**
     * Starts at 0 and is shared across all posts; it rises only for payloads that ask for multiple
     * notifications.
     */
    private int lastNotificationId;

    public static PushHelper getInstance() {
        return instance;
    }

    /**
     * Without showMultipleNotification in the config, a new push replaces the last one.
     *
     * @throws JSONException when the payload's actions are not a JSON array of buttons
     */
    public void handlePushPayload(Context context, Map<String, String> pushPayload) throws JSONException {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : pushPayload.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        PushPayload payload = new PushPayload(extras);
        payload.text = new NotificationText(extras.getString("title"), extras.getString("message"), extras.getString("summary"));
        // This id also becomes the channel's visible name if the channel is created below.
        payload.channelId = extras.getString("channel_id", "general");
        payload.campaignId = extras.getString("campaign_id");
        payload.actionButtonList = new ArrayList<>();
        // A missing actions key parses as an empty array and gives no buttons. A malformed value,
        // or an element without title or action_id, throws before anything is posted.
        JSONArray actions = new JSONArray(extras.getString("actions", "[]"));
        for (int index = 0; index < actions.length(); index++) {
            JSONObject action = actions.getJSONObject(index);
            payload.actionButtonList.add(new ActionButton(action.getString("title"), action.getString("action_id")));
        }
        Logger.info("PushBase_PushHelper handlePushPayload() : " + payload);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the lookup keeps an existing channel from being
        // created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(payload.channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(payload.channelId, payload.channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Starting from 0, a multiple push posts as 1, and a following single push reuses 1 and
        // replaces that notification. The next multiple push posts as 2.
        int notificationId = payload.shouldShowMultipleNotification ? ++lastNotificationId : lastNotificationId;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).putExtras(extras);
        // FLAG_UPDATE_CURRENT makes a reused request code replace the extras of the earlier
        // PendingIntent, so a replaced notification opens with the new payload.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, payload.channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.text.title)
                .setContentText(payload.text.message)
                .setSubText(payload.text.summary)
                .setAutoCancel(payload.shouldDismissOnClick)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags));
        // Gets the same builder, intent and flags before build() below captures the notification.
        new NotificationActionBuilder(payload, builder, intent, flags);
        // Posting under an id that is already showing replaces that notification.
        manager.notify(notificationId, builder.build());
    }
}
