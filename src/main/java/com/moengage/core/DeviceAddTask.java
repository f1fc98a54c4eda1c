/*
 * Builds and posts the device registration payload. The device-info object is filled only when
 * device info is enabled and data tracking is not opted out. Meta (bundle id, request time,
 * notification preferences) and query params (common params, time zone, push tokens, ids, build
 * details) are attached to it. The request is signed over bundle id, request time and app key, and
 * success is set only on HTTP 200. Once the app id check passes, the result always carries a
 * DeviceAddResponse recording which push tokens were sent, which DeviceAddManager uses to decide
 * what to replay.
 */
package com.moengage.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.HttpURLConnection;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.moengage.core.executor.Task;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.internal.advertisement.AdvertisingIdInfo;
import com.moengage.core.internal.storage.device.DeviceStorageProvider;
import com.moengage.core.model.DeviceAddResponse;
import com.moengage.core.model.OptOutState;
import com.moengage.core.model.PushTokens;
import com.moengage.core.network.NetworkResponse;
import com.moengage.core.utils.JsonPayloadBuilder;

class DeviceAddTask extends Task {

    /**
     * A snapshot of the opt-out state taken when the task was created, not read again at
     * execution.
     */
    private OptOutState optOutState;
    private PreferenceHelper preferences;
    /**
     * Both this field and bundleId are written by buildMeta and read by generateSignature, so the
     * body must be built before the signature is generated, as execute does.
     */
    private String requestTime;
    private String bundleId;
    /**
     * Its token flags are set while buildQueryParams adds the tokens, and it is returned as the
     * task's data.
     */
    private DeviceAddResponse response;

    DeviceAddTask(Context context, OptOutState state) {
        super(context);
        preferences = PreferenceHelper.getInstance(context);
        response = new DeviceAddResponse();
        optOutState = state;
    }


    private JSONObject buildRequestBody() throws JSONException {

        // The device builder doubles as the root object, so meta and query_params sit beside the
        // device fields, or alone when device info is withheld.
        JsonPayloadBuilder device = buildDeviceInfo();
        JSONObject meta = buildMeta();
        JSONObject queryParams = buildQueryParams();

        device.addObject("meta", meta);
        device.addObject("query_params", queryParams);

        return device.build();
    }

    private JsonPayloadBuilder buildDeviceInfo() throws JSONException {
        JsonPayloadBuilder deviceJsonBuilder = new JsonPayloadBuilder();

        // add device info only if permitted
        if (!CoreConfigProvider.getInstance().config.isDeviceInfoDisabled() && !preferences.isDataTrackingOptedOut()) {
            deviceJsonBuilder.addString("OS_VERSION", Build.VERSION.RELEASE);
            deviceJsonBuilder.addInt("OS_API_LEVEL", Build.VERSION.SDK_INT);
            deviceJsonBuilder.addString("DEVICE", Build.DEVICE);
            deviceJsonBuilder.addString("MODEL", Build.MODEL);
            deviceJsonBuilder.addString("PRODUCT", Build.PRODUCT);
            deviceJsonBuilder.addString("MANUFACTURER", Build.MANUFACTURER);

            // fetch device id
            String deviceId = CoreUtils.getAndroidId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceJsonBuilder.addString("DEVICE_ID", deviceId);
            }

            String carrierName = CoreUtils.getCarrierName(context);
            if (!TextUtils.isEmpty(carrierName)) {
                deviceJsonBuilder.addString("CARRIER", carrierName);
            }


            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            // Without a WindowManager the density and size fields are left out.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                deviceJsonBuilder.addInt("DENSITYDPI", metrics.densityDpi);
                deviceJsonBuilder.addInt("WIDTH", metrics.widthPixels);
                deviceJsonBuilder.addInt("HEIGHT", metrics.heightPixels);
            }

            // fetch advertising id
            if (!CoreConfigProvider.getInstance().config.isAdvertisingIdDisabled()) {
                AdvertisingIdInfo adInfo = CoreUtils.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    deviceJsonBuilder.addString("MOE_GAID", adInfo.getGaid());
                    deviceJsonBuilder.addInt("MOE_ISLAT", adInfo.getLatFlag());
                }
            }
        }

        return deviceJsonBuilder;
    }

    private JSONObject buildDevPrefs() throws JSONException {
        // This local builder shadows the PreferenceHelper field only inside this method.
        JsonPayloadBuilder preferences = new JsonPayloadBuilder();

        // The flags are inverted into permissions: pushOptedOut true gives push_p false.
        preferences.addBoolean("push_p", !optOutState.pushOptedOut);
        preferences.addBoolean("in_app_p", !optOutState.inAppOptedOut);
        preferences.addBoolean("e_t_p", !optOutState.eventTrackingOptedOut);

        return preferences.build();
    }

    private JSONObject buildQueryParams() {
        JsonPayloadBuilder queryParams = CommonQueryParams.getCommonParams(context);
        queryParams.addString("device_tz", TimeZone.getDefault().getID());

        // When push is opted out no tokens are sent and both response flags stay false.
        if (!optOutState.pushOptedOut) {
            PushTokens tokens = DeviceStorageProvider.getStorage(context, CoreConfigProvider.getInstance()).getPushTokens();

            // An empty token is left out and its sent flag stays false.
            if (!CoreUtils.isEmpty(tokens.pushId)) {
                queryParams.addString("push_id", tokens.pushId);
                response.fcmTokenSent = true;
            }

            if (!CoreUtils.isEmpty(tokens.miPushId)) {
                queryParams.addString("mi_push_id", tokens.miPushId);
                response.oemTokenSent = true;
            }

        }

        // add info that can be added only if permitted
        if (!preferences.isDataTrackingOptedOut()) {
            String androidId = CoreUtils.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                queryParams.addString("android_id", androidId);
            }

            if (!CoreConfigProvider.getInstance().config.isAdvertisingIdDisabled()) {
                String gaid = preferences.getGaid();
                // The stored GAID is reused when present; otherwise a freshly read one is saved
                // for later requests. If none can be read, moe_gaid is omitted.
                if (TextUtils.isEmpty(gaid)) {
                    AdvertisingIdInfo adInfo = CoreUtils.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        gaid = adInfo.getGaid();
                        preferences.setGaid(gaid);
                    }
                }

                if (!TextUtils.isEmpty(gaid)) {
                    queryParams.addString("moe_gaid", gaid);
                }
            }

            queryParams.addString("os_ver", String.valueOf(Build.VERSION.SDK_INT));
            queryParams.addString("model", Build.MODEL);
            queryParams.addString("app_version_name", preferences.getAppVersion());

            // fetch network type
            String networkType = CoreUtils.getNetworkType(context);
            if (!TextUtils.isEmpty(networkType)) {
                queryParams.addString("networkType", networkType);
            }
        }

        return queryParams.build();
    }

    private String generateSignature() {
        // The signature input is bundle id, then request time, then app key, using the same values
        // put into meta.
        return CoreUtils.getSignature(bundleId + requestTime + preferences.getAppKey());
    }

    private JSONObject buildMeta() throws JSONException {
        JSONObject meta = new JSONObject();
        bundleId = CoreUtils.getBundleId();
        // Kept in fields so the signature matches the values actually sent.
        requestTime = CoreUtils.getCurrentTime();
        meta.put("bid", bundleId)
                .put("request_time", requestTime)
                .put("dev_pref", buildDevPrefs());
        return meta;
    }

    @Override
    public boolean isSyncTask() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "DEVICE_ADD";
    }

    @Override
    public TaskResult execute() {
        Logger.info("Core_DeviceAddTask execution started");
        try {
            String appId = CoreUtils.getAppId();
            // With no app id the task fails before building or sending anything, and no response
            // data is attached.
            if (TextUtils.isEmpty(appId)) {
                Logger.info("Core_DeviceAddTask execute: Cannot make device add call, app id not present.");
                taskResult.setSuccess(false);
                return taskResult;
            }

            JSONObject deviceJson = buildRequestBody();

            NetworkResponse networkResponse = RestClient.post(appId, deviceJson, generateSignature());

            // A null response or any status other than 200 leaves success unset to true.
            if (networkResponse != null && networkResponse.statusCode == HttpURLConnection.HTTP_OK) {
                taskResult.setSuccess(true);
            }
        } catch (Exception e) {
            Logger.error("Core_DeviceAddTask execute() : ", e);
        }
        Logger.info("Core_DeviceAddTask execution completed");
        // Data is attached even after an exception, so the manager sees whichever token flags were
        // set before the failure.
        taskResult.setData(response);
        return taskResult;
    }
}
