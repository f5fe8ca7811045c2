package com.chinamobile.mcloud.sdk.base.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK log wrapper over android.util.Log; a null message is logged as "null".
 */
public class Logger {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs the JSON text indented when it parses as an object or array, else as given.
     */
    public static void printJson(String tag, String json) {
        String text = String.valueOf(json);
        // The first '{' wins when present, else the first '['; any text before it is kept as a
        // prefix.
        int start = text.indexOf('{') < 0 ? text.indexOf('[') : text.indexOf('{');
        if (start >= 0) {
            try {
                String body = text.substring(start).trim();
                // E.g. "rsp: [1,2]" logs "rsp: " followed by the array, one element per line with
                // two-space indents.
                text = text.substring(0, start) + (body.startsWith("{") ? new JSONObject(body).toString(2) : new JSONArray(body).toString(2));
            } catch (JSONException e) {
                // not JSON: logged as it is
            }
        }
        Log.d(tag, text);
    }

    public static void printXml(String tag, String xml) {
        Log.d(tag, String.valueOf(xml));
    }
}
