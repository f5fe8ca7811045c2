/*
 * Callbacks for the member screen: the member and WeChat invitation queries report success with a
 * response or failure without one, plus a member-limit value.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;

public interface IMemberView {
    void queryMembersSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

    void queryMembersFailed();

    void queryWeChatInvitationSuccess(WechatInvitationRsp rsp);

    void queryWeChatInvitationFailed();

    void requestMemberLimitSuccess(int limit);
}
