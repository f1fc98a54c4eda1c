/*
 * Lazily created singleton holding one SdkConfig. getConfig is the shortcut every reader uses and
 * returns that same object, so fields set on it are seen across the SDK.
 */
package com.moengage.core;

/**
 * Holds the SDK configuration that the app sets before it uses the SDK.
 */
public class CoreConfigProvider {
    private static CoreConfigProvider instance;

    public final SdkConfig config = new SdkConfig();

    public static CoreConfigProvider getInstance() {
        if (instance == null) {
            synchronized (CoreConfigProvider.class) {
                if (instance == null) {
                    instance = new CoreConfigProvider();
                }
            }
        }
        return instance;
    }

    public static SdkConfig getConfig() {
        return getInstance().config;
    }
}
