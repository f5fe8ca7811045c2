package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import android.os.Build;

/**
 * The device description the MCS client sends with each request (McsConfig DEVICE_INFO).
 */
public class DeviceInfoRecordUtil {
    private static DeviceInfoRecordUtil sInstance;
    private String mDeviceInfo;

    public static synchronized DeviceInfoRecordUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfoRecordUtil();
        }
        return sInstance;
    }

    /** System, version, maker and model, e.g. "android|14|Google|Pixel 8". */
    public void init() {
        mDeviceInfo = "android|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }
}
