package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

/**
 * Device facts sent in the x-DeviceInfo and x-UserAgent headers and in record reports.
 */
public class DeviceUtils {

    /**
     * ANDROID_ID of the device, "" before the SDK has a context.
     */
    public static String getAndroidID() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "||9|app version|model|ANDROID_ID|android version|": the fields the device header carries.
     */
    public static String getxDeviceInfo(Context context) {
        // getAndroidID reads the SDK's global context rather than this argument, so it is ""
        // before the SDK starts.
        return "||9|" + getVersionName(context) + "|" + Build.MODEL + "|" + getAndroidID() + "|"
                + Build.VERSION.RELEASE + "|";
    }

    /**
     * "android|model|android version|app version".
     */
    public static String getXUserAgent(Context context) {
        return "android|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + getVersionName(context);
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing name or a failed lookup gives "", so the version field is never "null".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
