/*
 * Maps the server's upload-task reply: a task ID, the upload URL and an array of per-file resume
 * points. Elements are optional and unknown ones are ignored. fileUploadInfos stays null when
 * absent, and Arrays.toString then prints it as "null".
 */
package com.huawei.mcs.cloud.trans.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 上传任务信息
 */
@Root(name = "uploadTaskInfo", strict = false)
public class UploadTaskInfo
{
    @Element(name = "taskID", required = false)
    public String taskID; // 任务ID
    
    @Element(name = "uploadURL", required = false)
    public String uploadURL; // 文件上传URL
    
    @ElementArray(name = "fileUploadInfos", required = false)
    public FileUploadInfo[] fileUploadInfos; // 断点续传信息
    
    @Override
    public String toString()
    {
        return "UploadTaskInfo [taskID=" + taskID + ", uploadURL=" + uploadURL + ", fileUploadInfos="
                + Arrays.toString(fileUploadInfos) + "]";
    }
}
