package com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo;

/**
 * An upload task to ask about.
 */
public class LiteTaskInfo {
    /**
     * The uploadTaskID that an upload request returned.
     */
    public String taskID;
    public String contentID;
    public String path;
}
