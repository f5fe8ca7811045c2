/*
 * Task-queue logic, obtained as an ILogic, that schedules and tracks TaskItems per TaskActionType.
 * It adds, finds, finishes, deletes, pauses and resumes tasks, and reacts to network changes and
 * automatic-backup settings.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import com.chinamobile.mcloud.sdk.backup.logic.ILogic;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskActionType;

import java.util.List;

public interface ITasksManagerLogic extends ILogic{

	void handleNetworkChange();//处理网络状况改变后的一些动作
	void handleAutoSetting(TaskActionType type);//处理自动任务设置情况，放进任务队列
	void cancelAutoTask(TaskActionType contacts, TaskAction autoBackupAction);//处理自动备份设置为关闭的逻辑
	void finishTask(TaskActionType contacts);//结束掉某个任务
	/**
	 * Only deletion is keyed by a task's uuid; the other lookups take a TaskActionType.
	 */
	void deleteTask(String uuid);
	TaskItem getRuningItem(TaskActionType contacts);
    void quit();
	TaskItem hasTask(TaskActionType contacts);
	void addTask(TaskItem taskItem);
	void recordPendding(TaskActionType contacts);
	void handlePICAutoSetting(TaskActionType contacts, TaskAction backupAuto);
	List<TaskItem> getTaskList();

    void resumeTask(TaskActionType type);
    void pauseTask(TaskActionType type);
}
