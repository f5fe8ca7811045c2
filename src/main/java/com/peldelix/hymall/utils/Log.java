/*
 * Writes info lines to the platform log under one fixed tag.
 */
package com.peldelix.hymall.utils;

public final class Log {
    private static final String TAG = "hymall";

    private Log() {
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
