/*
 * Classifies the device's current connection into one of the integer constants below: none, Wi-Fi,
 * or a mobile generation read from TelephonyManager. getNetType checks the active network first
 * and calls getMobileNetworkType only for mobile connections.
 */
package com.huawei.mcs.cloud.trans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.tep.utils.Logger;

/**
 * 网络相关工具类<br>
 * 
 */
public class NetworkUtil {
    
    private static String TAG = "NetworkUtil";

    /**
     * 没网络
     */
    public static final int NET_TYPE_NONE = 0;

    /**
     * 2g网络
     */
    public static final int NET_TYPE_2G = 1;

    /**
     * 3g网络
     */
    public static final int NET_TYPE_3G = 2;

    /**
     * wifi网络
     */
    public static final int NET_TYPE_WLAN = 3;
    
    /**
     * 4G网络
     */
    public static final int NET_TYPE_4G = 4;

    /**
     * 
     * getNetType
     * 
     * @param context context
     * @return int
     */
    public static int getNetType(Context context) {
        // 没网络
        int netType = NET_TYPE_NONE;

        // 取得网络管理器对象
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No connectivity service or no active network gives NET_TYPE_NONE (0).
        if (conn == null || conn.getActiveNetworkInfo() == null) {
            Logger.d(TAG,"checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() = null");
            return NET_TYPE_NONE;
        }
        NetworkInfo info = conn.getActiveNetworkInfo();

        // 没有已连接的网络
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }

        // 网络管理器类型获取为wifi，说明当前连接的是wifi
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = NET_TYPE_WLAN;
        } // 网络管理器类型获取为手机类型，则当前连接的是sim卡网络，那么继续判断具体网络类型
        else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = getMobileNetworkType(context);
        }
        Logger.d(TAG,"checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() " + netType);
        return netType;
    }

    /**
     * 获取sim卡网络具体类型<br>
     * 
     * @param context 上下文
     * @return 2g 3g 其他 网络类别
     */
    private static int getMobileNetworkType(Context context) {
        // 取得手机管理器对象
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service a mobile connection is reported as 2G.
        if (telephonyManager == null) {
            return NET_TYPE_2G;
        }

        // 取得网络类型
        switch (telephonyManager.getNetworkType()) {

            // 3g网络类型
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NET_TYPE_3G;

            // 2g网络类型
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_TYPE_4G;

            // Every other value, including NETWORK_TYPE_UNKNOWN and types newer than LTE, is
            // reported as 4G.
            default:
                return NET_TYPE_4G;
        }

    }

}
