/*
 * Returns the PreferenceHelper singleton, the same object InstanceManager gives, for device and
 * push state.
 */
package com.moengage.core.internal.storage.device;

import android.content.Context;

import com.moengage.core.CoreConfigProvider;
import com.moengage.core.PreferenceHelper;

/**
 * Device registration state and push tokens are kept in the SDK's preferences.
 */
public class DeviceStorageProvider {

    public static PreferenceHelper getStorage(Context context, CoreConfigProvider configProvider) {
        return PreferenceHelper.getInstance(context);
    }
}
