/*
 * Inherits the common reply fields from McsNetRespone and adds the group that was created.
 */
package com.chinamobile.mcloud.sdk.base.data.creategroup;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;

/**
 * createGroup reply: the new group.
 */
public class McsCreateGroupRsp extends McsNetRespone {
    public McsShareGroup groupInfo;
}
