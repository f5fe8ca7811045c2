/*
 * Declares the task manager that backup code uses to queue, look up, delete, finish, pause and
 * resume backup and restore tasks by data kind, plus hooks for auto-backup settings, network
 * changes and shutdown; TasksManagerLogic implements it.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager;

import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.logic.ILogic;

import java.util.List;

public interface ITasksManagerLogic extends ILogic {

	/**
	 * Returns a TaskItem rather than a boolean; the implementation gives the first task of that
	 * type, or null.
	 */
	public TaskItem hasTask(TaskActionType contacts);
	
	public void addTask(TaskItem task);
	
	public void deleteTask(String taskId);
	
	public List<TaskItem> getTaskList();

	public TaskItem getRuningItem(TaskActionType actionType);

	public void finishTask(TaskActionType actionType);
	
	public void handleAutoSetting(TaskActionType type);

	public void handlePICAutoSetting(TaskActionType type,TaskAction action);
	
	public void cancelAutoTask(TaskActionType type,TaskAction action);
	
	public void recordPendding(TaskActionType backupAuto);
	
	public void quit();
	
	public void pauseTask(TaskActionType actionType);
	
	public void resumeTask(TaskActionType actionType);
	
	public void handleNetworkChange();

}
