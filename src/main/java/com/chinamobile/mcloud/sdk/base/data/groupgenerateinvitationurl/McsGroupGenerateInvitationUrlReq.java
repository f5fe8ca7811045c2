package com.chinamobile.mcloud.sdk.base.data.groupgenerateinvitationurl;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * groupGenerateInvitationUrl (JSON): an invitation link to a group for a channel ("2" WeChat, "3" QQ).
 */
public class McsGroupGenerateInvitationUrlReq {
    /**
     * groupID and channelType are plain strings; only inviter is a nested account object.
     */
    public String groupID;
    public McsAccountInfo inviter;
    /**
     * channelType is sent as text, so the codes are "2" and "3", not numbers.
     */
    public String channelType;
}
