/*
 * Refreshes the login token: it sends the current token and the stored account as XML through the
 * shared network client, and when the reply carries a non-empty token, writes it into the shared
 * UserInfo and caches it. The request is asynchronous, so refreshToken returns before any new
 * token is stored.
 */
package com.chinamobile.mcloud.sdk.base.manager;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.refreshtoken.AutoTokenReq;
import com.chinamobile.mcloud.sdk.base.data.refreshtoken.AutoTokenRsp;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudSdkTokenManager {
    private static CloudSdkTokenManager instance;


    private CloudSdkTokenManager() {
    }

    /**
     * Double-checked lazy creation; the lock is taken only while no instance exists.
     */
    public static CloudSdkTokenManager getInstance() {
        if (instance == null) {
            synchronized (CloudSdkTokenManager.class) {
                if (instance == null) {
                    instance = new CloudSdkTokenManager();
                }
            }
        }
        return instance;
    }

    public void refreshToken(String token) {
        // With no token, for example before login, no request is sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        AutoTokenReq autoTokenReq = new AutoTokenReq();
        autoTokenReq.token = token;
        autoTokenReq.account = userInfo.getAccount();
        // The same account and token go into both the XML header map and the request body.
        Map<String, String> xmlHeader = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), token);
        String xmlContent = XmlUtil.Object2XmlString(autoTokenReq);
        CloudSdkBaseNetWork.getInstance().requestXml("", "https://auth.example:443/tellin/authTokenRefresh.do", xmlContent, xmlHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A failed request, a missing body, a null result from xml2Object or an empty
                // token leaves the stored token as it was.
                if (body != null) {
                    String string = body.string();
                    AutoTokenRsp autoTokenRsp = XmlUtil.xml2Object(string, AutoTokenRsp.class);
                    if (autoTokenRsp != null && !TextUtils.isEmpty(autoTokenRsp.token)) {
                        userInfo.setToken(autoTokenRsp.token);
                        userInfo.cache();
                    }
                }
            }
        });

    }
}
