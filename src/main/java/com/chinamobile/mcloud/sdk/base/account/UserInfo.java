/*
 * Holds the logged-in user's area code, province code, account, token and user id, and persists
 * them as one JSON string in shared preferences. saveData copies a login response into the fields
 * and then calls cache, while getCache reads the JSON back into the fields. The account is kept
 * encrypted, both in its field and in storage, and only getAccount decrypts it. clearUserInfo
 * resets the in-memory fields and clearCache removes the stored entry, so each one affects only
 * its own copy.
 */
package com.chinamobile.mcloud.sdk.base.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.CloudSdkAesCryptUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Preference key under which cache writes the whole JSON object, and from which getCache reads
     * it and clearCache removes it.
     */
    private final String KEY_SHARE_PREFERENCE_USER_INFO = "key_share_preference_user_info";
    private final String AREACODE = "AREACODE";
    private final String PROVCODE = "PROVCODE";
    private final String ACCOUNT = "ACCOUNT";
    private final String TOKEN = "TOKEN";
    private final String USERID = "USERID";

    private String areaCode = "";
    private String provCode = "";
    private String account = "";
    private String token = "";
    private String userid = "";

    /**
     * The field holds ciphertext, so this decrypts it with the same fixed key that setAccount
     * uses. If decryption throws, the stack trace is printed and null is returned.
     */
    public String getAccount() {
        try {
            return CloudSdkAesCryptUtil.decrypt("YOUR_AES_KEY", account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvCode() {
        return provCode;
    }


    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    /**
     * Stores the encrypted form. If encryption throws, the previous value is kept unchanged.
     */
    public void setAccount(String account) {
        try {
            this.account = CloudSdkAesCryptUtil.encrypt("YOUR_AES_KEY", account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * A null response is ignored, leaving the fields and storage untouched. Otherwise each field
     * is overwritten from the response before cache writes them out.
     */
    public void saveData(McsThirdLoginRsp data) {
        if (data == null) {
            return;
        }

        setAccount(data.account);
        setUserid(data.userid);
        setToken(data.token);
        setAreaCode(data.areaCode);
        setProvCode(data.provCode);

        cache();
    }

    /**
     * 缓存登录信息
     */
    public void cache() {
        // Without a global context nothing is written and no error is reported. The account goes
        // out as its encrypted field value, and apply commits asynchronously.
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context != null) {
            SharedPreferences shareInfo = SharePreferencesUtil.getSharePreferences(context);
            SharedPreferences.Editor editor = shareInfo.edit();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ACCOUNT, account);
                jsonObject.put(USERID, userid);
                jsonObject.put(TOKEN, token);
                jsonObject.put(AREACODE, areaCode);
                jsonObject.put(PROVCODE, provCode);

                editor.putString(KEY_SHARE_PREFERENCE_USER_INFO, jsonObject.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取登录信息
     */
    public void getCache() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context != null) {
            SharedPreferences shareInfo = SharePreferencesUtil.getSharePreferences(context);
            // When nothing is stored the default is an empty string, which the JSON parser rejects
            // with a JSONException. The catch then leaves every field as it was. Keys missing from
            // a stored object become empty strings.
            String cache = shareInfo.getString(KEY_SHARE_PREFERENCE_USER_INFO, "");
            try {
                JSONObject jsonObject = new JSONObject(cache);
                // Read back as ciphertext, matching what cache wrote, so that getAccount can
                // decrypt it.
                account = jsonObject.optString(ACCOUNT, "");
                userid = jsonObject.optString(USERID, "");
                token = jsonObject.optString(TOKEN, "");
                areaCode = jsonObject.optString(AREACODE, "");
                provCode = jsonObject.optString(PROVCODE, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除登录信息
     */
    public void clearUserInfo() {
        // Only the in-memory fields are cleared. The stored JSON stays until clearCache is called,
        // and a later getCache would restore it.
        setAccount("");
        setUserid("");
        setToken("");
        setAreaCode("");
        setProvCode("");
    }

    /**
     * 清除缓存登录信息
     */
    public void clearCache() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        if (context != null) {
            SharedPreferences shareInfo = SharePreferencesUtil.getSharePreferences(context);
            SharedPreferences.Editor editor = shareInfo.edit();
            editor.remove(KEY_SHARE_PREFERENCE_USER_INFO);
            editor.apply();
        }
    }
}
