/*
 * Static helpers: a null guard that returns its argument, a file-name pick for downloads, and a
 * poster to the main thread.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Response;

/**
 * Small helpers for the transfer requests.
 */
public class HttpUtils {
    /**
     * Bound to the main looper when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }

    /** The file name the server gives in Content-Disposition, else the last segment of the URL. */
    public static String getNetFileName(Response response, String url) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int at = disposition.toLowerCase().indexOf("filename=");
            if (at >= 0) {
                // For attachment; filename="a%20b.jpg"; size=3 this yields a%20b.jpg; size=3, the
                // cut at the semicolon leaves a%20b.jpg, and decode gives "a b.jpg".
                String name = disposition.substring(at + "filename=".length()).replace("\"", "").trim();
                int end = name.indexOf(';');
                if (end >= 0) name = name.substring(0, end);
                if (!TextUtils.isEmpty(name)) return decode(name);
            }
        }
        String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? "nofilename" : segment;
    }

    private static String decode(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always queues, even when called on the main thread, so the runnable runs after the
        // current call returns.
        MAIN.post(runnable);
    }
}
