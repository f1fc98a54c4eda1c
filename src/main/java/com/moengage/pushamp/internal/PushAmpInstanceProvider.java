/*
 * Holds one PushAmpHandler per process. getInstance builds the provider lazily under a class lock.
 * getHandler builds the handler on its first call from the application context, so later calls
 * return that same handler whatever context they pass.
 */
package com.moengage.pushamp.internal;

import android.content.Context;

/**
 * Gives the push-amp handler.
 */
public class PushAmpInstanceProvider {
    private static PushAmpInstanceProvider instance;

    private PushAmpHandler handler;

    public static PushAmpInstanceProvider getInstance() {
        if (instance == null) {
            synchronized (PushAmpInstanceProvider.class) {
                if (instance == null) {
                    instance = new PushAmpInstanceProvider();
                }
            }
        }
        return instance;
    }

    public PushAmpHandler getHandler(Context context) {
        if (handler == null) {
            handler = new PushAmpHandler(context.getApplicationContext());
        }
        return handler;
    }
}
