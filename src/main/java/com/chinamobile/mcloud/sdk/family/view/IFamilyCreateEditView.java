/*
 * Callbacks for four requests on the family create and edit page; each request has a success and a
 * failure method, both taking that request's reply type.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud.ModifyFamilyCloudRsp;

/**
 * 创建家庭、修改家庭名称和我的昵称的回调
 */
public interface IFamilyCreateEditView {
    void createFamilySuccess(CreateFamilyCloudRsp obj);

    void createFamilyFailed(CreateFamilyCloudRsp obj);

    void modifyMemberSuccess(ModifyCloudMemberRsp obj);

    void modifyMemberFailed(ModifyCloudMemberRsp obj);

    void modifyFamilySuccess(ModifyFamilyCloudRsp obj);

    void modifyFamilyFailed(ModifyFamilyCloudRsp obj);

    /**
     * Disk info arrives as a user info reply.
     */
    void queryFamilyDiskInfoSuccess(GetUserInfoRsp rsp);

    void queryFamilyDiskInfoFailed(GetUserInfoRsp rsp);
}
