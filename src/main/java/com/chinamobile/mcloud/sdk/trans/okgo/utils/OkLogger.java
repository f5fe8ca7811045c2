package com.chinamobile.mcloud.sdk.trans.okgo.utils;

import android.util.Log;

/**
 * Log lines of the transfer engine, under the tag "OkGo" unless one is given.
 */
public class OkLogger {
    private static final String TAG = "OkGo";

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void printStackTrace(Throwable t) {
        // Logs the stack trace at warn level under the tag "OkGo".
        Log.w(TAG, t);
    }
}
