package com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo;

import java.util.List;

/**
 * An upload task (taskID, uploadURL, fileUploadInfos) or one of its files (contentID, fName, pgs: bytes the server has).
 */
public class UploadTaskInfo {
    public String taskID;
    public String uploadURL;
    public List<UploadTaskInfo> fileUploadInfos;
    public String contentID;
    public String fName;
    /**
     * A string: parse it to a number before comparing it with the file's size.
     */
    public String pgs;
}
