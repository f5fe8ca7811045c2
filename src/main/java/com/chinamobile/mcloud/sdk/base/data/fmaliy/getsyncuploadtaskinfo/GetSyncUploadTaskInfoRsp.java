/*
 * Holds the family getSyncUploadTaskInfo reply behind a getter and setter. Its list uses this
 * package's UploadTaskInfo, not the share-group class of the same name.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getsyncuploadtaskinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadTaskInfo;

import java.util.List;

/**
 * getSyncUploadTaskInfo reply.
 */
public class GetSyncUploadTaskInfoRsp extends BaseRsp {
    private List<UploadTaskInfo> uploadTaskInfos;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<UploadTaskInfo> getUploadTaskInfos() {
        return uploadTaskInfos;
    }

    public void setUploadTaskInfos(List<UploadTaskInfo> uploadTaskInfos) {
        this.uploadTaskInfos = uploadTaskInfos;
    }
}
