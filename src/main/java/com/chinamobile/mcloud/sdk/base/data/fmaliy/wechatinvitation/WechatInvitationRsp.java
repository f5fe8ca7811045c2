/*
 * Adds the invitation link and the invitation code to BaseRsp's shared reply fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * wechatInvitation reply.
 */
public class WechatInvitationRsp extends BaseRsp {
    public String invitationURL;
    public String invitationCode;
}
