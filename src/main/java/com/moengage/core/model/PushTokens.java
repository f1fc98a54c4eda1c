/*
 * Immutable pair of stored tokens; LocalRepository reads pushId as the current FCM token.
 */
package com.moengage.core.model;

public class PushTokens {
    public final String pushId;
    public final String miPushId;

    public PushTokens(String pushId, String miPushId) {
        this.pushId = pushId;
        this.miPushId = miPushId;
    }
}
