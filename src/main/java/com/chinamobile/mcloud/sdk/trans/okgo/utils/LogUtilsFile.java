package com.chinamobile.mcloud.sdk.trans.okgo.utils;

import android.util.Log;

/**
 * Log lines of the transfer tables and requests.
 */
public class LogUtilsFile {

    /**
     * Goes straight to the Android log under the given tag.
     */
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
