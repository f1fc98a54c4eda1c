package com.moengage.pushamp.internal;

import android.content.Context;

/**
 * Gives the push-amp handler.
 */
public class a_2 {
    private static a_2 instance;

    private b_2 handler;

    public static a_2 b() {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    public b_2 a(Context context) {
        if (handler == null) {
            handler = new b_2(context.getApplicationContext());
        }
        return handler;
    }
}
