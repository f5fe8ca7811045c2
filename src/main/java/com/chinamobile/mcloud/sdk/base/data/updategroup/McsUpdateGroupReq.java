package com.chinamobile.mcloud.sdk.base.data.updategroup;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * updateGroup (JSON): a group's name and head picture.
 */
public class McsUpdateGroupReq {
    /**
     * The account making the change; groupID selects the group to update.
     */
    public McsAccountInfo accountInfo;
    public String groupID;
    public String groupName;
    public long headType;
    public String headUrl;
}
