package com.chinamobile.mcloud.sdk.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value cache in memory, for values handed between screens.
 */
public class CloudCacheMemoryUtil {
    /**
     * Entries stay until removed or replaced; every access locks on the class.
     */
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    /**
     * The cached value, or defaultValue when none of this type is kept under the key.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, T defaultValue) {
        Object value = CACHE.get(key);
        // E.g. with a String stored under the key and a default of 0, the call returns 0 instead
        // of failing on the cast.
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static synchronized void remove(String key) {
        CACHE.remove(key);
    }
}
