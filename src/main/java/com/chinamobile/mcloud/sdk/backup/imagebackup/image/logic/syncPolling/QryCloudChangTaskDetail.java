/*
 * Detail of one task and subtask as returned by the detail query. It holds the total count as a
 * string, unlike Task's int, plus the content entries.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QryCloudChangTaskDetail implements Serializable {
    /**
     * 任务ID
     */
    @SerializedName(value = "taskID")
    public String taskID;

    /**
     * 子任务ID
     */
    @SerializedName(value = "subTaskID")
    public String subTaskID;

    /**
     * 账号 （中国移动手机号/123456）
     */
    @SerializedName(value = "account")
    public String account;


    /**
     * 任务内容条目总数
     */
    @SerializedName(value = "totalNum")
    public String totalNum;


    /**
     * 内容列表
     */
    @SerializedName(value = "contentIDList")
    public ContentDetail[] contentIDList;

}
