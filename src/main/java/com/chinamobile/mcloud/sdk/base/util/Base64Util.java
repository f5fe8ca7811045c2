package com.chinamobile.mcloud.sdk.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
    /**
     * UTF-8 text as Base64 without line breaks; null stays null.
     */
    public static String encodeToString(String text) {
        if (text == null) {
            return null;
        }
        // The text is encoded as UTF-8, so decoding with UTF-8 gives back non-ASCII text
        // unchanged.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
