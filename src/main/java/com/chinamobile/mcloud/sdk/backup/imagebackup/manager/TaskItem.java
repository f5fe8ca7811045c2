/*
 * Holds the state of one backup or restore task: what it acts on (type and action), an attached
 * payload, a 0 to 100 progress value, size counters, two flags and a network limit. Every
 * constructor runs the two-argument one first, which draws a fresh id from StringUtil.getOID, so
 * each instance gets a taskId that has no setter and stays fixed. Choosing WIFI_LIMIT at
 * construction starts the task in WIFIWAITING instead of UNSTART.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskNetLimit;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;

public class TaskItem {
	
	/**节省流量,联网情况*/
	private TaskNetLimit netLimit = TaskNetLimit.NO_LIMIT;
	
	/**任务状态*/
	private TaskStatus status = TaskStatus.UNSTART;
	
	/**用于装入关联数据*/
	private Object datas;
	
	/**任务行为*/
	private TaskAction action;
	
	/**任务action所对应的类型*/
	private TaskActionType type;
	
	/**任务进度,为0到100之间的整数*/
	private int progresss = 0;
	
	/**任务id*/
	private String taskId;
	
	/**是否已经执行过（含执行队列中）*/
	private boolean isInvokered = false;
	
	private int totolSize;
	
	private int doneSize;
	
	/**任务是否被挂起*/
	private boolean isPendding = false;
	
	
	
	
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
	

	
	/**
	 * Status stays at UNSTART and netLimit at NO_LIMIT here; only the four-argument constructor or
	 * the setters change them.
	 */
	public TaskItem(TaskActionType type, TaskAction action){
		this.action = action;
		this.type = type;
		this.taskId = StringUtil.getOID();
	}
	
	public TaskItem(TaskActionType type, TaskAction action,Object datas){
		this(type,action);
		this.datas = datas;
	}
	

	/**
	 * Only WIFI_LIMIT changes the starting status. NO_LIMIT keeps UNSTART, and so does null, which
	 * also makes isWifiLimit return false.
	 */
	public TaskItem(TaskActionType type, TaskAction action,Object datas,TaskNetLimit netLimit){
		this(type,action);
		this.netLimit = netLimit;
		this.datas = datas;
		if(netLimit == TaskNetLimit.WIFI_LIMIT){
			this.status = TaskStatus.WIFIWAITING;
		}
	}
	
	public int getProgresss() {
		return progresss;
	}
	/**
	 * Stores the value as given; nothing here clamps it into the 0 to 100 range the field comment
	 * states.
	 */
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
	 * Unlike the four-argument constructor, this leaves status alone: switching an UNSTART item to
	 * WIFI_LIMIT keeps it UNSTART while isWifiLimit turns true.
	 */
	public void setNetLimit(TaskNetLimit netLimit) {
		this.netLimit = netLimit;
	}
	public boolean isWifiLimit() {
		return this.netLimit == TaskNetLimit.WIFI_LIMIT;
	}
	
	

	
	
	
	
}
