package com.chinamobile.mcloud.sdk.base.util;

/**
 * Tells a second click within a short time from the last accepted one.
 */
public class DoubleClickUtil {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when the last accepted click was less than interval ms ago; otherwise this click is
     * accepted and remembered.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // One clock is shared by every caller. E.g. for clicks at 1000, 1300 and 1600 ms, 1300 is
        // fast and not kept, and 1600 passes.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
