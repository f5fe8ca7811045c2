/*
 * Static crash-report hooks for init, user id and caught exceptions; every body is empty, so each
 * call returns without doing anything.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;

public class CrashReportUtil {
    public static void initCrashReport(Context context, String apiKey, boolean openDebugMode) {
    }

    public static void setUserId(String userName) {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
