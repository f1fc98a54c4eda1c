package com.moengage.core;

/**
 * The time at which a() was called.
 */
public class x {
    public final long a;

    private x(long time) {
        a = time;
    }

    public static x a() {
        return new x(System.currentTimeMillis());
    }
}
