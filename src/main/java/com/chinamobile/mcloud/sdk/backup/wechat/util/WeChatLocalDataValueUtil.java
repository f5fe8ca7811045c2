/*
 * Process-wide static map for passing objects between callers by string tag. Clearing stores null
 * under the tag rather than removing it, so a cleared tag and an unknown tag both read as null.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.util;

import java.util.HashMap;

public class WeChatLocalDataValueUtil {
    private static HashMap<String, Object> values = new HashMap<String, Object>();

    public static void putValue(String tag, Object value) {
        values.put(tag, value);
    }

    public static Object getValue(String tag) {
        return values.get(tag);
    }

    public static void clearValue(String tag) {
        values.put(tag, null);
    }

    /**
     * Passing clear=true makes this a read-once fetch: the value is returned and the tag is reset
     * to null.
     */
    public static Object getValue(String tag, boolean clear) {
        Object value = values.get(tag);
        if (clear) {
            values.put(tag, null);
        }
        return value;
    }
}
