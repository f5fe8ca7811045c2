/*
 * Routes calendar tasks to the ICalendarLogic that LogicBuilder supplies. Backup, automatic
 * backup, one-key backup, restore and one-key restore all call reqFromTask. It passes true only
 * when the task's action is BACKUP_AUTO. Delete maps to cancel and resume to resume.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ICalendarLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;

public class TaskCalenderInvoker implements ITaskInvoker{

	private ICalendarLogic logic;
	
	public TaskCalenderInvoker(Context context){
		// The logic is looked up once here and reused for every task this invoker handles.
		logic=(ICalendarLogic)LogicBuilder.getInstance(context).getLogicByInterfaceClass(ICalendarLogic.class);
	}
	
	@Override
	public void invokeBackup(TaskItem task) {
		// Only BACKUP_AUTO yields true; BACKUP and BACKUP_AKEY both pass false.
		logic.reqFromTask(task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO);
	}

	@Override
	public void deleteInvoke(TaskItem task) {
		logic.cancel();
	}

	@Override
	public void invokeBackupAuto(TaskItem task) {
		invokeBackup(task);
	}

	@Override
	public void invokeRestore(TaskItem task) {
		logic.reqFromTask(task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO);
	}

	@Override
	public void invokeRestoreAkey(TaskItem task) {
		invokeRestore(task);
	}

	@Override
	public void invokeBackupAkey(TaskItem task) {
		invokeBackup(task);
	}

	@Override
	public void resumeTask(TaskItem task) {
		logic.resume();
	}

	@Override
	public void pauseTask(TaskItem task) {
	}
}
