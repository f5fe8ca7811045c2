package com.chinamobile.mcloud.sdk.base.data.getgroupfileuploadurl;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsUploadContent;

/**
 * getGroupFileUploadURL (JSON): an upload task for a file in a group catalog (path).
 */
public class McsGetGroupFileUploadURLReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public String path;
    public long fileCount;
    public long totalSize;
    public long manualRename;
    /**
     * One file per request here, so fileCount is 1 and totalSize equals that file's size.
     */
    public McsUploadContent uploadContent;
}
