/*
 * Plain mutable config read through CoreConfigProvider. Its fields are public so the app sets them
 * directly. The nested PushConfig and FcmConfig are created with it, so they are never null.
 */
package com.moengage.core;

/**
 * SDK configuration. There is no default backend: the app sets its base URL.
 */
public class SdkConfig {
    public String appId;
    public String baseUrl;
    public boolean deviceInfoDisabled;
    public boolean advertisingIdDisabled;
    public final PushConfig push = new PushConfig();

    public boolean isDeviceInfoDisabled() {
        return deviceInfoDisabled;
    }

    public boolean isAdvertisingIdDisabled() {
        return advertisingIdDisabled;
    }

    public static class PushConfig {
        public final FcmConfig fcm = new FcmConfig();
        /**
         * Delay before a failed token fetch is retried, in seconds.
         */
        public int tokenRetryInterval = 20;
        public boolean showMultipleNotification;
    }

    public static class FcmConfig {
        public String senderId;
        /**
         * Registration is on unless the app sets this to false.
         */
        public boolean registrationEnabled = true;

        public String getSenderId() {
            return senderId;
        }

        public boolean isRegistrationEnabled() {
            return registrationEnabled;
        }
    }
}
