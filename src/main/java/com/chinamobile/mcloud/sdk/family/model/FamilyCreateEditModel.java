/*
 * Creates and edits family albums and reads family disk information for the signed-in user. Each
 * method builds a request object, serializes it with JsonUtil, adds the shared headers from
 * FamilyCommonUtil, and posts it through CloudSdkBaseNetWork. The caller's okhttp Callback gets
 * the unparsed response. The class keeps no fields, so each call is independent of the others.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud.CreateFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember.ModifyCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud.ModifyFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

public class FamilyCreateEditModel {

    /**
     * 创建家庭相册
     * @param cloudName 家庭相册名称
     *
     */
    public void createFamily(String cloudName, Callback callback){
        CloudSdkAccountManager.getUserInfo();
        CreateFamilyCloudReq req = new CreateFamilyCloudReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudName = cloudName;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/createFamilyCloud", json, map, callback);
    }

    /**
     * Only the caller's own account info is sent with the nickname and cloud ID, so the request
     * names no other member.
     */
    public void modifyMember(String cloudNickName, String cloudID, Callback callback){
        CloudSdkAccountManager.getUserInfo();
        ModifyCloudMemberReq req = new ModifyCloudMemberReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudNickName = cloudNickName;
        req.cloudID = cloudID;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/modifyCloudMember", json, map, callback);
    }

    /**
     * 修改家庭相册
     * @param cloudName 家庭相册名称
     *
     */
    public void modifyFamily(String cloudName, String cloudId, Callback callback){
        // The cloud is identified by cloudId, and only the name field is sent for change.
        CloudSdkAccountManager.getUserInfo();
        ModifyFamilyCloudReq req = new ModifyFamilyCloudReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudName = cloudName;
        req.cloudID = cloudId;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/modifyFamilyCloud", json, map, callback);
    }

    /**
     * 查询家庭相册空间信息
     *
     */
    public void queryFamilyDiskInfo(Callback callback){
        // Unlike the other methods, this one sets no commonAccountInfo on the request. Instead, it
        // builds the account from the current UserInfo with the type fixed at "1".
        UserInfo mcloudUserInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.account = mcloudUserInfo.getAccount();
        accountInfo.accountType = "1";

        // The request takes a list of accounts, so the single current account is wrapped in a
        // one-element list.
        List<CommonAccountInfo> accountInfoList = new ArrayList<>();
        accountInfoList.add(accountInfo);

        GetUserInfoReq req = new GetUserInfoReq();
        req.commonAccountInfoList = accountInfoList;
        String json = JsonUtil.object2JsonString(req);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/getUserInfo", json, map, callback);
    }
}
