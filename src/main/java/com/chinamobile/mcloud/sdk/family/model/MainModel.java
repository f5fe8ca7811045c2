/*
 * Sends family-cloud open API requests: the account's family clouds, a cloud's members, a
 * create-document call, a WeChat invitation and the available benefit. Every method follows one
 * path: fill a request object with cloud ID and account info, serialize it with JsonUtil, take
 * headers from FamilyCommonUtil.getPostHeaders and hand URL, JSON, headers and the caller's
 * Callback to CloudSdkBaseNetWork.requestJson. The only field is a log tag, so the methods share
 * no state and need no call order.
 */
package com.chinamobile.mcloud.sdk.family.model;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc.CreateCloudDocReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

public class MainModel {
    private static final String TAG = "MainModel";

    /**
     * Account info is built from CloudSdkAccountManager's current user with accountType "1", not
     * taken from FamilyCommonUtil.getCommonAccountInfo; getUserInfo must return a user here, since
     * getAccount is called on it without a check.
     */
    public void queryFamilyCloud(String cloudID, Callback callback) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        // A null or empty cloudID leaves CloudID unset by this method; a non-empty one is copied
        // in as given.
        if (!TextUtils.isEmpty(cloudID)) {
            req.CloudID = cloudID;
        }
        req.commonAccountInfo = commonAccountInfo;
        // Paging is fixed at page 1 with page size 99, so callers cannot ask for a later page
        // through this method.
        PageInfo info = new PageInfo();
        info.setPageSize(99);
        info.setPageNum(1);
        req.pageInfo = info;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        // The whole request body, account included, goes to the debug log before sending.
        Logger.d(TAG, "jonStr = " + json);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryFamilyCloud", json, headMaps, callback);
    }

    /**
     * The caller's pageInfo is sent unchanged and filter is 0 on every call.
     */
    public void queryCloudMember(String cloudID, PageInfo pageInfo, Callback callback) {
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.filter = 0;
        req.pageInfo = pageInfo;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        Logger.d(TAG, "jonStr = " + json);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryCloudMember", json, headMaps, callback);
    }

    /**
     * cloudID, docLibName and path are sent as given, with account info built from the current
     * user as in queryFamilyCloud; unlike the query methods, nothing is logged.
     */
    public void createCatalogExt(String cloudID, String docLibName, String path, Callback callback) {
        CreateCloudDocReq req = new CreateCloudDocReq();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        req.commonAccountInfo = commonAccountInfo;
        req.cloudID = cloudID;
        req.docLibName = docLibName;
        req.path = path;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/createCloudDocV2", json, headMaps, callback);
    }

    public void queryWeChatInvitation(String cloudId, Callback callback) {
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudId;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/wechatInvitation", json, headMaps, callback);
    }

    /**
     * Reuses WechatInvitationReq, so the body matches queryWeChatInvitation and only the endpoint
     * differs; a change to that request type changes both calls.
     */
    public void queryBenefit(String cloudId, Callback callback) {
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudId;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryAvailableBenefit", json, headMaps, callback);
    }
}
