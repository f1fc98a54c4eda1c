/*
 * Static helpers that read device and network facts and the advertising id, hash text, and supply
 * ids and timestamps for requests. Several helpers return null instead of throwing when a system
 * service or call fails, and log the exception through Logger, so callers must handle null.
 */
package com.moengage.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.moengage.core.internal.advertisement.AdvertisingIdInfo;

import java.security.MessageDigest;
import java.util.UUID;

public class CoreUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable on this device.
        return manager != null ? manager.getNetworkOperatorName() : null;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // Null when there is no active network or it is not connected; otherwise the network's
            // type name, such as WIFI or MOBILE.
            return info != null && info.isConnected() ? info.getTypeName() : null;
        } catch (Exception e) {
            Logger.error("Core_CoreUtils getNetworkType() : ", e);
            return null;
        }
    }

    /**
     * Must not be called on the main thread.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The limit-ad-tracking boolean becomes 1 or 0 for AdvertisingIdInfo's latFlag.
            return new AdvertisingIdInfo(info.getId(), info.isLimitAdTrackingEnabled() ? 1 : 0);
        } catch (Exception e) {
            Logger.error("Core_CoreUtils getAdvertisingIdInfo() : ", e);
            return null;
        }
    }

    public static boolean isEmpty(String value) {
        // Whitespace counts as empty: both "  " and null give true.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmptyString(String value) {
        return isEmpty(value);
    }

    /**
     * SHA-256 of the text, in hex.
     */
    public static String getSignature(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                // Each byte becomes two lowercase hex digits, and a byte of -1 gives ff, so the
                // 32-byte digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.error("Core_CoreUtils getSignature() : ", e);
            return null;
        }
    }

    public static String getBundleId() {
        // A fresh random UUID on every call, not a stable value.
        return UUID.randomUUID().toString();
    }

    public static String getCurrentTime() {
        // Epoch milliseconds as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getAppId() {
        return CoreConfigProvider.getConfig().appId;
    }
}
