package com.chinamobile.mcloud.sdk.base.data.deletegroupmembers;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

import java.util.List;

/**
 * deleteGroupMembers (JSON): takes members out of a group (or the user themself).
 */
public class McsDeleteGroupMembersReq {
    /**
     * The acting account; memberAccountList may name this same account.
     */
    public McsAccountInfo optAccountInfo;
    public String groupID;
    public List<McsAccountInfo> memberAccountList;
}
