/*
 * Groups one album upload task: its task ID, the upload URL and a list of FileUploadInfo entries.
 * The list is stored and returned as the same reference, so editing the returned list changes this
 * task; until the setter runs, the getter returns null.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.util.List;

/**
 * UploadTaskInfo：云相册上传任务信息
 * <p>
 * 
 * <li>类型：DTO
 */
public class UploadTaskInfo
{
    private String taskID;

    private String uploadURL;

    private List<FileUploadInfo> fileUploadInfos;

    public void setFileUploadInfos(List<FileUploadInfo> fileUploadInfos)
    {
        this.fileUploadInfos = fileUploadInfos;
    }

    public List<FileUploadInfo> getFileUploadInfos()
    {
        return fileUploadInfos;
    }

    public void setTaskID(String taskID)
    {
        this.taskID = taskID;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public void setUploadURL(String uploadURL)
    {
        this.uploadURL = uploadURL;
    }

    public String getUploadURL()
    {
        return uploadURL;
    }
}
