/*
 * Coordinates device registration calls so that only one device add runs at a time.
 * registerDevice, the three register* request methods and retryDeviceRegistrationIfRequired all
 * funnel into initiateDeviceAdd, which submits a DeviceAddTask and records whether the submit was
 * accepted. processTaskResult takes the finished task's result, stores the registered flag and
 * replays any deferred request whose token the finished add did not carry. A request that arrives
 * while an add is running only sets a pending flag.
 */
package com.moengage.core;

import android.content.Context;

import com.moengage.core.executor.Task;
import com.moengage.core.executor.TaskManager;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.internal.storage.device.DeviceStorageProvider;
import com.moengage.core.model.DeviceAddResponse;

/**
 * Keeps at most one device add in flight. Token and opt-out requests that arrive meanwhile are
 * flagged and replayed after the current result is processed. The flags are read and written under
 * the manager's lock, so a result cannot be processed before its add is marked in flight.
 */
public class DeviceAddManager {
    /**
     * True only between an accepted submit in initiateDeviceAdd and the next processTaskResult; a
     * rejected submit leaves it false.
     */
    private boolean deviceAddInProgress;
    /**
     * Set by registerFcmToken during an add; it is cleared and replayed only if the finished add
     * did not carry an FCM token.
     */
    private boolean fcmTokenPending;
    private boolean oemTokenPending;
    /**
     * Unlike the token flags, this one is replayed after any successful non-null response, without
     * checking the response's contents.
     */
    private boolean gdprOptOutPending;

    /* package */ synchronized void processTaskResult(Context context, TaskResult taskResult) {
        try {
            // Cleared before any early return, so a null or failed result still frees the manager,
            // and the replays below can start a new add.
            deviceAddInProgress = false;
            Logger.info("Core_DeviceAddManager processTaskResult() : Device Add completed, processing response.");
            // A null result returns without touching the stored registered flag, which
            // initiateDeviceAdd already set to false.
            if (taskResult == null) {
                return;
            }

            // store whether the device is registered
            DeviceStorageProvider.getStorage(context, CoreConfigProvider.getInstance()).setDeviceRegistered(taskResult.isSuccess());

            // On failure the pending flags stay set and are only reconsidered when a later add
            // succeeds.
            if (!taskResult.isSuccess()) {
                Logger.info("Core_DeviceAddManager processTaskResult() : Device add failed recently");
                return;
            }

            // DeviceAddTask always attaches its DeviceAddResponse, which holds the flags for the
            // tokens it put into the request.
            DeviceAddResponse response = (DeviceAddResponse) taskResult.getData();
            if (response == null) {
                return;
            }

            // check for oem token send
            if (oemTokenPending && !response.oemTokenSent) {
                oemTokenPending = false;
                registerOemPushToken(context);
            }

            // check for fcm token send
            if (fcmTokenPending && !response.fcmTokenSent) {
                fcmTokenPending = false;
                registerFcmToken(context);
            }

            // check for gdpr opt-out
            if (gdprOptOutPending) {
                gdprOptOutPending = false;
                registerGdprOptOut(context);
            }

        } catch (Exception e) {
            Logger.error("Core_DeviceAddManager processTaskResult() : Exception ", e);
        }
    }

    /* package */ synchronized void registerDevice(final Context context) {
        // Unlike the token and opt-out methods, a registration call made during an add is dropped,
        // not deferred.
        if (deviceAddInProgress) {
            Logger.info("Core_DeviceAddManager registerDevice() : Device add is already in progress," +
                    " will not make another call.");
            return;
        }
        initiateDeviceAdd(context);
    }

    public synchronized void registerFcmToken(final Context context) {
        if (deviceAddInProgress) {
            Logger.info("Core_DeviceAddManager registerFcmToken() : Device add in progress will send FCM " +
                    "token to server after current request completes.");
            fcmTokenPending = true;
        } else {
            Logger.info("Core_DeviceAddManager registerFcmToken() : Initiating request for sending FCM " +
                    "token to server.");
            initiateDeviceAdd(context);
        }
    }

    public synchronized void registerGdprOptOut(final Context context) {
        if (deviceAddInProgress) {
            Logger.info("Core_DeviceAddManager registerGdprOptOut() : Device Add is in progress, will " +
                    "send gdpr opt-out after current request completes.");
            gdprOptOutPending = true;
        } else {
            Logger.info("Core_DeviceAddManager registerGdprOptOut() : Initiating request to send GDPR opt out.");
            initiateDeviceAdd(context);
        }
    }

    public synchronized void registerOemPushToken(final Context context) {
        if (deviceAddInProgress) {
            Logger.info("Core_DeviceAddManager registerOemPushToken() : Device add is in progress will send" +
                    " token to server after current request is completed");
            oemTokenPending = true;
            return;
        }

        Logger.info("Core_DeviceAddManager registerOemPushToken() : Initiating request for sending oem" +
                " token to server.");
        initiateDeviceAdd(context);
    }

    /**
     * This method is not synchronized, but initiateDeviceAdd is. Because initiateDeviceAdd marks
     * the device unregistered when it starts an add, a call made mid-add reaches it and is skipped
     * there.
     */
    void retryDeviceRegistrationIfRequired(final Context context) {
        if (!DeviceStorageProvider.getStorage(context, CoreConfigProvider.getInstance()).isDeviceRegistered()) {
            Logger.info("Core_DeviceAddManager retryDeviceRegistrationIfRequired() : Device not " +
                    "registered yet. Will try to register device.");
            initiateDeviceAdd(context);
        }
    }

    private synchronized void initiateDeviceAdd(Context context) {
        Logger.info("Core_DeviceAddManager initiateDeviceAdd() : Will initiate device add call.");
        if (!GlobalState.getInstance().enabled) {
            Logger.warn("Core_DeviceAddManager initiateDeviceAdd() : App is disabled. Will not make device " +
                    "add call.");
            return;
        }
        String logTag;

        if (deviceAddInProgress) {
            logTag = "Core_DeviceAddManager initiateDeviceAdd() : Device Add is already in progress cannot schedule another one";
        } else {
            Logger.info("Core_DeviceAddManager initiateDeviceAdd() : Initiating device add call");
            // Resets the stored flag so the device counts as unregistered until processTaskResult
            // stores a successful result.
            DeviceStorageProvider.getStorage(context, CoreConfigProvider.getInstance()).setDeviceRegistered(false);
            Task deviceAddTask = new DeviceAddTask(context, InstanceManager.getSdkInstance(context).getOptOutState());
            // The manager is marked busy only if the task manager accepted the task.
            deviceAddInProgress = TaskManager.getInstance().submit(deviceAddTask);
            logTag = "Core_DeviceAddManager initiateDeviceAdd() : Device add call initiated: " + deviceAddInProgress;
        }
        Logger.info(logTag);
    }
}
