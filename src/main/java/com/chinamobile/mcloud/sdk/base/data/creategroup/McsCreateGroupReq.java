package com.chinamobile.mcloud.sdk.base.data.creategroup;

import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;

/**
 * createGroup (JSON): makes a share group.
 */
public class McsCreateGroupReq {
    /**
     * The group to create is sent as a whole McsShareGroup.
     */
    public McsShareGroup groupInfo;
}
