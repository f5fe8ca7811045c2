package com.chinamobile.mcloud.sdk.base.data.deletegroup;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * deleteGroup (JSON): dissolves a group.
 */
public class McsDeleteGroupReq {
    /**
     * The account that asks for the group to be dissolved.
     */
    public McsAccountInfo accountInfo;
    public String groupID;
}
