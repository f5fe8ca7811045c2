package com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * wechatInvitation (JSON): an invitation (link and code) to a family cloud.
 */
public class WechatInvitationReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * The cloud the invitation leads into; one call makes one invitation.
     */
    public String cloudID;
}
