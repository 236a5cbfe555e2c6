/*
 * Wraps android.util.Log behind one static switch: log, debug, info and warn calls write only
 * while it is on, error calls always write. Several methods are alternate names forwarding to log,
 * debug or error.
 */
package cn.com.lo.util;

import android.util.Log;

/**
 * Debug logging; messages are written only in debug mode, errors always.
 */
public final class Logger {

    /**
     * Static and false by default, so nothing but errors is logged until setDebugMode(true).
     */
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (debug) {
            // Same Log.i level as info(tag, msg, tr); the two differ only in name.
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        // Written regardless of the debug switch.
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
