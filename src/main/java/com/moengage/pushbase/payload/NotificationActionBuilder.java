package com.moengage.pushbase.payload;

import android.content.Intent;

import androidx.core.app.j_2;

public class NotificationActionBuilder {

    public NotificationActionBuilder(PushPayload notificationPayload, j_2.e_2 builder, Intent intent, int flags) {

    }
}
