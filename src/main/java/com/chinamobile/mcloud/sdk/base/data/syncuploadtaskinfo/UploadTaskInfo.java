/*
 * One uploadTaskInfo entry of the array: the task id, its upload address, and its files with their
 * progress.
 */
package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An upload task: its id, address and files.
 */
@Root(name = "uploadTaskInfo", strict = false)
public class UploadTaskInfo {
    @Element(name = "taskID", required = false)
    public String taskID;
    @Element(name = "uploadURL", required = false)
    public String uploadURL;
    /**
     * null when the task lists no files.
     */
    @Element(name = "fileUploadInfos", required = false)
    public FileUploadInfos fileUploadInfos;
}
