package com.chinamobile.mcloud.sdk.base.data.deletegroupmembers;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * deleteGroupMembers reply.
 */
public class McsDeleteGroupMembersRsp extends McsNetRespone {
}
