/*
 * Adds a list of group members and the group's total member count to the inherited response
 * fields.
 */
package com.chinamobile.mcloud.sdk.base.data.querygroupmembers;

import com.chinamobile.mcloud.sdk.base.data.McsGroupMember;
import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

import java.util.List;

/**
 * queryGroupMembers reply.
 */
public class McsQueryGroupMembersRsp extends McsNetRespone {
    public List<McsGroupMember> memberList;
    public long totalMemberCount;
}
