/*
 * Keeps an in-memory list of TaskItem objects and hands each one to the ITaskInvoker registered
 * for its data kind, which does the backup or restore work on background threads started through
 * ThreadRunner. Callers add, delete, finish, pause and resume tasks. Most changes are reported as
 * empty messages from GlobalMessageType.TaskManagerMessage sent through the BasicLogic base. The
 * task list is shared by the calling thread and the worker threads, and every lookup returns the
 * first match in insertion order.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager;

import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.invoker.ITaskInvoker;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.logic.BasicLogic;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasksManagerLogic extends BasicLogic implements ITasksManagerLogic{

	private final static String TAG = "TasksManagerLogic";
	/**
	 * Tasks in insertion order; with several tasks of one type, the find helpers return the
	 * oldest.
	 */
	private List<TaskItem> taskItems = new ArrayList<TaskItem>();
	/**
	 * One invoker per data kind. getInvoker returns null for a kind with no entry, and every
	 * caller then skips the invoker step.
	 */
	private Map<TaskActionType, ITaskInvoker> invokers = new HashMap<TaskActionType, ITaskInvoker>();
	
	private ArrayList<TaskActionType> netUnlimitedTasks = new ArrayList<TaskActionType>(){
		private static final long serialVersionUID = 1L;	
		{
			add(TaskActionType.CALENDER);
			add(TaskActionType.SOFT);
		}
	};
	
	@Override
	public void handleNetworkChange() {
		refershUI();
	}

	protected void onNetChangeFromLogic() {
	}

	/**
	 * A null type matches every type, which is how quit collects running tasks of all kinds. It
	 * returns a new list, so callers can iterate it while taskItems changes. If the scan throws,
	 * the items collected so far are returned.
	 */
	protected List<TaskItem> findAllTaskByStatus(TaskActionType type,TaskStatus status){
		List<TaskItem> list = new ArrayList<TaskItem>();
		try {
			for (TaskItem temp : taskItems) {
				if((type == null&&temp.getStatus() == status) ||  (type!=null&&temp.getType()==type &&temp.getStatus() == status)){
					list.add(temp);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public TaskItem hasTask(TaskActionType type) {
		return findTask(type);
	}

	@Override
	public void addTask(TaskItem task) {
		// A null task is ignored and no message is sent.
		if(task!=null) addTaskItem(task);
		
	}
	
	protected void addTaskItem(TaskItem task){
		taskItems.add(task);
		Logger.d(TAG, "backup task type add:"+task.getType().name()+" action:"+task.getAction().name());
		scheduleAll();
		sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_ADD_SUCESS);
	}
	
	@Override
	public void deleteTask(final String taskId) {
		try {
			boolean isFine = false;
			for(final TaskItem tempItem:taskItems){
				if(tempItem.getTaskId().equals(taskId)){
					isFine = true;
					ThreadRunner.runInNewThread(new Runnable() {
						@Override
						public void run() {
							try {
								ITaskInvoker invoker = getInvoker(tempItem.getType());
								if(invoker!=null){
									invoker.deleteInvoke(tempItem);
								}
								// If deleteInvoke throws, the item stays in the list and no delete
								// message is sent; only the error is logged.
								taskItems.remove(tempItem);
								sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_DELETE_SUCESS);
							} catch (Exception e) {
								Logger.e(TAG, "error:"+e.getMessage());
							}
							scheduleAll();
						}
					});
					// Stops at the first match, so only one task is removed even if ids repeat.
					break;
				}
			}
			if(!isFine){
				Logger.d(TAG, "backup task type delete error:"+taskId);
				sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_DELETE_SUCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<TaskItem> getTaskList() {
		// Returns the live list itself, so a caller's changes affect the manager directly.
		return taskItems;
	}

	@Override
	public TaskItem getRuningItem(TaskActionType actionType) {
		return findTaskByStatus(actionType, TaskStatus.RUNNING);
	}
	
	@Override
	public void finishTask(TaskActionType actionType) {
		// Drops the first RUNNING task of the type without calling its invoker or sending a
		// message; if none is running, nothing happens.
		TaskItem runItem = findTaskByStatus(actionType,TaskStatus.RUNNING);
		if(runItem!=null){
			taskItems.remove(runItem);
			scheduleAll();
		}
	}

	private void scheduleAll() {
	}

	/**
	 * 打开或者关闭备份状态的变
	 */
	@Override
	public void handleAutoSetting(TaskActionType type) {
		// Acts only when a task of this type exists and checkOtherAutoRuningItem is false, so a
		// CONTACTS task with auto-sync type 0 is kept. Otherwise the task is cancelled through its
		// invoker and removed on a worker thread, while refershUI fires at once in finally,
		// possibly before the removal.
		final TaskItem item = findTask(type);
		if(item!=null&&!checkOtherAutoRuningItem(type)){
			try {
				ThreadRunner.runInNewThread(new Runnable() {
					@Override
					public void run() {
						ITaskInvoker invoker = getInvoker(item.getType());
						if(invoker!=null){
							invoker.deleteInvoke(item);
						}
						taskItems.remove(item);
						sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_CLEAN_NOTIFICATION);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				scheduleAll();
				refershUI();
			}
		}
	}
	
	@Override
	public void handlePICAutoSetting(TaskActionType type,TaskAction action) {
		if(findTask(type,action)!=null){
			try {
				ThreadRunner.runInNewThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} catch (Exception e) {
			}
		}
	}
	@Override
	public void cancelAutoTask(TaskActionType type, TaskAction action) {
	}

	@Override
	public void recordPendding(final TaskActionType type) {
		// Marks the first running task of the type as pending and refreshes the UI; invokeTask
		// clears the flag when it next starts the task.
		TaskItem autoTask = findTaskByStatus(type, TaskStatus.RUNNING);
		if(autoTask!=null){
			autoTask.setPendding(true);
			refershUI();
		}
	}

	@Override
	public void quit() {
		try {
			List<TaskItem> runs = findAllTaskByStatus(null, TaskStatus.RUNNING);
			for(final TaskItem temp : runs){
				ThreadRunner.runInNewThread(new Runnable() {
					@Override
					public void run() {
						ITaskInvoker invoker = getInvoker(temp.getType());
						if(invoker!=null){
							invoker.deleteInvoke(temp);
						}
					}
				});
			}
			taskItems.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void invokeTask(final TaskItem task) {
		if(task!=null){
			try {
				// Status and the pending flag change on the calling thread before any invoker
				// runs, so the task becomes RUNNING even when no invoker is registered and nothing
				// is started.
				task.setStatus(TaskStatus.RUNNING);
				task.setPendding(false);
				final ITaskInvoker invoker = getInvoker(task.getType());
				if(invoker!=null){
					ThreadRunner.runInNewThread(new Runnable() {
						@Override
						public void run() {
							// The first call dispatches by action to the matching invoker entry
							// point, then marks the task invoked; later calls go to the invoker's
							// resumeTask. For example, a BACKUP_CLOUD_MIGRATE task goes to
							// invokeBackup the first time and to resumeTask after a pause.
							if(!task.isInvokered()){
								if(task.getAction() == TaskAction.BACKUP 
										|| task.getAction() == TaskAction.BACKUP_CLOUD_MIGRATE){
									invoker.invokeBackup(task);
								}else if(task.getAction() == TaskAction.BACKUP_AKEY){
									invoker.invokeBackupAkey(task);
								}else if(task.getAction() ==TaskAction.BACKUP_AUTO){
									invoker.invokeBackupAuto(task);
								}else if(task.getAction() == TaskAction.RESTORE
										|| task.getAction() == TaskAction.RESTORE_CLOUD_MIGRATE){
									invoker.invokeRestore(task);
								}else if(task.getAction() == TaskAction.RESTORE_AKEY){
									invoker.invokeRestoreAkey(task);
								}
								task.setInvokered(true);
							}else {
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

	protected ITaskInvoker getInvoker(TaskActionType type){
		return invokers.get(type);
	}
	
	protected TaskItem findTask(TaskActionType type){
		try {
			for(TaskItem temp: taskItems){
				if(temp.getType() == type) return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected TaskItem findTask(TaskActionType type,TaskAction action){
		try {
			for(TaskItem temp: taskItems){
				if(temp.getType() == type&&temp.getAction()==action) return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected TaskItem findTaskByStatus(TaskActionType type,TaskStatus status){
		try {
			for(TaskItem temp: taskItems){
				// Matches the same way as findAllTaskByStatus but returns only the first hit, or
				// null.
				if((type==null&&temp.getStatus() == status) || (type!=null&&temp.getType() == type &&temp.getStatus() == status)) return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void refershUI(){
		sendEmptyMessage(GlobalMessageType.TaskManagerMessage.TASK_REFERSH_SUCESS);
	}
	
	protected boolean checkOtherAutoRuningItem(TaskActionType type){
		// True only for CONTACTS when ConfigUtil reports auto-sync type 0 for this context;
		// handleAutoSetting then leaves the task in place.
		return type == TaskActionType.CONTACTS && ConfigUtil.getAddressAutoSyncType(mContext)==0;
	}
	
	private void picAutoBackup(){
	}

	@Override
	public void pauseTask(final TaskActionType type) {
		// Scans on a worker thread, then starts one thread per running task of the type. Each
		// thread sets WIFIWAITING before calling the invoker's pauseTask, which makes the task a
		// candidate for resumeTask. A null type pauses running tasks of every kind.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				for(final TaskItem temp : findAllTaskByStatus(type, TaskStatus.RUNNING)){
					ThreadRunner.runInNewThread(new Runnable() {
						@Override
						public void run() {
							temp.setStatus(TaskStatus.WIFIWAITING);
							ITaskInvoker invoker = getInvoker(temp.getType());
							if(invoker!=null){
								invoker.pauseTask(temp);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void resumeTask(final TaskActionType type) {
		// Restarts every WIFIWAITING task of the type, each through invokeTask on its own thread.
		// Tasks paused after running are already marked invoked, so they go to the invoker's
		// resumeTask. A WIFI_LIMIT task that was never started gets its first invocation instead.
		// A null type resumes all kinds.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				for(final TaskItem temp : findAllTaskByStatus(type, TaskStatus.WIFIWAITING)){
					ThreadRunner.runInNewThread(new Runnable() {
						@Override
						public void run() {
							invokeTask(temp);
						}
					});
				}
			}
		});
	}
	
}
