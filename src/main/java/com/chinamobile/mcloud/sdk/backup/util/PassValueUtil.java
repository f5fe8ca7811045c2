/*
 * A static key-value store for passing objects between parts of the app. Entries stay until they
 * are cleared or the process ends.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import java.util.HashMap;

public class PassValueUtil {

    private static HashMap<String, Object> values = new HashMap<>();

    public static void putValue(String key, Object value) {
        values.put(key, value);
    }

    public static Object getValue(String key) {
       return values.get(key);
    }

    public static void clearValue(String key) {
        // Stores null rather than removing the entry, so the key stays in the map but later reads
        // return null as if it were absent.
        values.put(key, null);
    }

    public static Object getValue(String key, boolean clear) {
        Object value = values.get(key);
        if (clear)
            values.put(key, null);
        return value;
    }

    public static void clear() {
        values.clear();
    }
}
