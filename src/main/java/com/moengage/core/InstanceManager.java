/*
 * Hands out the PreferenceHelper singleton, so every caller shares the same preferences store.
 */
package com.moengage.core;

import android.content.Context;

/**
 * Gives the store of the SDK's device, push and opt-out data.
 */
public class InstanceManager {

    public static PreferenceHelper getSdkInstance(Context context) {
        return PreferenceHelper.getInstance(context);
    }
}
