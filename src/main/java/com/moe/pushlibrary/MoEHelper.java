/*
 * Public entry point of the SDK. The first getInstance call builds the single MoEHelper, which
 * starts the logger and registers AppStateManager for activity lifecycle callbacks, so app opens
 * and moves to the background are seen. Event tracking is handed to MoEDispatcher, which writes
 * each event through the SDK's content provider.
 */
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

import com.moengage.core.AppStateManager;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.Properties;
import com.moengage.core.internal.logger.LogManager;

/**
 * The SDK's entry point: the first getInstance starts the SDK.
 */
public class MoEHelper {
    /**
     * Set once by getInstance; every later call returns it, whatever context is passed.
     */
    private static MoEHelper instance;

    private final Context context;

    private MoEHelper(Context context) {
        this.context = context;
        LogManager.sharedInstance().initLogger();
        ((Application) context).registerActivityLifecycleCallbacks(AppStateManager.getInstance());
    }

    public static MoEHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MoEHelper.class) {
                if (instance == null) {
                    // Only the application context is kept, so no activity is held past its life,
                    // and the contexts of later callers are ignored.
                    instance = new MoEHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventName, Properties properties) {
        MoEDispatcher.getInstance(context).trackEvent(eventName, properties);
    }

    public static boolean isAppInBackground() {
        return AppStateManager.getInstance().isAppInBackground();
    }
}
