/*
 * Reply of the task query: the result status and the task with its subtasks.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.huawei.mcs.cloud.groupshare.data.Result;

public class QryCloudChangTaskRsp {
    /**
     * 结果集
     */
    public Result result;


    /**
     * 备份任务结果
     */
    public Task qryCloudChangTask;

}
