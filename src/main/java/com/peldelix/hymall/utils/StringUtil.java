/*
 * Null-or-empty check; text of only whitespace counts as not empty.
 */
package com.peldelix.hymall.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
