/*
 * Holds the state of one queued backup or restore task: its type, action, status, network limit,
 * progress counters, flags and an untyped payload. The manager reads and rewrites the status and
 * the invoked and pending flags as it schedules, so each item is shared, mutable state. A
 * WIFI_LIMIT item starts in WIFIWAITING; any other item starts in UNSTART.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskNetLimit;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.backup.util.NumberUtils;

public class TaskItem {

	/**
	 * The manager relaunches a pending picture one-key restore on a stable network only while this
	 * is 0, and only the setter changes it.
	 */
	private int totolSize;
	private int doneSize;

	private TaskNetLimit netLimit = TaskNetLimit.NO_LIMIT;
	/**
	 * 任务状态
	 */
	private TaskStatus status = TaskStatus.UNSTART;
	/**
	 * 任务执行类型
	 */
	private TaskAction action;

	/**
	 * 任务类型
	 */
	private TaskActionType type;

	/**
	 * 任务id
	 */
	private String taskId;

	/**
	 * 当前的进度
	 */
	private int progresss = 0;
	
	/**
	 * 当前是否被调用
	 */
	private boolean isInvokered = false;
	
	/**
	 * 当前是否被挂起了
	 */
	private boolean isPendding = false;

	/**
	 * 额外参数
	 */
	private Object datas;

	public TaskItem(TaskActionType type, TaskAction action) {
		this.action = action;
		this.type = type;
		// The id is the millisecond clock followed by five random digits, joined as a string:
		// 1234567890123 and "04219" give "123456789012304219". Leading zeros survive because this
		// is concatenation, not addition.
		taskId = System.currentTimeMillis() + getRadomNum(5);
	}

	public static String getRadomNum(int len) {
		if (len <= 0)
			len = 10;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			// Each digit is the random double times 10, truncated, so a draw of 0.734 appends 7. A
			// length of 0 or less falls back to ten digits.
			sb.append((int) (NumberUtils.getRandom().nextDouble() * 10));
		}

		return sb.toString();
	}
	public TaskItem(TaskActionType type, TaskAction action, Object datas) {
		this(type, action);
		this.datas = datas;
	}
	
	/**
	 * 
	 * @param type 任务类型
	 * @param action 任务执行类型
	 * @param datas  额外参数
	 * @param netLimit 网络限制
	 */
	public TaskItem(TaskActionType type, TaskAction action, Object datas,
			TaskNetLimit netLimit) {
		this(type, action);
		this.netLimit = netLimit;
		this.datas = datas;
		/** 有WIFI限制的任务先等待WIFI **/
		if (netLimit == TaskNetLimit.WIFI_LIMIT) {
			// Starting in WIFIWAITING places the item in the manager's wifi-waiting pass rather
			// than its unstarted pass.
			this.status = TaskStatus.WIFIWAITING;
		}
	}

	// 读写器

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

	/**
	 * False makes the manager's next launch call the invoke method for the action; true makes it
	 * call resumeTask instead.
	 */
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

	public void setNetLimit(TaskNetLimit net) {
		this.netLimit = net;
	}
	
	public boolean isWifiLimit() {
		return (netLimit == TaskNetLimit.WIFI_LIMIT);
	}
}
