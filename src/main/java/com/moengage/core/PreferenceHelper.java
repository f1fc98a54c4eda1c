/*
 * Singleton wrapper over one private SharedPreferences file that holds opt-out flags, the
 * advertising id, registration state, push tokens and push-amp sync data. Writes use apply, so
 * readers in the same process see them at once while the disk write happens in the background.
 * Defaults matter: missing opt-out and registration flags read as false, push-amp sync reads as
 * enabled, and the last sync time reads as 0.
 */
package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.moengage.core.model.OptOutState;
import com.moengage.core.model.PushTokens;

/**
 * The SDK's one SharedPreferences file: settings, device and push data.
 */
public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "sdk_preferences";
    private static final String KEY_DATA_TRACKING_OPT_OUT = "data_tracking_opt_out";
    private static final String KEY_PUSH_OPT_OUT = "push_opt_out";
    private static final String KEY_IN_APP_OPT_OUT = "in_app_opt_out";
    private static final String KEY_EVENT_TRACKING_OPT_OUT = "event_tracking_opt_out";
    private static final String KEY_GAID = "gaid";
    private static final String KEY_DEVICE_REGISTERED = "device_registered";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_OEM_PUSH_TOKEN = "oem_push_token";
    private static final String KEY_PUSH_AMP_SYNC_ENABLED = "push_amp_sync_enabled";
    private static final String KEY_PUSH_AMP_LAST_SYNC_TIME = "push_amp_last_sync_time";

    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Keeps the application context so the singleton holds no activity; the preferences file
        // is opened once here and reused.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean isDataTrackingOptedOut() {
        return preferences.getBoolean(KEY_DATA_TRACKING_OPT_OUT, false);
    }

    void storeDataTrackingOptOut(boolean optedOut) {
        preferences.edit().putBoolean(KEY_DATA_TRACKING_OPT_OUT, optedOut).apply();
    }

    public String getGaid() {
        return preferences.getString(KEY_GAID, null);
    }

    public void setGaid(String gaid) {
        preferences.edit().putString(KEY_GAID, gaid).apply();
    }

    public String getAppVersion() {
        try {
            // Read from the package manager on each call, not from preferences; null when the
            // lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.error("Core_PreferenceHelper getAppVersion() : ", e);
            return null;
        }
    }

    public String getAppKey() {
        // The configured appId from CoreUtils, not a stored value.
        return CoreUtils.getAppId();
    }

    public boolean isDeviceRegistered() {
        return preferences.getBoolean(KEY_DEVICE_REGISTERED, false);
    }

    public void setDeviceRegistered(boolean registered) {
        preferences.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply();
    }

    public PushTokens getPushTokens() {
        // A token that was never stored is passed to PushTokens as null.
        return new PushTokens(preferences.getString(KEY_PUSH_TOKEN, null),
                preferences.getString(KEY_OEM_PUSH_TOKEN, null));
    }

    public void setPushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    public OptOutState getOptOutState() {
        // The arguments are in the order push, in-app, event tracking; each defaults to false when
        // never set.
        return new OptOutState(preferences.getBoolean(KEY_PUSH_OPT_OUT, false),
                preferences.getBoolean(KEY_IN_APP_OPT_OUT, false),
                preferences.getBoolean(KEY_EVENT_TRACKING_OPT_OUT, false));
    }

    public void clearDeviceData() {
        // Removes only the advertising id and the registered flag; opt-out flags and push tokens
        // stay.
        preferences.edit().remove(KEY_GAID).remove(KEY_DEVICE_REGISTERED).apply();
    }

    public void clearPushData() {
        // Clears both push tokens; registration state and opt-outs are left as they are.
        preferences.edit().remove(KEY_PUSH_TOKEN).remove(KEY_OEM_PUSH_TOKEN).apply();
    }

    public boolean isPushAmpSyncEnabled() {
        // Defaults to true, so sync stays on until false is stored under this key.
        return preferences.getBoolean(KEY_PUSH_AMP_SYNC_ENABLED, true);
    }

    public long getPushAmpLastSyncTime() {
        // 0 when no sync time is stored, so an elapsed-time check against now sees a very large
        // gap.
        return preferences.getLong(KEY_PUSH_AMP_LAST_SYNC_TIME, 0);
    }

    public void setPushAmpLastSyncTime(long time) {
        preferences.edit().putLong(KEY_PUSH_AMP_LAST_SYNC_TIME, time).apply();
    }
}
