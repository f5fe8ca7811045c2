package com.chinamobile.mcloud.sdk.base.data.updateGroupLatestReadStatus;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * updateGroupLatestReadStatus (JSON): the user has seen the group's news.
 */
public class McsUpdateGroupLatestReadStatusReq {
    public McsAccountInfo operateAccount;
    /**
     * The group whose latest news operateAccount has now read.
     */
    public String groupID;
}
