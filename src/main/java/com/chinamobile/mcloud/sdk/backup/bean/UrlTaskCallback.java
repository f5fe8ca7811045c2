/*
 * Turns transfer events for offline URL download tasks into calls on UrlTaskManager, which holds
 * the task list, and on a DownloadUrlCallBack built from the same context. transCallback first
 * resolves the TransferTaskInfo for the first node, filling in its file size and error code, then
 * dispatches on the event. Most handlers refresh the manager and then forward the task. A pending
 * event pauses every pending or paused task and may run one network and storage check. The
 * isPending flag, cleared in getTansferTask and set in onTaskPending, limits that check to once
 * per pending spell.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.transfer.DownloadUrlCallBack;
import com.chinamobile.mcloud.sdk.backup.transfer.ITaskCallBack;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.FileTask;

import java.util.List;

/**
 * <p>离线下载UrlTask的传输回调</p>
 */
public class UrlTaskCallback implements TransCallback {
	private final static String TAG = "UrlTaskCallback";
	private Context context = null;
	private ITaskCallBack downloadUrlCallback;
	private boolean isPending = false;

	public UrlTaskCallback(Context context) {
		this.context = context;
		downloadUrlCallback = new DownloadUrlCallBack(context);
	}

	@Override
	public int transCallback(Object userData, McsOperation operation,McsEvent event, McsParam param, TransNode[] nodes) {
		LogUtil.d(TAG, "Event : " + event + " nodes.status: "
				+ (nodes != null?nodes[0].status:""));
		TransferTaskInfo task= getTansferTask(nodes, param);
		try{
			switch (event) {
			case error:
				onTaskFail(task);
				break;
			case pendding:
				onTaskPending();
				break;
			case paused:
			// Paused, resumed and started all go through onTaskPause, which refreshes that task
			// type and reports a pause only in the cases it checks.
			case resumed:
			case started:
				onTaskPause(task);
				break;
			case canceled:
				// Cancel only refreshes the whole list; the resolved task is not used.
				UrlTaskManager.getInstance(context).refersh();
				break;
			case success:
				onTaskSucess(task);
				break;
			case progress:
				if(task !=null){
					task.updateProgress();
				}
				break;
			case sub_started:
				onTaskStart(task);
				break;
		default:
			break;
		}
		}catch (Exception e){
			LogUtil.e(TAG, "transCallback error:" + e.getMessage());
		}
		return 0;
	}
	
	/**
	 * The refresh runs before the null check, so the list updates even when no task was found; the
	 * cache entry is dropped only after the finish callback.
	 */
	protected void onTaskSucess(TransferTaskInfo task) {
		UrlTaskManager.getInstance(context).refersh();
		if (task != null) {
			downloadUrlCallback.finishTask(task);
			UrlTaskManager.getInstance(context)
					.removeCache(task.getNode());
		}
	}

	protected void onTaskPause(TransferTaskInfo task) {
		if (task != null) {
			UrlTaskManager.getInstance(context).refreshTask(task.getTaskType());
			// Any one of the three conditions is enough to report a pause; otherwise only the
			// refresh happens.
			if (task.getStatus() == 2
					|| task.getNode().status == McsStatus.pendding
					|| task.getNode().mode == FileNode.Type.searchByExt) {
				downloadUrlCallback.pauseScuess(task);
			}
		}
	}

	/**
	 * When flush is false the whole-list refresh is skipped. The task is then deleted through the
	 * callback, dropped from the download items by its URL, and removed from the cache, in that
	 * order.
	 */
	protected void onTaskDelete(TransferTaskInfo task, boolean flush, boolean doCheck) {
		if (flush) {
			UrlTaskManager.getInstance(context).refersh();
		}
		if (task != null) {
			downloadUrlCallback.delete(task, doCheck);
			UrlTaskManager.getInstance(context).removeDownloadItem(task.getNode().url);
			LogUtil.d("downloadItems", "onTaskDelete remove from downItes url: " + task.getNode().url);
			UrlTaskManager.getInstance(context).removeCache(task.getNode());
		}
	}

	protected void onTaskStart(TransferTaskInfo task) {
		UrlTaskManager.getInstance(context).refersh();

		if (task != null) {
			downloadUrlCallback.startTask(task);
		}
	}

	protected void onTaskFail(TransferTaskInfo task) {
		if (task != null) {
			UrlTaskManager.getInstance(context).refreshTask(task.getTaskType());
			LogUtil.i(TAG, "task failed error code: " + task.getErrorCode());
			downloadUrlCallback.failTask(task);
		}

	}

	protected void onTaskPending() {
		UrlTaskManager.getInstance(context).refersh();
		// 全部暂停
		penddingAllTask();

		// Runs only while isPending is false and tasks exist; setting the flag stops repeated
		// toasts until a non-pending task is seen.
		if (!isPending && UrlTaskManager.getInstance(context).getTaskList().size() > 0) {
			isPending = true;
			boolean networkCheck = false;
			networkCheck = NetworkUtil.checkNetwork(context);
			// networkCheck ends up true only if the network check passes and isNoSdcardSpace then
			// reports that the file does not fit.
			if (networkCheck) {
				networkCheck = isNoSdcardSpace();
			}
			if (networkCheck) {
				ToastUtil.showDefaultToast(context, R.string.transfer_download_task_fail_no_space);//手机空间不足
				UrlTaskManager.getInstance(context).pauseAll();
				return;
			}
		}
	}

	/**
	 * Passes every pending or paused node to onTaskPause, which may report each as paused.
	 */
	protected void penddingAllTask() {
		 List<TransferTaskInfo> taskList = UrlTaskManager.getInstance(context).getTaskList();
		 if (taskList != null && taskList.size() > 0)
		 {
			 for (TransferTaskInfo task : taskList)
			 {
				 if (task.getNode().status == McsStatus.pendding
						 || task.getNode().status == McsStatus.paused)
				 {
					 onTaskPause(task);
				 }
			 }
		 }
	}

	protected TransferTaskInfo getTansferTask(TransNode[] nodes, McsParam param) {
		TransferTaskInfo tansferTask = null;
		// Any exception during lookup is logged and null is returned, which every handler treats
		// as no task.
		try{
			if (nodes != null) {
				tansferTask = UrlTaskManager.getInstance(context).getTaskInfo(nodes[0]);
				// A task with no size yet takes paramLong[1] as its size, but only when at least
				// two values are present.
				if (tansferTask.getFileSize() == 0
						&& param.paramLong != null && param.paramLong.length >= 2) {
					tansferTask.setFileSize(param.paramLong[1]);
				}
				// Any resolved task whose node is not pending clears isPending, so the next
				// pending event runs the space check again.
				if (tansferTask != null && tansferTask.getNode().status != McsStatus.pendding) {
					isPending = false;
				}
				if (tansferTask != null && !StringUtils.isEmpty(nodes[0].result.mcsCode)) {
					tansferTask.setErrorCode(nodes[0].result.mcsCode);
				}
			}
		}catch (Exception e){
			LogUtil.e(TAG, "getTansferTask error:" + e.getMessage());
		}
		return tansferTask;
	}

	protected boolean isNoSdcardSpace() {
		boolean isValid = false;
		try{
			long avilableSpace = 0;
			// avilableSpace actually holds the first listed node's file size. For example, a 500
			// MB file with 300 MB free returns true; an empty list or any exception returns false.
			TransNode[] nodes = FileTask.getInstance().list();
			boolean hasNode = false;
			// 取第一个任务的文件大小与可用空间比较
			if (nodes.length > 0) {
				avilableSpace = nodes[0].file.size;
				hasNode = true;
			}
			if (hasNode) {
				isValid = avilableSpace > FileUtil.getAvailableExternalMemorySize();
			}
		}catch (Exception e){
			LogUtil.e(TAG, "isNoSdcardSpace error:" + e.getMessage());
		}

		return isValid;
	}
}
