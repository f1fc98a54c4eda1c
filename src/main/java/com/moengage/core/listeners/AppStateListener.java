/*
 * Called by AppStateManager when the last started activity stops, with the application context.
 */
package com.moengage.core.listeners;

import android.content.Context;

public interface AppStateListener {
    void goingToBackground(Context context);
}
