package com.chinamobile.mcloud.sdk.base.data.groupupdatemember;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * groupUpdateMember (JSON): the user's nick name in a group.
 */
public class McsGroupUpdateMemberReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    /**
     * nickName is the only value changed; accountInfo and groupID pick the member.
     */
    public String nickName;
}
