/*
 * Queries and removes the members of a family cloud. Both methods attach the caller's common
 * account info and the shared POST headers, serialize the request with JsonUtil, and post it
 * through CloudSdkBaseNetWork. The raw response is passed to the caller's okhttp Callback. The
 * class holds no state.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberReq;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Callback;

public class DeleteMemberModel {
    public void queryMembers(String cloudID, PageInfo pageInfo, Callback callback) {
        QueryCloudMemberReq queryCloudMemberReq = new QueryCloudMemberReq();
        queryCloudMemberReq.cloudID = cloudID;
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        queryCloudMemberReq.commonAccountInfo = mCloudAccountInfo;
        // The member filter is always sent as 0, and paging comes entirely from the caller's
        // pageInfo.
        queryCloudMemberReq.filter = 0;
        queryCloudMemberReq.pageInfo = pageInfo;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String toJson = JsonUtil.object2JsonString(queryCloudMemberReq);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryCloudMember", toJson, map, callback);
    }

    /**
     * Removes the listed accounts from the cloud. The caller's own account travels separately in
     * commonAccountInfo, and the list is sent as given, even if it is null or empty.
     */
    public void deleteMember(String cloudID, List<CommonAccountInfo> commonAccountInfos, Callback callback) {
        DeleteCloudMemberReq deleteCloudMemberReq = new DeleteCloudMemberReq();
        deleteCloudMemberReq.cloudID = cloudID;
        CommonAccountInfo mCloudAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        deleteCloudMemberReq.commonAccountInfo = mCloudAccountInfo;
        deleteCloudMemberReq.memberAccountInfo = commonAccountInfos;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String toJson = JsonUtil.object2JsonString(deleteCloudMemberReq);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteCloudMember", toJson, map, callback);
    }
}
