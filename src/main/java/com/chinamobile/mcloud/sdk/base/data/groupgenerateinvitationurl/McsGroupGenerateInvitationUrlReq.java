package com.chinamobile.mcloud.sdk.base.data.groupgenerateinvitationurl;

/**
 * groupGenerateInvitationUrl (JSON): an invitation link to a group for a channel ("2" WeChat, "3" QQ).
 */
public class McsGroupGenerateInvitationUrlReq {
    public String groupID;
    public String inviter;
    public String channelType;
}
