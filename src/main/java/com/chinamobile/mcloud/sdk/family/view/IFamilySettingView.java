/*
 * Callback contract for the family settings screen. Delete, member query, hide-on-TV, quit and
 * WeChat invitation each report through a success method carrying the response or a failure method
 * with no arguments; the member limit has only a success callback, which passes an int.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.hidefamilycloudontv.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.quitfamilycloud.QuitFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;

public interface IFamilySettingView {
    void deleteFamilySuccess(DeleteFamilyCloudRsp deleteFamilyCloudRsp);

    void deleteFamilyFailed();

    void queryMembersSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

    void queryMembersFailed();

    void hideFamilyOnTvSuccess(HideFamilyCloudOnTVRsp hideFamilyCloudOnTVRsp);

    void hideFamilyOnTvFailed();

    void quitFamilySuccess(QuitFamilyCloudRsp quitFamilyCloudRsp);

    void quitFamilyFailed();

    void queryWeChatInvitationFailed();

    void queryWeChatInvitationSuccess(WechatInvitationRsp rsp);

    void requestMemberLimitSuccess(int limit);
}
