/*
 * Builds header maps for calls made as a user, and reads the active network from the connectivity
 * service. Each header call returns a new map, so callers may add to it, as constructFamilyHeader
 * does. Every network check goes through getActiveNetworkInfo. A null context, manager or network
 * makes each boolean check false and the record type offline.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordConstant;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of the signed-in user and the state of the device's network.
 */
public class NetworkUtil {

    /**
     * Headers of an XML (and JSON) call made as the signed-in user: the SDK's device headers and
     * "Authorization: Basic base64(account:token)".
     */
    public static Map<String, String> constructXMLHeaderWithID(String account, String token) {
        Map<String, String> headers = new HashMap<>();
        // The device and user-agent values are read from Constant at each call, while x-SvcType
        // and x-MM-Source are fixed.
        headers.put("x-DeviceInfo", Constant.xDeviceInfo);
        headers.put("x-SvcType", "1");
        headers.put("x-UserAgent", Constant.xUserAgent);
        headers.put("x-MM-Source", "0");
        headers.put("x-huawei-channelSrc", Constant.xhuaweichannedSrc);
        // A null account or token becomes empty, so account "a" with a null token encodes "a:".
        // NO_WRAP keeps the value on one line, as a header needs.
        headers.put("Authorization", "Basic " + Base64.encodeToString(
                ((account == null ? "" : account) + ":" + (token == null ? "" : token)).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP));
        return headers;
    }

    /**
     * Headers of a family-cloud (JSON) call: as constructXMLHeaderWithID, with a JSON content type.
     */
    public static Map<String, String> constructFamilyHeader(String account, String token) {
        Map<String, String> headers = constructXMLHeaderWithID(account, token);
        // Set after the shared headers, on this call's own map.
        headers.put("Content-Type", "application/json;charset=UTF-8");
        return headers;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isActiveNetworkAvaliable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Available means a connection is possible, while isActiveNetworkConnected also needs it
        // to be established.
        return info != null && info.isAvailable();
    }

    public static boolean isActiveNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Connected over the mobile network (not Wi-Fi).
     */
    public static boolean isMobileNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both the Wi-Fi and the mobile check need an established connection as well as the type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The network as a CloudSdkRecordConstant.RecordNetType code; "" when offline.
     */
    public static String getRecordNetWorkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return CloudSdkRecordConstant.RecordNetType.NET_TYPE_OFFLINE;
        }
        // Wi-Fi is decided by type before the subtype is read.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CloudSdkRecordConstant.RecordNetType.NET_TYPE_WLAN;
        }
        // Any other connected type, not only mobile, falls through to the subtype switch.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return CloudSdkRecordConstant.RecordNetType.NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR is grouped with LTE, so 5G reports the 4G code.
            case TelephonyManager.NETWORK_TYPE_NR:
                return CloudSdkRecordConstant.RecordNetType.NET_TYPE_4G;
            default:
                // Every subtype not listed, such as UMTS, HSPA or an unknown one, reports the 3G
                // code.
                return CloudSdkRecordConstant.RecordNetType.NET_TYPE_3G;
        }
    }
}
