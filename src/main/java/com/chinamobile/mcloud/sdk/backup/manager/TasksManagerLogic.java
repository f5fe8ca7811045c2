/*
 * Keeps an in-memory list of tasks and starts each one through an ITaskInvoker that is looked up
 * per task type and cached. scheduleAll is the central pass. It runs after a task is added,
 * deleted or finished and when the network comes back, and it launches unstarted and wifi-waiting
 * tasks whose type has no running task, choosing among them by whether the connection is WiFi. A
 * launch marks the item RUNNING on the calling thread and does the invoker work on a new
 * ThreadRunner thread, so several threads read and change the list. The UI and callers learn of
 * changes through sendEmptyMessage codes for add, delete, refresh and auto-setting removal.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.NetLogic;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.huawei.mcs.ability.net.NetConstant;
import com.huawei.mcs.ability.net.NetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * @Function: 任务队列管理器
 ******************************************************************************/
public class TasksManagerLogic extends NetLogic implements ITasksManagerLogic {

	private static final String TAG = "TasksManagerLogic";

	/**
	 * 本地保存的任务列表
	 */
	private List<TaskItem> taskItems = new ArrayList<TaskItem>();

	/**
	 * 缓存的任务执行类结构
	 */
	private Map<TaskActionType, ITaskInvoker> invokers = new HashMap<TaskEnum.TaskActionType, ITaskInvoker>();

	/**
	 * 不受限制的网络任务，包括软件管理和日历管理
	 */
	private ArrayList<TaskActionType> netUnlimitedTasks = new ArrayList<TaskEnum.TaskActionType>() {
		
		private static final long serialVersionUID = 1L;

		{
			// These two types may start off WiFi, and they keep RUNNING when the connection drops.
			add(TaskActionType.CALENDER);
			add(TaskActionType.SOFT);
		}
	};


	/**
	 * invokeTask sets RUNNING before it returns, so the RUNNING check in each loop also sees items
	 * launched earlier in the same pass. As a result, at most one task per type is started, and a
	 * type that is already running blocks all of its queued items.
	 */
	private void scheduleAll() {
		List<TaskItem> lstUnstartItem = findAllTaskByStatus(null, TaskStatus.UNSTART);
		List<TaskItem> lstWifiWaitinGtItem = findAllTaskByStatus(null, TaskStatus.WIFIWAITING);

		boolean isWifi = NetworkUtil.isWifi(mContext);
		LogUtil.i(TAG, "backup scheduleAll isWifi:" + isWifi
				+ " lstUnstartItem :" + (lstUnstartItem == null ? 0 : lstUnstartItem.size())
				+ " lstWifiWaitinGtItem :" + (lstWifiWaitinGtItem == null ? 0 : lstWifiWaitinGtItem.size()));
		if (lstUnstartItem.size() > 0 || lstWifiWaitinGtItem.size() > 0) {
			// On WiFi every waiting item is eligible. Wifi-waiting items are tried before
			// unstarted ones, so of two queued tasks of one type the waiting one wins.
			if (isWifi) {
				for (final TaskItem item : lstWifiWaitinGtItem) {
					TaskItem runningItem = findTaskByStatus(item.getType(), TaskStatus.RUNNING);
					// 正在运行的相同的任务就不要重复执行了
					// 这个时候不需要去修改刷新UI，因为你相同的任务已经修改过了状态，如果你跑相同的任务，恰恰把线程的任务给修改状态了
					if (runningItem == null) {
						invokeTask(item);
					}
				}
				for (final TaskItem item : lstUnstartItem) {
					TaskItem runningItem = findTaskByStatus(item.getType(), TaskStatus.RUNNING);
					if (runningItem == null) {
						invokeTask(item);
					}
				}
			} else {
				// Off WiFi an unstarted item starts only in these cases: its type is calendar or
				// software, it is a picture restore, backup or auto backup, or it is a video
				// restore. For example, an unstarted CONTACTS backup stays queued until WiFi.
				for (final TaskItem item : lstUnstartItem) {
					TaskItem runningItem = findTaskByStatus(item.getType(), TaskStatus.RUNNING);
					if (runningItem == null && netUnlimitedTasks.contains(item.getType())) {
						// 日历和软件管理任务
						invokeTask(item);
					}
					if (runningItem == null
							&& item.getAction() == TaskAction.RESTORE
							&& item.getType() == TaskActionType.PICS) {
						invokeTask(item);
					}
					if (runningItem == null
							&& item.getAction() == TaskAction.RESTORE
							&& item.getType() == TaskActionType.VIDEO) {
						invokeTask(item);
					}
					if (runningItem == null
							&& item.getAction() == TaskAction.BACKUP
							&& item.getType() == TaskActionType.PICS) {
						invokeTask(item);
					}
					if (runningItem == null
							&& item.getAction() == TaskAction.BACKUP_AUTO
							&& item.getType() == TaskActionType.PICS) {
						invokeTask(item);
					}
				}
				// Off WiFi a waiting picture auto backup runs only when the auto-backup WiFi
				// setting is off. Any other waiting item runs if it has no WIFI_LIMIT, for example
				// one put in WIFIWAITING by pauseTask or by a dropped connection.
				for (final TaskItem item : lstWifiWaitinGtItem) {
					if (findTaskByStatus(item.getType(), TaskStatus.RUNNING) != null) {
						continue;
					}
					if (item.getAction() == TaskAction.BACKUP_AUTO
							&& item.getType() == TaskActionType.PICS) {
						if (!ConfigUtil.getAutoBackupWifiSet(mContext)) {
							// 这里是用户设置了非WIFI下运行自动备份
							LogUtil.i(TAG, "backup 非wifi，且允许4G下自动备份");
							invokeTask(item);
						}
					} else {
						if (!item.isWifiLimit()) {
							LogUtil.i(TAG, "任务非图片自动备份，且没有网络限制, type: "
									+ item.getType());
							invokeTask(item);
						}

					}
				}
			}
		}
	}
	
	

	@Override
	public void handleNetworkChange() {
		// Reconnecting reschedules everything. Losing the connection parks running auto backups
		// and WiFi-limited tasks, other than calendar and software ones, in WIFIWAITING so that a
		// later scheduleAll relaunches them.
		boolean isConn = NetworkUtil.checkNetwork(mContext);
		LogUtil.i(TAG, "backup network 网络连接：" + isConn);
		if (isConn) {
			scheduleAll();
		} else {
			List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);
			for (final TaskItem item : items) {
				boolean isShowOnly = netUnlimitedTasks.contains(item.getType());

				if (!isShowOnly) {
					// 自动备份或者有网络限制的任务，等待WIFI
					if (item.getAction() == TaskAction.BACKUP_AUTO) {
						item.setStatus(TaskStatus.WIFIWAITING);
					}
					if (item.isWifiLimit()) {
						// 有网络限制的任务必须按这个来处理
						item.setStatus(TaskStatus.WIFIWAITING);
					}
				}
				
				// The background call only fetches or creates the cached invoker for the type; it
				// neither stops nor resumes the task.
				ThreadRunner.runInNewThread(new Runnable() {
					
					@Override
					public void run() {
						getInvoker(item.getType());
					}
				});
			}
		}
		refershUI();
	}

	/**
	 * A null type matches every type. The method always returns a new list, which is empty when
	 * nothing matches. If iteration throws, the exception is printed and the items gathered so far
	 * are returned.
	 */
	protected List<TaskItem> findAllTaskByStatus(TaskActionType type,
			TaskStatus status) {
		List<TaskItem> list = new ArrayList<TaskItem>();
		try {
			for (TaskItem item : taskItems) {
				if (type == null && item.getStatus() == status) {
					list.add(item);
				} else if (type != null && item.getType() == type && item.getStatus() == status) {
					list.add(item);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public TaskItem hasTask(TaskActionType type) {
		return findTask(type);
	}

	// 增读删改
	@Override
	public void addTask(TaskItem item) {
		if (item != null) {
			addTaskItem(item);
		}
	}

	/**
	 * Scheduling right after the add lets the new item start at once when its type is idle and the
	 * network allows. The item's type and action must be non-null because their names are logged.
	 */
	protected void addTaskItem(final TaskItem item) {
		taskItems.add(item);
		LogUtil.d("TasksManagerLogic", "backup task type add:" + item.getType().name() +" action:" + item.getAction().name());
		scheduleAll();
		this.sendEmptyMessage(0x28000001);
	}

	@Override
	public void deleteTask(final String taskId) {

		boolean isFound = false;
		try {
			for (final TaskItem tempItem : taskItems) {
				if (tempItem.getTaskId().equals(taskId)) {
					isFound = true;
					// Invoker cleanup and list removal run on a new thread, and the loop breaks at
					// once. Only the first item with the id is handled.
					ThreadRunner.runInNewThread(new Runnable() {

						@Override
						public void run() {
							try {
								ITaskInvoker invoker = getInvoker(tempItem.getType());
								if (invoker != null) {
									invoker.deleteInvoke(tempItem);
								}
								taskItems.remove(tempItem);
								// The delete message is sent once the task is removed; if no id
								// matches it is sent directly.
								TasksManagerLogic.this.sendEmptyMessage(0x28000002);
							} catch (Exception e) {
								LogUtil.e(TAG, "error:" + e.getMessage());
							}
							// Rescheduling after removal lets a queued task of the same type
							// start, even when the deletion threw.
							scheduleAll();
						}

					});
					break;
				}
			}
			if (!isFound) {
				LogUtil.d(TAG, "backup task type delete error:" + taskId);
				this.sendEmptyMessage(0x28000002);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<TaskItem> getTaskList() {
		// Returns the live list rather than a copy, so callers see, and can change, the manager's
		// state.
		return taskItems;
	}

	@Override
	public TaskItem getRuningItem(TaskActionType type) {
		return findTaskByStatus(type, TaskStatus.RUNNING);
	}

	@Override
	public void finishTask(TaskActionType type) {
		TaskItem item = findTaskByStatus(type, TaskStatus.RUNNING);
		if (item != null) {
			// Only the first RUNNING item of the type is removed. Rescheduling then starts the
			// next queued task of that type.
			taskItems.remove(item);
			scheduleAll();
		}
	}

	@Override
	public void handleAutoSetting(final TaskActionType type) {
		final TaskItem item = findTask(type);
		// Removal is skipped when no task of the type exists or when checkOtherAutoRuningItem
		// returns true for the type.
		if (item != null && !checkOtherAutoRuningItem(type)) {
			try {
				ThreadRunner.runInNewThread(new Runnable() {

					@Override
					public void run() {
						ITaskInvoker invoker = getInvoker(item.getType());
						if (invoker != null) {
							invoker.deleteInvoke(item);
						}
						taskItems.remove(item);
						sendEmptyMessage(0x2800000A);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// These run on the calling thread right after the work is handed to the new
				// thread, so they may run before the background removal completes.
				scheduleAll();
				refershUI();
			}
		}
	}

	@Override
	public void recordPendding(TaskActionType type) {
		final TaskItem item = findTaskByStatus(type, TaskStatus.RUNNING);
		if (item != null) {
			// invokeTask clears the pending flag again, as does a stable-network change in
			// onNetChangeFromLogic.
			item.setPendding(true);
			refershUI();
		}
	}

	@Override
	public void quit() {
		try {

			final List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);
			for (final TaskItem item : items) {
				ThreadRunner.runInNewThread(new Runnable() {

					@Override
					public void run() {
						ITaskInvoker invoker = getInvoker(item.getType());
						if (invoker != null) {
							invoker.deleteInvoke(item);
						}
					}
				});
			}
			// The list is cleared immediately. The background threads hold their own item
			// references for deleteInvoke.
			taskItems.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void invokeTask(final TaskItem task) {
		if (task != null) {

			try {
				// 注意！！！必须先修改状态，主线程显示正在运行，然后再主线程锁定其它任务的运行
				// 当前正在等待wifi的任务变成执行状态
				task.setStatus(TaskStatus.RUNNING);
				task.setPendding(false);
				// If the type has no invoker, the item still stays RUNNING and nothing is
				// launched.
				final ITaskInvoker invoker = getInvoker(task.getType());
				if (invoker != null) {
					ThreadRunner.runInNewThread(new Runnable() {

						@Override
						public void run() {
							// The first launch dispatches on the action. BACKUP and
							// BACKUP_CLOUD_MIGRATE share invokeBackup, and RESTORE and
							// RESTORE_CLOUD_MIGRATE share invokeRestore. Any other action calls
							// nothing but is still marked as invoked. Later launches call
							// resumeTask instead.
							if (!task.isInvokered()) {
								if (task.getAction() == TaskEnum.TaskAction.BACKUP ||
										task.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) { 
									invoker.invokeBackup(task);
								} else if (task.getAction() == TaskEnum.TaskAction.BACKUP_AKEY) {
									invoker.invokeBackupAkey(task);
								} else if (task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
									invoker.invokeBackupAuto(task);
								} else if (task.getAction() == TaskEnum.TaskAction.RESTORE || 
										task.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE){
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected ITaskInvoker getInvoker(TaskActionType type) {
		// Only CALENDER is created on demand and cached; any other type returns null unless it is
		// already in the map.
		ITaskInvoker invoker = invokers.get(type);
		if (invoker == null) {
			if (type == TaskActionType.CALENDER) {
				invoker = new TaskCalenderInvoker(mContext);
				invokers.put(TaskActionType.CALENDER, invoker);
			}
		}
		return invoker;
	}

	protected TaskItem findTask(final TaskActionType type) {
		TaskItem findItem = null;
		try {
			// Returns the first item of the type whatever its status or action, or null if there
			// is none.
			for (TaskItem item : taskItems) {
				if (item.getType() == type) {
					findItem = item;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return findItem;
	}

	protected TaskItem findTask(final TaskActionType type, TaskAction action) {
		TaskItem findItem = null;
		try {
			for (TaskItem item : taskItems) {
				if (item.getType() == type && item.getAction() == action) {
					findItem = item;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return findItem;
	}

	protected TaskItem findTaskByStatus(TaskActionType type, TaskStatus status) {
		TaskItem findItem = null;
		try {
			for (TaskItem item : taskItems) {
				// Uses the same matching as findAllTaskByStatus but returns only the first hit, or
				// null.
				if ((type == null && item.getStatus() == status)
						|| (type != null && item.getType() == type
						&& item.getStatus() == status)) {
					findItem = item;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return findItem;
	}

	protected void refershUI() {
		// Status changes made by the manager's handlers reach the UI through this refresh message
		// code.
		this.sendEmptyMessage(0x28000003);
	}

	/**
	 * 短信或者联系人自动备份，在联系人短信之间互斥
	 * 
	 * 当前下载启动的时候，检查另外一个自动同步任务是否需要自动下载
	 * 
	 * @param type
	 */
	protected boolean checkOtherAutoRuningItem(TaskActionType type) {
		// 当前的自动同步类型
		boolean isBackup = false;
		// CONTACTS yields true when the address auto sync type is 0, SMS yields its auto sync
		// setting, and any other type yields false. When this is true, handleAutoSetting leaves
		// the task in place.
		if (type == TaskActionType.CONTACTS) {
			isBackup = ConfigUtil.getAddressAutoSyncType(mContext) == 0;
		} else if (type == TaskActionType.SMS) {
			isBackup = ConfigUtil.getSMSAutoSyncSeting(mContext);
		}
		return isBackup;
	}

	/* 
	 * 网络连接状态变化,并非网络有无的变化，而是连接的桥梁的变化，如从2G转Wifi
	 */
	@Override
	protected void onNetChangeFromLogic(NetInfo info) {
		final List<TaskItem> items = findAllTaskByStatus(null, TaskStatus.RUNNING);
		for (final TaskItem item : items) {
			if (item != null) {
				//非日历和软件管理任务
				if (item.getType() != TaskActionType.CALENDER && item.getType() != TaskActionType.SOFT) {
					// A pending picture one-key restore with totolSize 0 is relaunched from
					// scratch on a stable network. Clearing the invoked flag makes invokeTask call
					// invokeRestoreAkey again rather than resumeTask.
					if (item.getType() == TaskActionType.PICS && item.getAction() == TaskAction.RESTORE_AKEY) {

						if (info.netState == NetConstant.NetState.Stable) {
							if (item.isPendding() && item.getTotolSize() == 0) {
								// 忽略已经下载完成的项目
								item.setInvokered(false);
								invokeTask(item);
							}
						}

					}
				}
				// A stable network clears the pending flag on every running task except software
				// ones, after the relaunch check above has read it.
				if (info.netState == NetConstant.NetState.Stable && item.getType() != TaskActionType.SOFT) {
					item.setPendding(false);
				}

			}

		}
	}

	@Override
	public void handlePICAutoSetting(TaskActionType type, TaskAction action) {
		TaskItem item = findTask(type, action);
		// With no matching task left, the photo backup status is set to success and the
		// auto-setting message is sent. When a matching task still exists, nothing happens.
		if (item == null) {
			// 进行下一次的自动备份
			picAutoBackup();
			// 移除的任务为wifi实时自动备份 
			LogUtil.d(TAG, "remove is null");
			GlobalConfig.getInstance().setPhotoBackupStatus(GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
			sendEmptyMessage(0x2800000A);
		}
	}
	
	
	@Override
	public void cancelAutoTask(TaskActionType type, TaskAction action) {
		TaskItem item = findTask(type, action);
		// Behaves like handlePICAutoSetting on a missing task, but without the picAutoBackup call.
		if (item == null) {
			// 移除的任务为wifi实时自动备份 
			LogUtil.d(TAG, "cancelAutoTask remove is null");
			GlobalConfig.getInstance().setPhotoBackupStatus(GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
			sendEmptyMessage(0x2800000A);
		}
	}

	private void picAutoBackup() {
	}

	@Override
	public void pauseTask(final TaskActionType type) {
		// The outer thread takes a snapshot of the RUNNING items of the type, where null means all
		// types, and then pauses each item on its own thread. Marking an item WIFIWAITING means a
		// later scheduleAll may relaunch it, through resumeTask because it was already invoked.
		ThreadRunner.runInNewThread(() -> {
			for (TaskItem item : findAllTaskByStatus(type, TaskStatus.RUNNING)) {
				ThreadRunner.runInNewThread(() -> {
					item.setStatus(TaskStatus.WIFIWAITING);
					ITaskInvoker invoker = getInvoker(item.getType());
					if (invoker != null) {
						invoker.pauseTask(item);
					}
				});
			}
		});
	}

	@Override
	public void resumeTask(TaskActionType type) {
		ThreadRunner.runInNewThread(() -> {
			// Each wifi-waiting item of the type is relaunched via invokeTask on its own thread.
			// An item that already ran resumes, while one that has waited since construction gets
			// its first launch.
			for (final TaskItem item : findAllTaskByStatus(type, TaskStatus.WIFIWAITING)) {
				ThreadRunner.runInNewThread(() -> {
					invokeTask(item);
				});
			}
		});
	}

}
