/*
 * Wraps android.util.Log with a fixed tag, ContactSync by default; String.valueOf turns a null
 * message into the text null.
 */
package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

public class LogUtils {
    private final String tag;

    public LogUtils() {
        this("ContactSync");
    }

    public LogUtils(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
