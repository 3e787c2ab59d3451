/*
 * Thin static wrappers that write straight to Android logcat at debug, info, warn and error
 * levels, with an optional throwable for errors.
 */
package com.ixvoro.android.bslog.core;

import android.util.Log;

/**
 * Logcat output of the log buffer itself (never written to BSLogDB).
 */
public class BSLogger {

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
     * Log.e appends the throwable's stack trace to the message.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
