/*
 * Process-wide singleton that the public API, AppStateManager and TaskManager all route through.
 * Attributes and events are written synchronously through the content resolver into SdkProvider's
 * tables. Opt-out, app open and device registration hand their work to TaskManager or
 * DeviceAddManager. TaskManager calls onTaskComplete after every task, and only the DEVICE_ADD tag
 * is acted on, by passing its result to the device add manager.
 */
package com.moengage.core;

import android.content.ContentValues;
import android.content.Context;

import com.moe.pushlibrary.providers.ProviderContract.AttributeEntity;
import com.moe.pushlibrary.providers.ProviderContract.EventEntity;
import com.moengage.core.executor.TaskManager;
import com.moengage.core.executor.TaskResult;
import com.moengage.firebase.internal.FcmController;
import com.moengage.pushamp.internal.c.sync.PushAmpServerSyncTask;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Routes the SDK's work: device registration, cached attributes, tracked events and task results.
 */
public class MoEDispatcher {
    private static MoEDispatcher instance;

    private final Context context;
    /**
     * One DeviceAddManager per dispatcher, so opt-out, app open and DEVICE_ADD results all reach
     * the same object.
     */
    private final DeviceAddManager deviceAddManager = new DeviceAddManager();

    private MoEDispatcher(Context context) {
        this.context = context;
    }

    public static MoEDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (MoEDispatcher.class) {
                if (instance == null) {
                    instance = new MoEDispatcher(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DeviceAddManager getDeviceRegistrationManager() {
        return deviceAddManager;
    }

    public void setDeviceAttribute(JSONObject attributes) {
        Iterator<String> keys = attributes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so a nested object is stored as its JSON
            // string.
            cacheAttribute(key, attributes.optString(key));
        }
    }

    void cacheAttribute(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(AttributeEntity.NAME, name);
        values.put(AttributeEntity.VALUE, value);
        // An attribute already cached under this name is replaced, because the provider inserts
        // with CONFLICT_REPLACE against the UNIQUE name column.
        context.getContentResolver().insert(AttributeEntity.getContentUri(context), values);
    }

    public void trackEvent(String eventName, Properties properties) {
        ContentValues values = new ContentValues();
        values.put(EventEntity.NAME, eventName);
        // Attributes are stored as JSON text, the non-interactive flag as 1 or 0, and the time as
        // epoch milliseconds at the moment of tracking.
        values.put(EventEntity.ATTRIBUTES, properties.attributes.toString());
        values.put(EventEntity.NON_INTERACTIVE, properties.nonInteractive ? 1 : 0);
        values.put(EventEntity.TIME, System.currentTimeMillis());
        context.getContentResolver().insert(EventEntity.getContentUri(context), values);
    }

    /**
     * Stops data tracking: the flag is stored, the data the SDK holds is wiped and the opt-out is
     * sent with a device add.
     */
    public void optOutDataTracking() {
        PreferenceHelper.getInstance(context).storeDataTrackingOptOut(true);
        TaskManager.getInstance().submit(new DataTrackingOptOutTask(context));
        deviceAddManager.registerGdprOptOut(context);
    }

    public void onTaskComplete(String taskTag, TaskResult result) {
        // A null result can arrive here, because TaskManager still calls this with null when a
        // task throws.
        if ("DEVICE_ADD".equals(taskTag)) {
            deviceAddManager.processTaskResult(context, result);
        }
    }

    void onAppOpen() {
        FcmController.Companion.getInstance().getPushToken(context);
        deviceAddManager.retryDeviceRegistrationIfRequired(context);
        TaskManager.getInstance().submit(new PushAmpServerSyncTask(context, true, null));
    }
}
