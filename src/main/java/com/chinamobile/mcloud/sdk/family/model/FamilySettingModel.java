/*
 * Handles a family album's settings screen: listing members, getting a WeChat invitation, leaving
 * or dissolving the album, hiding it on TV, and querying its space benefits. Each method puts the
 * cloud ID and the caller's common account info into a request, serializes it with JsonUtil, and
 * posts it with the shared FamilyCommonUtil headers through CloudSdkBaseNetWork. The raw response
 * is handed to the caller's okhttp Callback. No state is kept between calls.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud.DeleteFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.hidefamilycloudontv.HideFamilyCloudOnTVReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.quitfamilycloud.QuitFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

public class FamilySettingModel {
    /**
     * 查询家庭相册成员信息
     *
     */
    public void queryMembers(String cloudID, PageInfo pageInfo, Callback callback) {
        // Builds the same request as DeleteMemberModel.queryMembers, with the filter at 0 and
        // paging from pageInfo.
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.cloudID = cloudID;
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.commonAccountInfo = mCloudAccountInfo;
        req.filter = 0;
        req.pageInfo = pageInfo;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryCloudMember", json, map, callback);

    }

    /**
     * 微信邀请链接
     * @param cloudID 家庭相册id
     *
     */
    public void queryWeChatInvitation(String cloudID, Callback callback) {
        // The invitation content comes back in the raw response, and parsing it is up to the
        // callback.
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudID;
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.commonAccountInfo = mCloudAccountInfo;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/wechatInvitation", json, map, callback);
    }

    /**
     * 退出家庭相册
     * @param cloudID 要退出的相册id
     *
     */
    public void quitFamily(String cloudID, Callback callback) {
        CloudSdkAccountManager.getUserInfo();
        // Quitting and dissolving send identical fields, the cloud ID and the caller's account, so
        // the endpoint alone tells the server which action to take.
        QuitFamilyCloudReq req = new QuitFamilyCloudReq();
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.commonAccountInfo = mCloudAccountInfo;
        req.cloudID = cloudID;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/quitFamilyCloud", json, map, callback);
    }

    /**
     * 解散家庭相册
     * @param cloudID 要解散的相册id
     *
     */
    public void deleteFamily(String cloudID, Callback callback) {
        CloudSdkAccountManager.getUserInfo();
        // The body matches quitFamily's, and only the target endpoint differs.
        DeleteFamilyCloudReq req = new DeleteFamilyCloudReq();
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.commonAccountInfo = mCloudAccountInfo;
        req.cloudID = cloudID;

        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteFamilyCloud", json, map, callback);
    }

    /**
     * 设置家庭相册在TV隐藏
     * @param cloudID 要隐藏的相册id
     * @param hiddenOnTV 是否隐藏
     *
     */
    public void hideFamilyOnTv(String cloudID, int hiddenOnTV, Callback callback) {
        CloudSdkAccountManager.getUserInfo();
        HideFamilyCloudOnTVReq req = new HideFamilyCloudOnTVReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudID;
        // hiddenOnTV is sent as the caller passed it, with no local range check.
        req.hiddenOnTV = hiddenOnTV;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/hideFamilyCloudOnTV", json, map, callback);
    }

    /**
     * 查询家庭相册空间权益
     *
     * @param cloudID 家庭相册id
     * @param callback 回调请求结果的接口
     */
    public void requestBenefit(String cloudID, Callback callback){
        // The body reuses WechatInvitationReq, so it carries the same two fields as the invitation
        // query: the cloud ID and the caller's account info.
        WechatInvitationReq req = new WechatInvitationReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryAvailableBenefit", json, map, callback);
    }
}
