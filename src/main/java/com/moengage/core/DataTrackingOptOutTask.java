/*
 * Wipes the locally held tracking data once the user opts out of data tracking. It clears the
 * SDK's device data and push data, deletes every cached attribute row except APP_UUID, and then
 * clears the tracking manager's own data, running as a sync task.
 */
package com.moengage.core;

import android.content.Context;

import com.moe.pushlibrary.providers.ProviderContract;
import com.moengage.core.executor.Task;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.internal.data.tracking.DataTrackingManager;

class DataTrackingOptOutTask extends Task {

    DataTrackingOptOutTask(Context context) {
        super(context);
    }

    @Override
    public boolean isSyncTask() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "DATA_TRACKING_OPT_OUT_TASK";
    }

    @Override
    public TaskResult execute() {
        // One try block covers all four steps, so an exception in an earlier step skips the later
        // ones; it is only logged, never rethrown.
        try {
            InstanceManager.getSdkInstance(context).clearDeviceData();
            InstanceManager.getSdkInstance(context).clearPushData();

            // delete every cached attribute except the app's unique id
            context.getContentResolver().delete(ProviderContract.AttributeEntity.getContentUri(context),
                    "attribute_name != ?", new String[]{"APP_UUID"});

            DataTrackingManager.getInstance().clearTrackingData(context);
        } catch (Exception ex) {
            Logger.error("Core_DataTrackingOptOutTask execute() : ", ex);
        }
        return taskResult;
    }
}
