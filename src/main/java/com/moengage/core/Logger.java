/*
 * Static logging front used across the SDK. Each level maps to an android.util.Log priority and
 * goes to the dispatcher set by setDispatcher.
 */
package com.moengage.core;

import android.util.Log;

import com.moengage.core.internal.logger.LogDispatcher;

/**
 * SDK wide logger. Lines are dropped until LogManager hands over a dispatcher.
 */
public class Logger {
    private static LogDispatcher dispatcher;

    public static void setDispatcher(LogDispatcher logDispatcher) {
        dispatcher = logDispatcher;
    }

    public static void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void info(String message) {
        log(Log.INFO, message, null);
    }

    public static void warn(String message) {
        log(Log.WARN, message, null);
    }

    public static void error(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    private static void log(int priority, String message, Throwable throwable) {
        // Read once into a local, so a concurrent setDispatcher cannot make it null between the
        // check and the call; when no dispatcher is set, the line is dropped.
        LogDispatcher logDispatcher = dispatcher;
        if (logDispatcher != null) {
            logDispatcher.log(priority, message, throwable);
        }
    }
}
