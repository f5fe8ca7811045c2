/*
 * Callbacks for the family-switching screen: the family list, WeChat invitation and member queries
 * each report success with their response or failure without one; the member limit arrives as an
 * int.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;

public interface ISwitchFamilyView {
    void familyListSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp);

    void familyListFailed();

    void queryWeChatInvitationSuccess(WechatInvitationRsp rsp);

    void queryWeChatInvitationFailed();

    void queryMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

    void queryMemberFailed();

    void requestMemberLimitSuccess(int limit);

}
