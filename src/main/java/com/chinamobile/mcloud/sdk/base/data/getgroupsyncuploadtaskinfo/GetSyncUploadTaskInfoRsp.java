package com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

import java.util.List;

/**
 * getSyncUploadTaskInfo (share group) reply: the tasks, each with its files.
 */
public class GetSyncUploadTaskInfoRsp extends McsNetRespone {
    /**
     * Each entry is a task whose fileUploadInfos hold its files.
     */
    public List<UploadTaskInfo> uploadTaskInfos;
}
