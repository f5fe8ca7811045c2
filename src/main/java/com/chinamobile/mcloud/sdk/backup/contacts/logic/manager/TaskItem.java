/*
 * Holds the mutable state of one backup or restore task: data kind, action, payload, lifecycle
 * status, progress counts and network restriction, plus an id taken from ConfigUtil.getOID() at
 * construction. TasksManagerLogic rewrites the status, pending and invoked flags as it starts,
 * pauses and resumes the task, so one instance is shared between the manager and its worker
 * threads.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager;

import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskNetLimit;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;

public class TaskItem {

	private TaskAction action;
	private TaskActionType type;
	private Object datas;
	private TaskStatus status;
	private int progresss;
	private String taskId;
	private TaskNetLimit netLimit;
	/**
	 * Set after the first invocation, so a later start calls the invoker's resumeTask instead of
	 * invoking the task again.
	 */
	private boolean isInvokered;
	private int totolSize;
	private int doneSize;
	/**
	 * Set by recordPendding on a running task and cleared when invokeTask starts it again.
	 */
	private boolean isPendding;
	/**
	 * Every task starts UNSTART with progress 0 and no network limit; this constructor leaves
	 * datas null.
	 */
	public TaskItem(TaskActionType type,TaskAction action) {
		this.netLimit = TaskNetLimit.NO_LIMIT;
		this.status = TaskStatus.UNSTART;
		this.progresss = 0;
		this.isInvokered = false;
		this.isPendding = false;
		this.action = action;
		this.type = type;
		taskId = ConfigUtil.getOID();
	}
	
	public TaskItem(TaskActionType type,TaskAction action,Object datas){
		this(type,action);
		this.datas = datas;
	}
	
	/**
	 * A WIFI_LIMIT task starts in WIFIWAITING instead of UNSTART, which places it among the tasks
	 * resumeTask picks up; NO_LIMIT keeps UNSTART.
	 */
	public TaskItem(TaskActionType type,TaskAction action,Object datas,TaskNetLimit netLimit){
		this(type,action);
		this.netLimit = netLimit;
		this.datas = datas;
		if(netLimit == TaskNetLimit.WIFI_LIMIT){
			status = TaskStatus.WIFIWAITING;
		}
	}

	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	public TaskAction getAction() {
		return action;
	}

	public void setAction(TaskAction action) {
		this.action = action;
	}

	public TaskActionType getType() {
		return type;
	}

	public void setType(TaskActionType type) {
		this.type = type;
	}

	public Object getDatas() {
		return datas;
	}

	public void setDatas(Object datas) {
		this.datas = datas;
	}

	public int getProgresss() {
		return progresss;
	}

	public void setProgresss(int progresss) {
		this.progresss = progresss;
	}

	public String getTaskId() {
		return taskId;
	}

	public boolean isInvokered() {
		return isInvokered;
	}

	public void setInvokered(boolean isInvokered) {
		this.isInvokered = isInvokered;
	}

	public int getTotolSize() {
		return totolSize;
	}

	public void setTotolSize(int totolSize) {
		this.totolSize = totolSize;
	}

	public int getDoneSize() {
		return doneSize;
	}

	public void setDoneSize(int doneSize) {
		this.doneSize = doneSize;
	}

	public boolean isPendding() {
		return isPendding;
	}

	public void setPendding(boolean isPendding) {
		this.isPendding = isPendding;
	}

	/**
	 * Changes only the limit; unlike the four-argument constructor, it leaves status as it is.
	 */
	public void setNetLimit(TaskNetLimit netLimit){
		this.netLimit = netLimit;
	}
	
	public boolean isWifiLimit(){
		return netLimit == TaskNetLimit.WIFI_LIMIT;
	}
}
