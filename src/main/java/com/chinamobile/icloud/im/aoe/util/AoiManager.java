/*
 * Builds device-registration JSON-RPC requests and posts them on a shared cached thread pool,
 * retrying while no response comes back. The outcome goes to the one registered listener; without
 * a listener, only a registration success is recorded in shared preferences. Device identifiers
 * are read once, with READ_PHONE_STATE granted, and then cached in fields for later requests.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.Manifest.permission;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.permission.PermissionManage.ICheckPermission;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description AOE过程管理类
 */
public class AoiManager {

    private static final String TAG = "Caiyun AoiManager";

    /**
     * getInstance is not synchronized and keeps the context from its first call.
     */
    private static AoiManager instance;

    /**
     * Cached between requests. They stay empty strings until read with READ_PHONE_STATE granted.
     */
    private String mac = "";
    private String deviceId = "";
    private String imei = "";
    private String imsi = "";

    /**
     * Both actions post to the same URL; the action only labels the result passed to the listener.
     */
    public static final String ENDPOINTREQUEST_REG = "aoiEndpointRequest_reg";
    public static final String ENDPOINTREQUEST_BIND = "aoiEndpointRequest_bind";

    String postData;

    private Context mContext;

    private String action;
    private AoiManager(Context mContext) {
        this.mContext = mContext;
    }

    public static AoiManager getInstance(Context mContext) {
        if (instance == null) {

            instance = new AoiManager(mContext);

        }
        return instance;
    }

    /**
     * Shared by every AoiManager post, each running on a pool thread.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    private OnAoiListener listener;

    /**
     * Only a result code of exactly 1 counts as success; a missing or non-numeric result counts as
     * failure.
     */
    private boolean parseResult(String result) {
        AoiMessage message = AoiJSONParser.parserResult(result);
        return message.getResultCode() == 1 ? true : false;
    }

    /**
     * Runs off the caller's thread. It makes up to five attempts, waiting 5 s after each null
     * response, including the last, so the worst case waits 25 s. Any non-null response ends the
     * loop, even one that parses as failure.
     */
    public void aoiPost(final String action, final String in_postData) {

        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String result;
                boolean success = false;
                // 为上传失败重试设置
                int sleepCount = 5;
                // 请求失败时最多尝试5次，每次失败后等待5秒
                while (sleepCount-- > 0) {

                    result = AOENetworkUtils.doPost(mContext,
                            AOEConfig.getPostUrl(), in_postData);

                    if (result != null) {
                        success = parseResult(result);
                        break;
                    } else {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The listener runs on the pool thread, not the caller's.
                if (listener != null) {
                    listener.onAoiResult(action, success);
                } else {
                    // Without a listener, bind results are not recorded and failures are dropped.
                    if (success) {
                        if (action.equals(ENDPOINTREQUEST_REG)) {
                            SharedPreferences preferences = AOEHelperUtils
                                    .getSharedPreferences(
                                            mContext,
                                            AOEConfig.AOIDATA,
                                            Context.MODE_MULTI_PROCESS);
                            preferences
                                    .edit()
                                    .putString("query_reg_status",
                                            "status_success").commit();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts only with READ_PHONE_STATE granted. The callback then gets null, or else gets the
     * missing permission array. Exceptions are printed and swallowed.
     */
    public void doRegister(String aoiToken, String version,String from, ICheckPermission iCheckPermission) {
        try {
            String[] permissions = new String[] { permission.READ_PHONE_STATE};
            if (PermissionManage.hasPermission(mContext,permissions[0],0)) {
                JSONObject jsonObj = getRegisterAoiJsonObj(aoiToken, version,from);
                aoiPost(ENDPOINTREQUEST_REG, jsonObj.toString());
                if (iCheckPermission!=null) {
                    iCheckPermission.result(null);
                }

            } else if (iCheckPermission!=null) {
                iCheckPermission.result(permissions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers without a push token, so the request has no aoi_token field.
     */
    public void doRegsister(String version,String from, ICheckPermission iCheckPermission) {
        doRegister(null, version, from,iCheckPermission);
    }

    /**
     * Identifiers are read only with the permission. The empty-imei check guards both imei and
     * imsi. Without the permission, the cached values, or empty strings, are sent. Empty token,
     * from and version values are left out. The request id comes from
     * AOEHelperUtils.generateString(4).
     */
    public JSONObject getRegisterAoiJsonObj(String aoiToken, String version, String from) {
        String[] permissions = new String[] { permission.READ_PHONE_STATE};
        if (PermissionManage.hasPermission(mContext,permissions[0],0)) {
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifi = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AOEHelperUtils.getUUID(mContext);
            }
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();

                imsi = tm.getSubscriberId();
            }
        }

        JSONObject jo = new JSONObject();
        JSONObject paramsJO = new JSONObject();
        try {
            jo.put("id", AOEHelperUtils.generateString(4));
            jo.put("jsonrpc", "2.0");
            jo.put("method", "device/reg");

            paramsJO.put("mac", mac);
            paramsJO.put("device_id", deviceId);
            paramsJO.put("imei", imei);
            paramsJO.put("imsi", imsi);
            paramsJO.put("brand", Build.BRAND);
            paramsJO.put("model", Build.MODEL);
            paramsJO.put("os_version", Build.VERSION.RELEASE);

            paramsJO.put("client_id", "4");// android

            if(!TextUtils.isEmpty(aoiToken))
            	paramsJO.put("aoi_token", aoiToken);
            if(!TextUtils.isEmpty(from))
                paramsJO.put("from", from);
            if(!TextUtils.isEmpty(version))
                paramsJO.put("version", version);
            paramsJO.put("sdk_version", ContactManager.getSdkVersion());
            jo.put("params", paramsJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    
    /**
     * Holds a single listener, and a later call replaces it. removeListener makes aoiPost use its
     * shared-preference fallback.
     */
    public void registListener(OnAoiListener listener) {
        this.listener = listener;
    }
    
    public void removeListener() {
        this.listener = null;
    }

    public static interface OnAoiListener {
        public void onAoiResult(String action, boolean success);
    }
}
