/*
 * Immutable snapshot of the push, in-app and event-tracking opt-outs. LocalRepository reads only
 * pushOptedOut to decide whether a push token is accepted.
 */
package com.moengage.core.model;

public class OptOutState {
    public final boolean pushOptedOut;
    public final boolean inAppOptedOut;
    public final boolean eventTrackingOptedOut;

    public OptOutState(boolean pushOptedOut, boolean inAppOptedOut, boolean eventTrackingOptedOut) {
        this.pushOptedOut = pushOptedOut;
        this.inAppOptedOut = inAppOptedOut;
        this.eventTrackingOptedOut = eventTrackingOptedOut;
    }
}
