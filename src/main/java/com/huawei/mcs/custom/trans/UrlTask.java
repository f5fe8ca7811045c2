/*
 * Manages URL download tasks through one shared instance built on the same base class, keeping
 * their state in UrlTaskInfoCenter instead of the file center. load clears the center and refills
 * it from stored URL tasks, and addTask queues one downloadURL node through the base addTasks. The
 * protected overrides bind the base hooks to the URL center, while scheduling and running are left
 * to the base class.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.UrlTaskInfoCenter;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

public class UrlTask extends TransTask {
	private static final String TAG = "UrlTask";
	/**
	 * Created eagerly; getInstance returns this object every time.
	 */
	private static UrlTask mInstance = new UrlTask();

	public static synchronized UrlTask getInstance() {
		return mInstance;
	}

	public TransNode[] list() {
		return getCurTaskLst();
	}

	/**
	 * Like the file variant, but without copying event IDs from the custom table. It returns null
	 * when no URL task is stored, leaving the center cleared.
	 */
	public TransNode[] load() {
		UrlTaskInfoCenter.getInstance().clear();
		TransNode[] transNodeLst = HiCloudSdkTransListDb.queryUrlTask(McsRuntime.getContext());
		isRunningChange(transNodeLst);
		if ((transNodeLst == null) || (transNodeLst.length == 0))
			return null;
		UrlTaskInfoCenter.getInstance().addTasksToWaitQueue(transNodeLst);
		UrlTaskInfoCenter.getInstance().init();
		return getCurTaskLst();
	}

	/**
	 * Both url and localPath must be non-empty, or null is returned with an error log. Single
	 * values are wrapped in one-element arrays for the base six-argument addTasks, using type
	 * downloadURL, mode all and no batch. The first node is returned, or null if none came back.
	 */
	public TransNode addTask(String url, String localPath) {
		if ((StringUtil.isNullOrEmpty(url)) || (StringUtil.isNullOrEmpty(localPath))) {
			Logger.e("UrlTask", "transTask, addTaskToMemory, url = " + url + ", localPath = " + localPath);

			return null;
		}
		TransNode[] transNodeLst = addTasks(new String[] { url }, new String[] { localPath }, null,
				TransNode.Type.downloadURL, FileNode.Type.all, null);
		if ((transNodeLst == null) || (transNodeLst.length < 1)) {
			Logger.e("UrlTask", "transTask, addTaskToMemory, transNodeLst is null or empty.");
			return null;
		}
		return transNodeLst[0];
	}

	/**
	 * Only downloadURL nodes are queued; other types are ignored.
	 */
	protected void addTaskToMem(TransNode transNode, TransNode.Type type) {
		if (type == TransNode.Type.downloadURL)
			UrlTaskInfoCenter.getInstance().addTaskToWaitQueue(transNode);
	}

	protected List<TransNode> getTaskToRun() {
		return UrlTaskInfoCenter.getInstance().getUrlTaskToRun();
	}

	protected TransNode updateTaskStatusAndPriority(String ID, McsStatus status) {
		return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(ID, status);
	}

	protected TransNode updateTaskStatus(String ID, McsStatus status) {
		return UrlTaskInfoCenter.getInstance().updateTaskStatus(ID, status);
	}

	protected TransNode increaseTaskPriority(String ID) {
		return UrlTaskInfoCenter.getInstance().increaseTaskPriority(ID);
	}

	/**
	 * Only the node's type is passed on.
	 */
	protected TransNode getLowPriorityRunTask(TransNode transNode) {
		return UrlTaskInfoCenter.getInstance().getLowPriorityRunTask(transNode.type);
	}

	protected Long getNewLowPriority() {
		return UrlTaskInfoCenter.getInstance().getNewLowPriority();
	}

	protected Long getNewHighPriority() {
		return UrlTaskInfoCenter.getInstance().getNewHighPriority();
	}

	protected TransNode getTransNodeByID(String id) {
		return UrlTaskInfoCenter.getInstance().getTransNodeByID(id);
	}

	protected TransNode removeTaskInMem(String id) {
		return UrlTaskInfoCenter.getInstance().removeTaskFromQueue(id);
	}

	/**
	 * Stopping sets paused and hanging up sets pending, both with a priority update.
	 */
	protected TransNode stopTaskInMem(String id) {
		return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, McsStatus.paused);
	}

	protected TransNode hungupTaskInMem(String id) {
		return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, McsStatus.pendding);
	}

	protected TransNode[] getCurTaskLst() {
		return UrlTaskInfoCenter.getInstance().getCurTaskLst();
	}

	protected int getTaskNumByStatus(McsStatus status) {
		return UrlTaskInfoCenter.getInstance().getTaskNumByStatus(status);
	}

	protected TransNode[] getTaskLstByStatus(McsStatus status) {
		return UrlTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
	}

	protected void updateTaskProgress(String ID, long receiveSize) {
		UrlTaskInfoCenter.getInstance().updateTaskProgress(ID, receiveSize);
	}

	protected String getTAG() {
		return "UrlTask";
	}

	protected String getTaskKey() {
		return "urlTask";
	}
}
