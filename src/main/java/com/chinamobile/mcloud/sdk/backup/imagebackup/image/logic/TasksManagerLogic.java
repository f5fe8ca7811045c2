/*
 * Keeps an in-memory list of backup and restore tasks and decides which ones to start, pause,
 * resume or drop as tasks are added, finished or deleted and as the network changes. Most changes
 * to the list lead to scheduleAll. It looks at tasks in UNSTART and WIFIWAITING status, checks
 * Wi-Fi, and starts a task only when no task of the same type is RUNNING. Starting goes through
 * invokeTask, which marks the task RUNNING and hands it, on a new thread, to an invoker cached per
 * type. Results are reported to the rest of the app as empty messages through MessageCenter.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker.ITaskInvoker;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker.TaskCalenderInvoker;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker.TaskImagesInvoker;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.TaskManagerMessage;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.huawei.mcs.ability.net.NetConstant;
import com.huawei.mcs.ability.net.NetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * 此类是app任务的处理类<br>
 * <p>
 * 包含后台备份，恢复，清理等<br>
 * </p>
 */
public class TasksManagerLogic extends NetLogic implements ITasksManagerLogic {
	private final static String TAG = "TasksManagerLogic";
	/**
	 * 任务列表
	 */
	private List<TaskItem> taskItems = new CopyOnWriteArrayList<TaskItem>();
	/**
	 * 任务调用列表
	 */
	private Map<TaskEnum.TaskActionType, ITaskInvoker> invokers = new HashMap<>();
	/**
	 * 网络不受限的任务列表
	 */
	private ArrayList<TaskEnum.TaskActionType> netUnlimitedTasks = new ArrayList<TaskEnum.TaskActionType>() {
		private static final long serialVersionUID = 1L;

		{
			// CALENDER and SOFT tasks may start from UNSTART without Wi-Fi. In WIFIWAITING they
			// may start even when the task itself is Wi-Fi limited.
			add(TaskActionType.CALENDER);
			add(TaskActionType.SOFT);
		}
	};

	/**
	 * Returns the first task of this type whatever its status or action, or null.
	 */
	@Override
	public TaskItem hasTask(TaskEnum.TaskActionType type) {
		return findTask(type);
	}

	@Override
	public void addTask(TaskItem task) {
		// A null task is ignored, and no message is sent.
		if (task != null) {
			addTaskItem(task);
		}
	}

	/**
	 * Scheduling runs before TASK_ADD_SUCESS is sent, so the new task may already be RUNNING when
	 * listeners hear of it. Duplicates are not checked: a second task of the same type stays in
	 * UNSTART until the first leaves RUNNING.
	 */
	protected void addTaskItem(final TaskItem task) {
		taskItems.add(task);
		Logger.d(TAG, "backup task type add:" + task.getType().name() + " action:" + task.getAction().name());
		scheduleAll();
		sendEmptyMessage(TaskManagerMessage.TASK_ADD_SUCESS);
	}

	@Override
	public void sendEmptyMessage(int msgCode) {
		MessageCenter.getInstance().sendEmptyMessage(msgCode);
	}

	/**
	 * Both lists are taken before any task starts. With Wi-Fi, waiting tasks are tried before
	 * unstarted ones. Without Wi-Fi, only the kinds named below may start.
	 */
	private void scheduleAll() {
		List<TaskItem> unstartTasks = findAllTaskByStatus(null, TaskEnum.TaskStatus.UNSTART);
		List<TaskItem> waitTasks = findAllTaskByStatus(null, TaskEnum.TaskStatus.WIFIWAITING);

		boolean isWifiConnected = NetworkUtil.isWifiConnected(this.mContext);
		if (unstartTasks.size() > 0 || waitTasks.size() > 0) {
			if (isWifiConnected) {
				// wifi等待的可以加载
				for (TaskItem task : waitTasks) {
					// invokeTask sets RUNNING before it returns, so a later task of the same type
					// in these loops finds this one and is skipped. For example, with two PICS
					// tasks in WIFIWAITING, the first starts and the second keeps waiting.
					TaskItem runningTask = findTaskByStatus(task.getType(), TaskEnum.TaskStatus.RUNNING);
					if (runningTask == null) {
						invokeTask(task);
					}
				}
				for (TaskItem task : unstartTasks) {
					TaskItem runningTask = findTaskByStatus(task.getType(), TaskEnum.TaskStatus.RUNNING);
					if (runningTask == null) {
						invokeTask(task);
					}
				}
			} else {
				for (TaskItem task : unstartTasks) {
					// 非wifi情况下只有部分任务可以加载
					TaskItem runningTask = findTaskByStatus(task.getType(), TaskEnum.TaskStatus.RUNNING);

					// The checks below are separate ifs, but their type and action conditions do
					// not overlap, so each task is invoked at most once per pass.
					if (runningTask == null && netUnlimitedTasks.contains(task.getType())) {
						invokeTask(task);
					}

					// 在非wifi环境下允许恢复任务
					if (runningTask == null && task.getAction() == TaskEnum.TaskAction.RESTORE
							&& task.getType() == TaskEnum.TaskActionType.PICS) {
						invokeTask(task);
					}

					if (runningTask == null && task.getAction() == TaskEnum.TaskAction.RESTORE
							&& task.getType() == TaskEnum.TaskActionType.VIDEO) {
						invokeTask(task);
					}

					//照片全局备份可以在非wifi网络执行
					if(runningTask == null && task.getAction() == TaskEnum.TaskAction.BACKUP && task.getType() == TaskEnum.TaskActionType.PICS){
						invokeTask(task);
					}

					// 照片的自动备份
					if (runningTask == null && task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO
							&& task.getType() == TaskEnum.TaskActionType.PICS) {
						invokeTask(task);
					}
				}

				for (TaskItem task : waitTasks) {
					if (findTaskByStatus(task.getType(), TaskEnum.TaskStatus.RUNNING) != null) {
						continue;
					}
					// 照片自动备份根据手机上的开关判断是否在非wifi下执行
					if (task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO
							&& task.getType() == TaskEnum.TaskActionType.PICS) {
						// When the auto-backup Wi-Fi setting is on, the task stays in WIFIWAITING.
						// The continue below keeps it out of the general rule that follows.
						if (!ConfigUtil.getAutoBackupWifiSet(mContext)) {
							Logger.i(TAG, "backup 非wifi，且容许4G下自动备份");
							invokeTask(task);
						}
						continue;
					}

					// 其他任务没有wifi限制时可以执行
					if (!task.isWifiLimit() || netUnlimitedTasks.contains(task.getType())) {
						Logger.i(TAG, "任务非图片自动备份，且没有网络限制, type: " + task.getType());
						invokeTask(task);
					}
				}
			}
		}
	}

	/**
	 * A null type matches every type. The result is a new list, so callers can change task
	 * statuses while they loop over it. If the shared list changes during the scan, the scan still
	 * sees the list as it was when the scan began.
	 */
	protected List<TaskItem> findAllTaskByStatus(TaskActionType type, TaskStatus status) {
		List<TaskItem> temp = new ArrayList<TaskItem>();
		try {
			// Results keep the insertion order of taskItems, so scheduleAll tries older tasks
			// first.
			for (TaskItem task : taskItems) {

				if (type == null && task.getStatus() == status) {
					temp.add(task);
					continue;
				}

				if (type != null && task.getType() == type && task.getStatus() == status) {
					temp.add(task);
					continue;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return temp;
	}

	/**
	 * Returns the first match in insertion order. A null type matches any type, and null is
	 * returned when nothing matches or the scan throws.
	 */
	protected TaskItem findTaskByStatus(TaskActionType type, TaskStatus status) {
		TaskItem returnTask = null;
		try {
			for (TaskItem task : taskItems) {

				if (type == null && task.getStatus() == status) {
					returnTask = task;
					break;
				}

				if (type != null && task.getType() == type && task.getStatus() == status) {
					returnTask = task;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnTask;
	}

	/**
	 * The status changes on the caller's thread, so any later scan sees the task as RUNNING at
	 * once. The pending mark is cleared because the task is being started again. For types without
	 * an invoker the status still changes, but no thread is started.
	 */
	protected void invokeTask(final TaskItem task) {
		if (task != null) {
			try {
				task.setStatus(TaskEnum.TaskStatus.RUNNING);
				task.setPendding(false);
				final ITaskInvoker invoker = getInvoker(task.getType());
				if (invoker != null) {
					ThreadRunner.runInNewThread(new Runnable() {
						public void run() {
							// The invokered flag separates a first start from a later one. The
							// first run makes the call for the action and sets the flag; later
							// runs, such as after a pause, call resumeTask instead. An action not
							// listed still gets the flag set.
							if (!task.isInvokered()) {
								if ((task.getAction() == TaskEnum.TaskAction.BACKUP)
										|| (task.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE)) {
									invoker.invokeBackup(task);
								} else if (task.getAction() == TaskEnum.TaskAction.BACKUP_AKEY) {
									invoker.invokeBackupAkey(task);
								} else if (task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
									invoker.invokeBackupAuto(task);
								} else if (task.getAction() == TaskEnum.TaskAction.RESTORE
										|| task.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {
									invoker.invokeRestore(task);
								} else if (task.getAction() == TaskEnum.TaskAction.RESTORE_AKEY) {
									invoker.invokeRestoreAkey(task);
								}

								task.setInvokered(true);
							} else {
								invoker.resumeTask(task);
							}
						}
					});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Invokers are created lazily, one per type, and reused after that. Types other than CALENDER
	 * and PICS give null and are not cached.
	 */
	protected ITaskInvoker getInvoker(TaskEnum.TaskActionType type) {
		ITaskInvoker invoker = invokers.get(type);
		if (invoker == null) {
			if (type == TaskEnum.TaskActionType.CALENDER) {
				invoker = new TaskCalenderInvoker(mContext);
				invokers.put(TaskEnum.TaskActionType.CALENDER, invoker);
			} else if (type == TaskEnum.TaskActionType.PICS) {
				invoker = new TaskImagesInvoker(mContext);
				invokers.put(TaskEnum.TaskActionType.PICS, invoker);
			}
		}
		return invoker;
	}

	@Override
	public void deleteTask(String taskId) {
		boolean hasTask = false;
		try {
			for (final TaskItem tempItem : taskItems) {
				if (tempItem.getTaskId().equals(taskId)) {
					hasTask = true;
					ThreadRunner.runInNewThread(new Runnable() {

						public void run() {
							try {
								ITaskInvoker invoker = getInvoker(tempItem.getType());
								if (invoker != null) {
									invoker.deleteInvoke(tempItem);
								}
								taskItems.remove(tempItem);
								sendEmptyMessage(TaskManagerMessage.TASK_DELETE_SUCESS);
							} catch (Exception ex) {
								Logger.e("TasksManagerLogic", "error:" + ex.getMessage());
							}
							// scheduleAll runs even when the delete throws, so other waiting tasks
							// still get a chance to start.
							scheduleAll();
						}

					});
					break;
				}
			}

			if (!hasTask) {
				Logger.d(TAG, "backup task type delete error:" + taskId);
				// When no task matches, the same TASK_DELETE_SUCESS message is sent as for a real
				// removal.
				sendEmptyMessage(TaskManagerMessage.TASK_DELETE_SUCESS);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void finishTask(TaskActionType type) {
		TaskItem task = findTaskByStatus(type, TaskEnum.TaskStatus.RUNNING);
		if (task != null) {
			taskItems.remove(task);
			scheduleAll();
		}
	}

	@Override
	public List<TaskItem> getTaskList() {
		return taskItems;
	}

	/**
	 * Removes the first task of the type, whatever its status, but only when
	 * checkOtherAutoRuningItem reports false. The finally block runs as soon as the thread is
	 * started, so that scheduling and refresh may run while the task is still in the list.
	 */
	public void handleAutoSetting(TaskActionType type) {
		final TaskItem runingTaskItem = findTask(type);
		if (runingTaskItem != null) {

			// 检查其他是否还有自动
			boolean ret = checkOtherAutoRuningItem(type);
			if (!ret) {

				try {
					ThreadRunner.runInNewThread(new Runnable() {

						public void run() {

							ITaskInvoker invoker = getInvoker(runingTaskItem.getType());
							if (invoker != null) {
								invoker.deleteInvoke(runingTaskItem);
							}
							taskItems.remove(runingTaskItem);

							sendEmptyMessage(TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
						}

					});
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					scheduleAll();
					refershUI();
				}
			}
		}
	}

	protected void refershUI() {
		sendEmptyMessage(TaskManagerMessage.TASK_REFERSH_SUCESS);
	}

	/**
	 * Matches on type alone. Status and action are ignored.
	 */
	protected TaskItem findTask(TaskActionType type) {
		TaskItem returnTask = null;
		try {
			for (TaskItem tempItem : taskItems) {
				if (tempItem.getType() == type) {
					returnTask = tempItem;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnTask;
	}

	/**
	 * Returns the first task whose type and action both match, or null.
	 */
	protected TaskItem findTask(TaskActionType type, TaskAction action) {
		TaskItem returnTask = null;
		try {
			for (TaskItem tempItem : taskItems) {
				if (tempItem.getType() == type && tempItem.getAction() == action) {
					returnTask = tempItem;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnTask;
	}

	/**
	 * Restarts a PICS one-key restore that is RUNNING, pending and has a total size of 0 once the
	 * network is stable. Clearing invokered makes invokeTask call invokeRestoreAkey again rather
	 * than resumeTask.
	 */
	protected void onNetChangeFromLogic(NetInfo info) {

		List<TaskItem> temp = findAllTaskByStatus(null, TaskEnum.TaskStatus.RUNNING);
		for (TaskItem task : temp) {
			if (task != null && task.getType() == TaskEnum.TaskActionType.PICS
					&& task.getAction() == TaskEnum.TaskAction.RESTORE_AKEY
					&& info.netState == NetConstant.NetState.Stable
					&& task.isPendding() && task.getTotolSize() == 0) {
				task.setInvokered(false);
				invokeTask(task);
			}
		}
	}

	/**
	 * On disconnect, every RUNNING task is paused and moves to WIFIWAITING, so scheduleAll can
	 * restart it when the network returns.
	 */
	public void handleNetworkChange() {

		// Any active connection counts here. scheduleAll then makes its own Wi-Fi check.
		boolean isNetworkConnected = NetworkUtil.isActiveNetworkConnected(this.mContext);
		Logger.i(TAG, "backup network 网络连接：" + isNetworkConnected);
		if (isNetworkConnected) {
			scheduleAll();
		} else {

			List<TaskItem> temp = findAllTaskByStatus(null, TaskEnum.TaskStatus.RUNNING);

			for (final TaskItem task : temp) {
				if (!netUnlimitedTasks.contains(task.getType())) {
					if (task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
						task.setStatus(TaskEnum.TaskStatus.WIFIWAITING);
					}
					if (task.isWifiLimit()) {// 仅wifi
						task.setStatus(TaskEnum.TaskStatus.WIFIWAITING);

					}
				}
				task.setStatus(TaskEnum.TaskStatus.WIFIWAITING);

				// Each pause runs on its own thread, after the status has already become
				// WIFIWAITING.
				ThreadRunner.runInNewThread(new Runnable() {
					public void run() {
						ITaskInvoker invoker = getInvoker(task.getType());
						if (invoker != null) {
							invoker.pauseTask(task);
						}
					}
				});
			}
		}

		// The refresh message is sent in both branches.
		refershUI();
	}

	/**
	 * Returns the first RUNNING task of the type; a null type matches any type.
	 */
	public TaskItem getRuningItem(TaskActionType type) {
		return findTaskByStatus(type, TaskEnum.TaskStatus.RUNNING);
	}

	/**
	 * The pending mark set here is read by onNetChangeFromLogic and cleared when invokeTask starts
	 * the task again.
	 */
	public void recordPendding(TaskActionType type) {
		TaskItem task = findTaskByStatus(type, TaskEnum.TaskStatus.RUNNING);
		if (task != null) {
			task.setPendding(true);
			refershUI();
		}
	}

	/**
	 * deleteInvoke is called only for RUNNING tasks, each on its own thread. The list is cleared
	 * at once, so those threads run after it is empty, and tasks in other statuses are dropped
	 * without any invoker call.
	 */
	public void quit() {
		try {
			List<TaskItem> temp = findAllTaskByStatus(null, TaskEnum.TaskStatus.RUNNING);
			for (final TaskItem tempItem : temp) {
				ThreadRunner.runInNewThread(new Runnable() {
					public void run() {
						ITaskInvoker invoker = getInvoker(tempItem.getType());
						if (invoker != null) {
							invoker.deleteInvoke(tempItem);
						}
					}
				});
			}
			taskItems.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 照片自动备份删除备份
	 *
	 * @param type
	 *            TaskActionType
	 * @param action
	 *            TaskAction
	 */
	@Override
	public void handlePICAutoSetting(TaskActionType type, TaskAction action) {
		// Removes the matching task on a new thread, then starts auto backup again. While removal
		// runs, the deleting flag blocks picAutoBackup calls from elsewhere. It is cleared before
		// the call here so that this call goes ahead.
		final TaskItem runingTaskItem = findTask(type, action);
		if (runingTaskItem != null) {
			try {
				ThreadRunner.runInNewThread(new Runnable() {

					@Override
					public void run() {
						PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(true);
						if (runingTaskItem.getStatus() == TaskEnum.TaskStatus.RUNNING
								|| runingTaskItem.getStatus() == TaskEnum.TaskStatus.WIFIWAITING) {
							ITaskInvoker invoker = getInvoker(runingTaskItem.getType());
							invoker.deleteInvoke(runingTaskItem);
						}
						taskItems.remove(runingTaskItem);
						PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
						GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
						picAutoBackup();
						sendEmptyMessage(TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
					}

				});
			} catch (Exception e) {
				PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
				Logger.e(TAG, e.toString(), e);
			}

		} else {
			// 没有该任务时直接触发自动备份
			picAutoBackup();
			Logger.d(TAG, "remove is null");
			GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
			sendEmptyMessage(TaskManagerMessage.TASK_CLEAN_NOTIFICATION);

		}
	}

	/**
	 * Skips the run while a removal has the deleting flag set. The auto-sync logic is looked up
	 * through LogicBuilder and cast to AutoSyncLogic.
	 */
	private void picAutoBackup() {
		Logger.d(TAG,
				"picAutoBackup, isAutoBackTaskDeleteing" + PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
		if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
			AutoSyncLogic logic = (AutoSyncLogic) (LogicBuilder.getInstance(mContext)
					.getLogicByInterfaceClass(IAutoSyncLogic.class));
			logic.autoBackup();
		}

	}

	@Override
	public void pauseTask(final TaskActionType type) {
		ThreadRunner.runInNewThread(() -> {
			List<TaskItem> taskItems = findAllTaskByStatus(type, TaskStatus.RUNNING);
			for (final TaskItem taskItem : taskItems) {
				ThreadRunner.runInNewThread(() -> {
					taskItem.setStatus(TaskStatus.WIFIWAITING);
					ITaskInvoker itaskInvoker = getInvoker(taskItem.getType());
					if (itaskInvoker != null) {
						itaskInvoker.pauseTask(taskItem);
					}
				});
			}
		});
	}

	@Override
	public void resumeTask(final TaskActionType type) {
		ThreadRunner.runInNewThread(() -> {
			List<TaskItem> taskItems = findAllTaskByStatus(type, TaskStatus.WIFIWAITING);
			for (final TaskItem taskItem : taskItems) {
				ThreadRunner.runInNewThread(() -> {
					invokeTask(taskItem);
				});
			}
		});
	}

	@Override
	public void cancelAutoTask(TaskActionType type, TaskAction action) {
		final TaskItem runingTaskItem = findTask(type, action);
		if (runingTaskItem != null) {
			try {
				ThreadRunner.runInNewThread(new Runnable() {

					@Override
					public void run() {
						PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(true);
						if (runingTaskItem.getStatus() == TaskEnum.TaskStatus.RUNNING
								|| runingTaskItem.getStatus() == TaskEnum.TaskStatus.WIFIWAITING) {
							ITaskInvoker invoker = getInvoker(runingTaskItem.getType());
							invoker.deleteInvoke(runingTaskItem);
						}
						taskItems.remove(runingTaskItem);
						PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
						GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
						sendEmptyMessage(TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
					}

				});
			} catch (Exception e) {
				PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);
				Logger.e(TAG, e.toString(), e);
			}

		} else {
			Logger.d(TAG, "cancelAutoTask remove is null");
			GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
			sendEmptyMessage(TaskManagerMessage.TASK_CLEAN_NOTIFICATION);

		}
	}

	/**
	 * Returns true only for PICS or VIDEO when AutoSyncSetting reports sync enabled for that
	 * type's fixed id. Every other type gives false.
	 */
	protected boolean checkOtherAutoRuningItem(TaskActionType type) {
		// 通讯录，短信，日历直接返回false
		if (type == TaskActionType.CALENDER || type == TaskActionType.CONTACTS || type == TaskActionType.SMS) {
			return false;
		} else if (type == TaskActionType.PICS) {
			return AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
		} else if (type == TaskActionType.VIDEO) {
			return AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044");
		} else {
			return false;
		}
	}
}
