/*
 * Contract for the task queue that coordinates backup work by TaskEnum.TaskActionType. It adds,
 * lists, deletes, finds and reports running TaskItem entries. It also handles pause, resume,
 * finish and pendding records, network changes, auto-setting changes and cancellation of automatic
 * tasks. BackupTaskManager.pause fetches it through LogicBuilder when pausing for a network
 * change, and asks it for the running PICS and VIDEO items.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import com.chinamobile.mcloud.sdk.backup.logic.ILogic;

import java.util.List;

/**
 * TasksManagerLogic Interface
 *
 */
public interface ITasksManagerLogic extends ILogic {

    void finishTask(TaskEnum.TaskActionType actionType);

    void recordPendding(TaskEnum.TaskActionType actionType);

    /**
     * 处理网络相关的逻辑
     */
    void handleNetworkChange();

    /**
     * 取消自动任务
     *
     * @param actionType
     * @param action
     *            @see TaskEnum.TaskAction
     */
    void cancelAutoTask(TaskEnum.TaskActionType actionType, TaskEnum.TaskAction action);

    void handlePICAutoSetting(TaskEnum.TaskActionType actionType, TaskEnum.TaskAction action);

    /**
     * 处理自动备份开关变化后的逻辑
     */
    void handleAutoSetting(TaskEnum.TaskActionType actionType);

    void pauseTask(TaskEnum.TaskActionType actionType);

    void resumeTask(TaskEnum.TaskActionType actionType);

    TaskItem getRuningItem(TaskEnum.TaskActionType actionType);

    /**
     * 添加队列
     *
     * @param aItem
     */
    void addTask(TaskItem aItem);

    /**
     * 获取任务队列
     *
     * @return
     */
    List<TaskItem> getTaskList();

    void deleteTask(String taskID);

    /**
     * 检查当前是否有任务在队列中
     *
     * @return
     */
    TaskItem hasTask(TaskEnum.TaskActionType type);

    // 注销
    void quit();

}
