package com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo;

import com.chinamobile.mcloud.sdk.base.data.AccountInfo;

import java.util.List;

/**
 * getSyncUploadTaskInfo (JSON, share group): how far the given upload tasks got.
 */
public class GetSyncUploadTaskInfoReq {
    public AccountInfo accountInfo;
    /**
     * Several tasks may be asked about in one call.
     */
    public List<LiteTaskInfo> taskList;
}
