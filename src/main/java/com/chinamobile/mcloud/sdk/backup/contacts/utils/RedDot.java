/*
 * Keeps process-wide boolean flags in a static SparseArray under keys 1 to 4 for album, contact,
 * SMS and WeChat, each read as false until set, and clamps or formats message counts for display.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.Context;
import android.util.SparseArray;

public class RedDot {

    public static SparseArray<Boolean> mArray = new SparseArray<Boolean>(3);

    public static boolean isPicExist() {
        return mArray.get(1, false);
    }

    public static void setAlbum(boolean value) {
        mArray.put(1, value);
    }

    public static boolean isContactExist() {
        return mArray.get(2, false);
    }

    public static void setContact(boolean value) {
        mArray.put(2, value);
    }

    public static boolean isSMSExist() {
        return mArray.get(3, false);
    }

    public static void setSMS(boolean value) {
        mArray.put(3, value);
    }

    public static boolean isWechatExist() {
        return mArray.get(4, false);
    }

    public static void setWechat(boolean value) {
        mArray.put(4, value);
    }

    public static int getMsgCount(Context context) {
        return 0;
    }

    /**
     * 根据消息数得到可显示的亮点数目
     */
    public static int getAdjCount(int count) {
        // Clamps the count to the range 0 to 99, so 150 gives 99 and -5 gives 0.
        count = Math.min(count, 99);
        count = Math.max(count, 0);
        return count;
    }

    public static String getAdjStr(int count) {
        String dests = "";
        // Counts of 99 or more show as "99+", 1 to 98 as the number itself, and zero or negative
        // counts as an empty string.
        if (count >= 99) {
            dests = "99+";
        } else if (count > 0) {
            dests += count;
        }

        return dests;
    }
}
