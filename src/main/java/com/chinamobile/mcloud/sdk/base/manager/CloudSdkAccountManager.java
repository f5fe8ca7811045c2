/*
 * Holds one lazily created UserInfo for the SDK; saving a login response and clearing both go
 * through getUserInfo, so neither needs an earlier call.
 */
package com.chinamobile.mcloud.sdk.base.manager;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.thirdlogin.McsThirdLoginRsp;

public class CloudSdkAccountManager {
    private static UserInfo userInfo;

    public static void saveUserInfo(McsThirdLoginRsp rsp) {
        CloudSdkAccountManager.getUserInfo().saveData(rsp);
    }

    public static void clearUserInfo() {
        CloudSdkAccountManager.getUserInfo().clearUserInfo();
        CloudSdkAccountManager.getUserInfo().clearCache();
    }

    public static UserInfo getUserInfo() {
        // First use creates it and calls getCache before returning it.
        if (null == userInfo) {
            userInfo = new UserInfo();
            userInfo.getCache();
        }
        return userInfo;
    }
}
