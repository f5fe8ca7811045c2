/*
 * Gson target of the task-detail reply: the result status plus the detail that carries the content
 * list.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.io.Serializable;

public class QryCloudChangDetailTaskRsp implements Serializable {
    /**
     * 结果集
     */
    @SerializedName(value = "result")
    public Result result;

    @SerializedName(value = "qryCloudChangTaskDetail")
    public QryCloudChangTaskDetail qryCloudChangTaskDetail;
}
