/*
 * Sends three family-cloud open API requests for one cloud: its member list, a WeChat invitation
 * and the available benefit. Each method fills a request with the cloud ID and the account info
 * from FamilyCommonUtil, serializes it with JsonUtil and passes it, with headers from
 * FamilyCommonUtil.getPostHeaders, to CloudSdkBaseNetWork.requestJson along with the caller's
 * Callback. The class has no fields, so calls are independent and may come in any order.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationReq;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

public class MemberModel {

    /**
     * pageInfo is sent as given, so the caller chooses page number and size; filter is 0 on every
     * call.
     */
    public void queryMembers(String cloudId, PageInfo pageInfo, Callback callback) {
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
     * Reuses WechatInvitationReq, so it sends the same body as queryWeChatInvitation, only to the
     * queryAvailableBenefit endpoint.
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
