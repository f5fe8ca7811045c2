/*
 * One subtask of a cloud change task, mapped by Gson. It holds the id, type, status code, total
 * and finished counts, total capacity and the content entries.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubTask implements Serializable {

    /**
     * 子任务ID
     */
    @SerializedName(value = "subTaskObjectID")
    public String subTaskObjectID;

    /**
     * 子任务类型  MSB1：备份子任务
     */
    @SerializedName(value = "subTaskName")
    public String subTaskName;

    /**
     * 子任务状态:
     * 0开始运行
     * 1运行中
     * 2成功
     * 3失败
     * 4取消
     * 5取消中
     */
    @SerializedName(value = "subTaskStatus")
    public int subTaskStatus;

    /**
     * 图片子任务总数
     */
    @SerializedName(value = "subTaskTotalNum")
    public int subTaskTotalNum ;

    /**
     * 子任务已完成数量
     */
    @SerializedName(value = "subTaskFinishNum")
    public int subTaskFinishNum ;

    /**
     * 备份子任务整体容量
     */
    @SerializedName(value = "subTaskCapacity")
    public long subTaskCapacity;

    /**
     * 内容列表
     */
    @SerializedName(value = "contentIDList")
    public ContentDetail[] contentIDList;
}
