package com.chinamobile.mcloud.sdk.base.data.fmaliy.getsyncuploadtaskinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.getgroupsyncuploadtaskinfo.LiteTaskInfo;

import java.util.List;

/**
 * getSyncUploadTaskInfo (JSON, family): how far the given upload tasks got.
 */
public class GetSyncUploadTaskInfoReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * Uses the share group's LiteTaskInfo, so changing that class changes this request as well.
     */
    public List<LiteTaskInfo> taskList;
}
