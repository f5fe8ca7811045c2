/*
 * Top-level cloud change task returned by the task query. It holds the id, account, two
 * capacities, type, total and finished counts, status, and its subtasks. Counts are ints and
 * capacities are longs, and the status codes follow the same 0 to 5 scheme as SubTask.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Task implements Serializable {
    /**
     * 任务ID
     *同步的时候采用这个ID 作为请求云端分块信息接口使用的标记
     */
    @SerializedName(value = "taskID")
    public String taskID;

    /**
     * 账号 （中国移动手机号/123456）
     */
    @SerializedName(value = "account")
    public String account ;


    /**
     * 此备份子任务整体容量
     */
    @SerializedName(value = "taskCapacity")
    public long taskCapacity;


    /**
     * 图片任务总大小
     */
    @SerializedName(value = "totalCapacity")
    public long totalCapacity;


    /**
     * 任务类型
     */
    @SerializedName(value = "taskName")
    public String taskName;


    /**
     * 备份任务总数量
     */
    @SerializedName(value = "totalNum")
    public int totalNum;


    /**
     * 任务状态:
     * 0开始运行
     * 1运行中
     * 2成功
     * 3失败
     * 4取消
     * 5取消中
     */
    @SerializedName(value = "taskStatus")
    public int taskStatus;

    /**
     * 已完成数量：该任务下已完成的子任务数量（不管成功失败）
     */
    @SerializedName(value = "finishNum")
    public int finishNum;


    /**
     * 子任务列表
     */
    @SerializedName(value = "subTaskList")
    public List<SubTask> subTaskList;
}
