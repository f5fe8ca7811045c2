/*
 * Maps the array element of the syncUploadTaskInfo reply.
 */
package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The tasks of a syncUploadTaskInfo reply.
 */
@Root(name = "array", strict = false)
public class McsFileUploadInfoList {
    /**
     * Inline, so each uploadTaskInfo child of array becomes one UploadTaskInfo with no wrapper in
     * between.
     */
    @ElementList(name = "uploadTaskInfoList", entry = "uploadTaskInfo", inline = true, required = false)
    public List<UploadTaskInfo> uploadTaskInfoList;
}
