/*
 * Operations a task manager calls to start, delete, pause or resume one TaskItem for a given kind
 * of data.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

public interface ITaskInvoker {
	public void invokeBackup(TaskItem task);
	public void deleteInvoke(TaskItem task);
	public void invokeBackupAuto(TaskItem task);
	public void invokeRestore(TaskItem task);
	void invokeRestoreAkey(TaskItem task);
	void invokeBackupAkey(TaskItem task);
	void resumeTask(TaskItem task);
	void pauseTask(TaskItem task);
}
