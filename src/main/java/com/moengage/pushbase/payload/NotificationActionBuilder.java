package com.moengage.pushbase.payload;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationActionBuilder {

    /**
     * Adds one action per button of the payload; each action opens a copy of the intent that
     * carries the button's action id.
     */
    public NotificationActionBuilder(PushPayload notificationPayload, NotificationCompat.Builder builder, Intent intent, int flags) {
        if (notificationPayload.actionButtonList == null) {
            return;
        }
        for (ActionButton button : notificationPayload.actionButtonList) {
            Intent actionIntent = new Intent(intent).putExtra("action_id", button.actionId);
            int requestCode = (notificationPayload.campaignId + button.actionId).hashCode();
            builder.addAction(0, button.title,
                    PendingIntent.getActivity(builder.mContext, requestCode, actionIntent, flags));
        }
    }
}
