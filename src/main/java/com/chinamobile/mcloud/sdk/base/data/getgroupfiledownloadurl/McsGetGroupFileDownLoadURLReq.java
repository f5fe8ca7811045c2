package com.chinamobile.mcloud.sdk.base.data.getgroupfiledownloadurl;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * getGroupFileDownLoadURL (JSON): a group file's download address.
 */
public class McsGetGroupFileDownLoadURLReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public String contentID;
    /**
     * The catalog holding contentID, within the group named by groupID.
     */
    public String path;
}
