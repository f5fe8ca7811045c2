package com.chinamobile.mcloud.sdk.base.data.querygroupmembers;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;

/**
 * queryGroupMembers (JSON): a page of a group's members.
 */
public class McsQueryGroupMembersReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    /**
     * The page of members asked for.
     */
    public McsPageParameter pageParameter;
}
