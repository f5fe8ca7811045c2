/*
 * Dispatches transfer nodes to upload, download and URL-download task objects and tracks them in
 * static maps keyed by node id. runTask hands a node to a pool thread, where the run method for
 * its type either resumes the task already in taskMap or, once the matching info center confirms
 * the id, builds a new one with the callback registered by init and stores it. Stop and pending
 * calls pause or pend tasks and drop them from taskMap or safeBoxTaskMap. unfinishedTaskMap keeps
 * a task until removeTask, removeTaskInMemory or removeTaskInUnfinishedMap clears it. init has to
 * run before the first task of a kind is built.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.UrlTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.netTask.BaseTask;
import com.huawei.mcs.cloud.trans.task.netTask.DownloadTask;
import com.huawei.mcs.cloud.trans.task.netTask.DownloadUrlTask;
import com.huawei.mcs.cloud.trans.task.netTask.UploadTask;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransTaskDispatcher {

    /**
     * Keys for callbackMap: KEY_FILE_TASK serves upload, shoot and download nodes, KEY_BAK_TASK
     * serves backup and restore, and KEY_URL_TASK serves URL downloads.
     */
    public static final String KEY_FILE_TASK = "fileTask";

    public static final String KEY_BAK_TASK = "bakTask";

    public static final String KEY_URL_TASK = "urlTask";

    public static final String KEY_SAFEBOX_TASK = "safeBoxTask";

    private static final String TAG = "TransTaskDispatcher";

    /**
     * Concurrent map because runTask works on pool threads while stop and pending calls iterate
     * it. unfinishedTaskMap is concurrent for the same reason; the other two maps are plain HashMaps.
     */
    private static volatile Map<String, BaseTask> taskMap = new ConcurrentHashMap<String, BaseTask>();

    /**
     * Kept apart from taskMap; isSafeBoxTask sends safeBoxUpload, safeBoxDownload and safeBoxShoot
     * nodes here in the stop and remove calls.
     */
    private static Map<String, BaseTask> safeBoxTaskMap = new HashMap<String, BaseTask>();

    /**
     * Holds upload, download, backup and restore tasks from creation until explicitly removed.
     * Stop and pending calls leave entries here, so removeTask can still cancel a paused task.
     */
    private static Map<String, BaseTask> unfinishedTaskMap = new ConcurrentHashMap<String, BaseTask>();

    /**
     * callbackMap.get returns null for a key init never registered, and that null is what the new
     * task is built with.
     */
    private static Map<String, TransCallback> callbackMap = new HashMap<String, TransCallback>();

    /**
     * A later init with the same key replaces the earlier callback for tasks created after it.
     */
    public static void init(String type, TransCallback callback) {
        callbackMap.put(type, callback);
    }

    /**
     * Returns at once; the switch runs on a ThreadUtils thread. Upload and shoot share
     * runUploadTask, and types not listed, such as downloadThumbnail and safeBoxShoot, do nothing.
     */
    public static void runTask(final TransNode transNode) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                switch (transNode.type) {
                case download:
                    runDownloadTask(transNode);
                    break;
                case upload:
                case shoot:
                    runUploadTask(transNode);
                    break;
                case backup:
                    runBackupTask(transNode);
                    break;
                case restore:
                    runRestoreTask(transNode);
                    break;
                case downloadURL:
                    runDownloadUrlTask(transNode);
                    break;
                case safeBoxUpload:
                    runSafeBoxUploadTask(transNode);
                    break;
                case safeBoxDownload:
                    runSafeBoxDownloadTask(transNode);
                    break;
                case groupShareUpload:
                    runGroupShareUploadTask(transNode);
                    break;
                case groupShareDownload:
                    runGroupShareDownloadTask(transNode);
                    break;
                default:
                    break;
                }
            }
        });
    }

    private static void runUploadTask(TransNode node) {
        // A task already in taskMap is reused, so repeated runTask calls for one id act on the
        // same object instead of starting a second transfer.
        if (taskMap.containsKey(node.id)) {
            UploadTask task = (UploadTask) taskMap.get(node.id);
            // When getNetType reports anything other than 3 and the node has neither
            // isAllowCellular nor isCellularOn set, the task is paused rather than run. Either
            // flag being true lets it run on any network type.
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && !node.isAllowCellular && !node.isCellularOn) {
                task.pauseTask();
            } else {
                task.runTask();
            }
        } else {
            // Creation needs the id to exist in FileTaskInfoCenter; otherwise nothing is stored or
            // run and the call only logs.
            if (!FileTaskInfoCenter.getInstance().isTaskExist(node.id)) {
                Logger.d(TAG, "transTask, runUploadTask, task not exist, id = " + node.id);
                return;
            }
            UploadTask task = new UploadTask(node, callbackMap.get(KEY_FILE_TASK));
            // Stored in both maps so stop calls can later drop it from taskMap while removeTask
            // still finds it in unfinishedTaskMap.
            taskMap.put(node.id, task);
            unfinishedTaskMap.put(node.id, task);
            // The same network rule applies to the fresh task. It stays in both maps even when
            // paused here, so getCurRunningTaskNum counts it.
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && !node.isAllowCellular && !node.isCellularOn) {
                task.pauseTask();
            } else {
                task.runTask();
            }
        }
    }

    /**
     * Same reuse-or-create pattern as runUploadTask, but with no network check, so downloads run
     * on any network type.
     */
    private static void runDownloadTask(TransNode node) {
		Logger.d(TAG, "start run runDownloadTask");
        if (taskMap.containsKey(node.id)) {
            DownloadTask task = (DownloadTask) taskMap.get(node.id);
            task.runTask();
        } else {
            if (!FileTaskInfoCenter.getInstance().isTaskExist(node.id)) {
                Logger.d(TAG, "transTask, runDownloadTask, task not exist, id = " + node.id);
                return;
            }
            DownloadTask task = new DownloadTask(node, callbackMap.get(KEY_FILE_TASK));
            taskMap.put(node.id, task);
            unfinishedTaskMap.put(node.id, task);
            task.runTask();
        }
    }

    private static void runBackupTask(TransNode node) {
        if (taskMap.containsKey(node.id)) {
            UploadTask task = (UploadTask) taskMap.get(node.id);
            task.runTask();
        } else {
            // Backup and restore ids are checked in BakTaskInfoCenter and use the KEY_BAK_TASK
            // callback; backup builds an UploadTask, and restore builds a DownloadTask.
            if (!BakTaskInfoCenter.getInstance().isTaskExist(node.id)) {
                Logger.d(TAG, "transTask, runBackupTask, task not exist, id = " + node.id);
                return;
            }
            UploadTask task = new UploadTask(node, callbackMap.get(KEY_BAK_TASK));
            taskMap.put(node.id, task);
            unfinishedTaskMap.put(node.id, task);
            task.runTask();
        }
    }

    private static void runRestoreTask(TransNode node) {
        if (taskMap.containsKey(node.id)) {
            DownloadTask task = (DownloadTask) taskMap.get(node.id);
            task.runTask();
        } else {
            if (!BakTaskInfoCenter.getInstance().isTaskExist(node.id)) {
                Logger.d(TAG, "transTask, runRestoreTask, task not exist, id = " + node.id);
                return;
            }
            DownloadTask task = new DownloadTask(node, callbackMap.get(KEY_BAK_TASK));
            taskMap.put(node.id, task);
            unfinishedTaskMap.put(node.id, task);
            task.runTask();
        }
    }


    private static void runDownloadUrlTask(TransNode node) {
        if (taskMap.containsKey(node.id)) {
            DownloadUrlTask task = (DownloadUrlTask) taskMap.get(node.id);
            task.runTask();
        } else {
            if (!UrlTaskInfoCenter.getInstance().isTaskExist(node.id)) {
                Logger.d(TAG, "transTask, runDownloadUrlTask, task not exist, id = " + node.id);
                return;
            }
            DownloadUrlTask task = new DownloadUrlTask(node, callbackMap.get(KEY_URL_TASK));
            // Only taskMap gets this task, so removeTask and removeTaskInMemory find nothing to
            // cancel for URL downloads.
            taskMap.put(node.id, task);
            task.runTask();
        }
    }

    private static void runSafeBoxUploadTask(TransNode node) {
        if (safeBoxTaskMap.containsKey(node.id)) {
            return;
        }
    }

    private static void runSafeBoxDownloadTask(TransNode node) {
		Logger.d(TAG, "start run runSafeBoxDownloadTask");
        if (safeBoxTaskMap.containsKey(node.id)) {
            return;
        }
    }

    private static void runGroupShareUploadTask(TransNode node) {
        if (taskMap.containsKey(node.id)) {
            return;
        }
    }

    private static void runGroupShareDownloadTask(TransNode node) {
		Logger.d(TAG, "start run runDownloadTask");
        if (taskMap.containsKey(node.id)) {
            return;
        }
    }

    /**
     * Cancels and forgets a task held in memory. If no task is held and the type is upload,
     * backup, shoot or groupShareUpload, it marks the database row instead; other types with no
     * in-memory task are left alone.
     */
    public static void removeTask(TransNode node) {
		if (unfinishedTaskMap.containsKey(node.id)) {
			BaseTask task = unfinishedTaskMap.get(node.id);
			task.cancelTask();
			unfinishedTaskMap.remove(node.id);
			// taskMap is cleared too, so a later runTask for this id has to pass the info-center
			// check and build a new task.
			if (taskMap.containsKey(node.id)) {
				taskMap.remove(node.id);
			}
		} else {
			if (node.type == TransNode.Type.upload || node.type == TransNode.Type.backup
					|| node.type == TransNode.Type.shoot || node.type == TransNode.Type.groupShareUpload) {
				// Looks the row up by the node's parent folder id and local path, including rows
				// already marked removed, then writes state 10000 using the row's own
				// parentCatalogID and localPath. If no row matches, nothing is written.
				HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
						node.file.parentID, node.localPath);
				if (model != null) {
					HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(), model.parentCatalogID,
							model.localPath, 10000);
				}
			}
		}
	}

    /**
     * Same in-memory cancel as removeTask without the database fallback: returns true only when a
     * task was found and cancelled, and false with no other effect.
     */
    public static boolean removeTaskInMemory(TransNode node) {
        if (unfinishedTaskMap.containsKey(node.id)) {
            BaseTask task = unfinishedTaskMap.get(node.id);
            task.cancelTask();
            unfinishedTaskMap.remove(node.id);
            if (taskMap.containsKey(node.id)) {
                taskMap.remove(node.id);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 0 without a database call when either path is null or empty. Otherwise it returns
     * what updateStateByRemotePaths returns after writing state 10000 for the given remote and
     * local paths.
     */
    public static int updateTaskInDB(String remotePath, String localPath) {
		if (TextUtils.isEmpty(remotePath) || TextUtils.isEmpty(localPath)) {
			return 0;
		}
		return HiCloudSdkUploadTaskDb.updateStateByRemotePaths(McsRuntime.getContext(), remotePath, localPath,
				10000);
	}

    /**
     * Only drops the id from the map that isSafeBoxTask picks. It does not pause or cancel the
     * task and does not touch unfinishedTaskMap, so a later runTask for the id creates a fresh
     * task object.
     */
    public static void removeTaskInMap(TransNode node) {
        if (isSafeBoxTask(node.type)) {
            if (safeBoxTaskMap.containsKey(node.id)) {
                safeBoxTaskMap.remove(node.id);
            }
        } else {
            if (taskMap.containsKey(node.id)) {
                taskMap.remove(node.id);
            }
        }
    }

    private static boolean isSafeBoxTask(TransNode.Type type) {
        if (type == TransNode.Type.safeBoxUpload || type == TransNode.Type.safeBoxDownload
                || type == TransNode.Type.safeBoxShoot) {
            return true;
        }

        return false;
    }

    /**
     * Forgets the task without cancelling it. Afterwards removeTask can no longer cancel it and,
     * for upload-type nodes, goes to its database branch instead.
     */
    public static void removeTaskInUnfinishedMap(TransNode node) {
        if (unfinishedTaskMap.containsKey(node.id)) {
            unfinishedTaskMap.remove(node.id);
        }
    }

    /**
     * Pauses the task and drops it from its active map but keeps it in unfinishedTaskMap. Contrast
     * stopTaskWithoutRemove, which keeps the map entry so a later runTask resumes the same object.
     */
    public static void stopTask(TransNode node) {
        if (isSafeBoxTask(node.type)) {
            if (safeBoxTaskMap.containsKey(node.id)) {
                BaseTask task = safeBoxTaskMap.get(node.id);
                task.pauseTask();
                safeBoxTaskMap.remove(node.id);
            }
        } else {
            if (taskMap.containsKey(node.id)) {
                BaseTask task = taskMap.get(node.id);
                task.pauseTask();
                taskMap.remove(node.id);
            }
        }
    }

    /**
     * Pauses and removes the taskMap tasks in the direction picked by isUploadTask(type). Upload,
     * shoot or groupShareUpload selects upload-side tasks; every other listed type, including
     * backup, restore and downloadURL, selects download, groupShareDownload and downloadThumbnail
     * tasks. For example, stopTask(Type.restore) pauses a running download but leaves backup,
     * restore and URL tasks in place.
     */
    public static void stopTask(TransNode.Type type) {
        switch (type) {
        case download:
        case upload:
        case shoot:
        case backup:
        case restore:
        case downloadThumbnail:
        case downloadURL:
        case groupShareUpload:
        case groupShareDownload:
            Iterator<String> ite = taskMap.keySet().iterator();
            List<String> list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = taskMap.get(key);
                if (isUploadTask(type)) {
                    if (isUploadTask(task.taskInfo.type)) {
                        list.add(key);
                        task.pauseTask();
                    }
                } else {
                    if (isDownloadTask(task.taskInfo.type)) {
                        list.add(key);
                        task.pauseTask();
                    }
                }
            }
            // Removal runs after the loop over the collected keys. The safe-box branch relies on
            // this because safeBoxTaskMap is a HashMap, whose iterator throws
            // ConcurrentModificationException if the map is changed during the loop.
            for (String key : list) {
                taskMap.remove(key);
            }
            break;
        case safeBoxUpload:
        case safeBoxDownload:
        case safeBoxShoot:
            ite = safeBoxTaskMap.keySet().iterator();
            list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = safeBoxTaskMap.get(key);
                // Safe-box tasks must match the type exactly, so stopping safeBoxUpload leaves
                // safeBoxShoot tasks untouched.
                if (type == task.taskInfo.type) {
                    list.add(key);
                    task.pauseTask();
                }
            }
            for (String key : list) {
                safeBoxTaskMap.remove(key);
            }
            break;
        }
    }

    private static boolean isUploadTask(TransNode.Type type) {
        if (type == TransNode.Type.upload || type == TransNode.Type.groupShareUpload || type == TransNode.Type.shoot) {
            return true;
        }
        return false;
    }

    /**
     * Together with isUploadTask this splits tasks into two directions. Backup, restore and
     * downloadURL belong to neither, so the bulk stop and pending calls skip such tasks.
     */
    private static boolean isDownloadTask(TransNode.Type type) {
        if (type == TransNode.Type.download || type == TransNode.Type.groupShareDownload
                || type == TransNode.Type.downloadThumbnail) {
            return true;
        }
        return false;
    }

    /**
     * Picks tasks the same way as stopTask(Type) but pauses and removes only those whose
     * isAllowCellular is false. With one upload allowing cellular and one not,
     * stopTaskExcept4g(Type.upload) pauses and drops only the second.
     */
    public static void stopTaskExcept4g(TransNode.Type type) {
        switch (type) {
        case download:
        case upload:
        case shoot:
        case backup:
        case restore:
        case downloadThumbnail:
        case downloadURL:
        case groupShareUpload:
        case groupShareDownload:
            Iterator<String> ite = taskMap.keySet().iterator();
            List<String> list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = taskMap.get(key);
                if (isUploadTask(type)) {
                    if (isUploadTask(task.taskInfo.type) && !task.taskInfo.isAllowCellular) {
                        list.add(key);
                        task.pauseTask();
                    }
                } else {
                    if (isDownloadTask(task.taskInfo.type) && !task.taskInfo.isAllowCellular) {
                        list.add(key);
                        task.pauseTask();
                    }
                }
            }
            for (String key : list) {
                taskMap.remove(key);
            }
            break;
        case safeBoxUpload:
        case safeBoxDownload:
        case safeBoxShoot:
            ite = safeBoxTaskMap.keySet().iterator();
            list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = safeBoxTaskMap.get(key);
                if (type == task.taskInfo.type && !task.taskInfo.isAllowCellular) {
                    list.add(key);
                    task.pauseTask();
                }
            }
            for (String key : list) {
                safeBoxTaskMap.remove(key);
            }
            break;
        }
    }

    /**
     * Same selection as stopTaskExcept4g, calling pendingTask instead of pauseTask. Pended tasks
     * also leave taskMap, so a later runTask for the id builds a new task.
     */
    public static void pendingAllTaskExcept4g(TransNode.Type type) {
        switch (type) {
        case download:
        case upload:
        case shoot:
        case backup:
        case restore:
        case downloadThumbnail:
        case downloadURL:
        case groupShareUpload:
        case groupShareDownload:
            Iterator<String> ite = taskMap.keySet().iterator();
            List<String> list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = taskMap.get(key);
                if (isUploadTask(type)) {
                    if (isUploadTask(task.taskInfo.type) && !task.taskInfo.isAllowCellular) {
                        list.add(key);
                        task.pendingTask();
                    }
                } else {
                    if (isDownloadTask(task.taskInfo.type) && !task.taskInfo.isAllowCellular) {
                        list.add(key);
                        task.pendingTask();
                    }
                }
            }
            for (String key : list) {
                taskMap.remove(key);
            }
            break;
        case safeBoxUpload:
        case safeBoxDownload:
        case safeBoxShoot:
            ite = safeBoxTaskMap.keySet().iterator();
            list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = safeBoxTaskMap.get(key);
                if (type == task.taskInfo.type && !task.taskInfo.isAllowCellular) {
                    list.add(key);
                    task.pendingTask();
                }
            }
            for (String key : list) {
                safeBoxTaskMap.remove(key);
            }
            break;
        }
    }

    /**
     * Pends every same-direction task in taskMap regardless of isAllowCellular. The safe-box
     * branch still pends only tasks whose isAllowCellular is false.
     */
    public static void pendingAllTask(TransNode.Type type) {
        switch (type) {
        case download:
        case upload:
        case shoot:
        case backup:
        case restore:
        case downloadThumbnail:
        case downloadURL:
        case groupShareUpload:
        case groupShareDownload:
            Iterator<String> ite = taskMap.keySet().iterator();
            List<String> list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = taskMap.get(key);
                if (isUploadTask(type)) {
                    if (isUploadTask(task.taskInfo.type)) {
                        list.add(key);
                        task.pendingTask();
                    }
                } else {
                    if (isDownloadTask(task.taskInfo.type)) {
                        list.add(key);
                        task.pendingTask();
                    }
                }
            }
            for (String key : list) {
                taskMap.remove(key);
            }
            break;
        case safeBoxUpload:
        case safeBoxDownload:
        case safeBoxShoot:
            ite = safeBoxTaskMap.keySet().iterator();
            list = new ArrayList<String>();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseTask task = safeBoxTaskMap.get(key);
                if (type == task.taskInfo.type && !task.taskInfo.isAllowCellular) {
                    list.add(key);
                    task.pendingTask();
                }
            }
            for (String key : list) {
                safeBoxTaskMap.remove(key);
            }
            break;
        }
    }

    /**
     * Keeps the entry, so the task still counts in getCurRunningTaskNum, and a later runTask on
     * the same id resumes this same object.
     */
    public static void stopTaskWithoutRemove(TransNode node) {
        if (isSafeBoxTask(node.type)) {
            if (safeBoxTaskMap.containsKey(node.id)) {
                safeBoxTaskMap.get(node.id).pauseTask();
            }
        } else {
            if (taskMap.containsKey(node.id)) {
                taskMap.get(node.id).pauseTask();
            }
        }
    }

    /**
     * Counts every task in taskMap, including ones paused by stopTaskWithoutRemove or by the
     * network check in runUploadTask.
     */
    public static synchronized int getCurRunningTaskNum() {
        return taskMap.size();
    }

    public static int getSafeBoxCurRunningTaskNum() {
        return safeBoxTaskMap.size();
    }

    /**
     * Returns true once taskMap holds at least the configured HiCloud_TransTask_MaxTotal tasks;
     * with a limit of 3, sizes 3 and 4 give true and 2 gives false. A value that is not a decimal
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public static boolean checkTotalTaskNum() {
        Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + taskMap.size());
        return taskMap.size() >= Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal"));
    }


}
