/*
 * Captures System.currentTimeMillis once, at now(), so one instance gives the same
 * epoch-millisecond timestamp to every reader.
 */
package com.moengage.core;

/**
 * The time at which now() was called.
 */
public class CurrentTime {
    public final long millis;

    private CurrentTime(long time) {
        millis = time;
    }

    public static CurrentTime now() {
        return new CurrentTime(System.currentTimeMillis());
    }
}
