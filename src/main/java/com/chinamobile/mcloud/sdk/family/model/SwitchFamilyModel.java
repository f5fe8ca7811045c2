/*
 * Sends the family-cloud open API requests for switching family clouds: the account's family
 * clouds page by page, a cloud's members, a WeChat invitation and the available benefit. Each
 * method builds a request object, serializes it with JsonUtil, adds headers from
 * FamilyCommonUtil.getPostHeaders and calls CloudSdkBaseNetWork.requestJson with the caller's
 * Callback, through which results come back. No fields are held, so the methods share no state and
 * have no required order.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

/**
 * 切换家庭云model
 */
public class SwitchFamilyModel {

    /**
     * Account info is built from CloudSdkAccountManager's current user with accountType "1", so
     * getUserInfo must not return null. Unlike MainModel.queryFamilyCloud, no cloud ID is set and
     * paging comes from the caller, so later pages are fetched by passing a higher page number.
     */
    public void requestFamilyList(PageInfo pageInfo, Callback callback) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.commonAccountInfo = commonAccountInfo;
        req.pageInfo = pageInfo;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryFamilyCloud", json, headMaps, callback);
    }

    /**
     * The caller's pageInfo is sent unchanged, with filter 0.
     */
    public void queryCloudMember(String cloudId, PageInfo pageInfo, Callback callback) {
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.cloudID = cloudId;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.filter = 0;
        req.pageInfo = pageInfo;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryCloudMember", json, headMaps, callback);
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
     * Same WechatInvitationReq body as queryWeChatInvitation, sent to queryAvailableBenefit
     * instead.
     */
    public void requestBenefit(String cloudId, Callback callback) {
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudId;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryAvailableBenefit", json, headMaps, callback);
    }
}
