/*
 * Each method forwards straight to android.util.Log at a fixed level, and many names are aliases:
 * d, debug and logDebug log at debug level, while log, info and logInfo log at info level.
 */
package com.minelor.spartanwar.utils.system;

import android.util.Log;

/**
 * Static front for android.util.Log used by the game's utilities.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The Throwable overloads log the full stack trace, taken from Log.getStackTraceString, as the
     * message at error level.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    /**
     * This overload takes a plain message and logs it at error level, the same as error(String,
     * String).
     */
    public static void logException(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
