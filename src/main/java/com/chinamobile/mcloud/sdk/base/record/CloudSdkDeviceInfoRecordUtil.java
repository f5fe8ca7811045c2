/*
 * Collects and caches the device description string used by the record code. A lazily created
 * singleton holds the fields. init() reads ANDROID_ID once from the system secure settings and
 * builds deviceInfo as the ANDROID_ID and the device model joined by a semicolon. IMEI and MAC are
 * not read from the device. getDeviceInfo() returns null until init() or fixDeviceInfo() has run.
 */
package com.chinamobile.mcloud.sdk.base.record;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

/**
 * 获取设备信息
 */

public class CloudSdkDeviceInfoRecordUtil {

    private String deviceInfo;
    private String IMEI;
    private String ANDROID_ID;
    private String MAC;

    private static CloudSdkDeviceInfoRecordUtil util;
    public static CloudSdkDeviceInfoRecordUtil getInstance(){
        if(util == null){
            // The second null check inside the class lock stops a thread that was waiting on the
            // lock from creating a second instance.
            synchronized (CloudSdkDeviceInfoRecordUtil.class){
                if(util == null){
                    util = new CloudSdkDeviceInfoRecordUtil();
                }
            }
        }
        return util;
    }
    private CloudSdkDeviceInfoRecordUtil(){}

    /**
     * 收集设备信息
     */
    public void init(){
        getDeviceInfoInternal();
    }

    /**
     * 设备信息重新收集
     */
    public void fixDeviceInfo(){
        // Only rebuilds the string and does not re-read ANDROID_ID, so deviceInfo reuses whatever
        // value init() cached.
        getIMEI();
        appendDeviceInfo();
    }

    /**
     * 获取设备信息，形如：ANDROID_ID;手机型号
     */
    public String getDeviceInfo(){
        return deviceInfo;
    }

    /**
     * 初始化设备数据获取(不获取网卡数据)
     */
    private void getDeviceInfoInternal() {
        getIMEI();
        getAndroidId();
        getMac();
        appendDeviceInfo();
    }

    /**
     * 设备信息封装
     * 形如：ANDROID_ID;手机型号
     */
    private void appendDeviceInfo() {
        deviceInfo = ANDROID_ID + ";" + Build.MODEL;
    }

    /**
     * 不采集IMEI，置为空
     */
    private void getIMEI() {
        String deviceId = "";
        this.IMEI = deviceId;
    }

    /**
     * 获取ANDROID ID
     */
    private void getAndroidId() {
        // ANDROID_ID is read only while the cached value is null or empty, so later calls keep the
        // first value. The lookup needs the SDK's global context to be available.
        if (TextUtils.isEmpty(this.ANDROID_ID)) {
            ANDROID_ID = Settings.Secure.getString(
                    CloudSdkApplication.getInstance().getGlobalContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * 不采集MAC地址
     */
    private void getMac() {
    }
}
