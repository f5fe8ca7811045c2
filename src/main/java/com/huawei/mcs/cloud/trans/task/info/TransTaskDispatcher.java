/*
 * Dispatches transfer requests described by a TransNode onto a background thread, building or
 * reusing one network task per node id and keeping the tasks in static in-memory maps. taskMap
 * holds the tasks that runTask will reuse and that the stop and pending methods act on.
 * unfinishedTaskMap keeps file and backup tasks until they are removed, so removeTask can still
 * cancel a task that stopTask has already dropped from taskMap. Callbacks must be registered
 * through init before runTask, because a new task takes its callback from callbackMap when it is
 * built. Removal falls back to marking the stored upload record removed in the database when no
 * in-memory task matches.
 */
package com.huawei.mcs.cloud.trans.task.info;

import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Type;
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

/**
 * 负责管理/run/stop/remove 本地 task 下载/上传
 * <p>
 * 任务的具体执行逻辑封装在 task 中，可查看 task 类
 * UploadTask 、 DownloadTask
 */
public class TransTaskDispatcher {
    private static final String TAG = "TransTaskDispatcher";

    /**
     * 当前执行的 fileTask list
     */
    private volatile static Map<String, BaseTask> taskMap = new ConcurrentHashMap<String, BaseTask>();

    /**
     * 当前执行的 safeboxTask list
     */
    private static Map<String, BaseTask> safeBoxTaskMap = new HashMap<String, BaseTask>();

    /**
     * 当前未执行完毕的 fileTask list
     */
    private static Map<String, BaseTask> unfinishedTaskMap = new HashMap<String, BaseTask>();

    /**
     * Keys into callbackMap that pick the callback a new task receives: KEY_FILE_TASK for upload,
     * shoot and download, KEY_BAK_TASK for backup and restore, and KEY_URL_TASK for downloadURL.
     */
    public static final String KEY_FILE_TASK = "fileTask";
    public static final String KEY_BAK_TASK = "bakTask";
    public static final String KEY_URL_TASK = "urlTask";
    public static final String KEY_SAFEBOX_TASK = "safeBoxTask";

    /**
     * Filled by init and read only when a task is constructed, so a callback registered later
     * reaches only tasks created after that point.
     */
    private static Map<String, TransCallback> callbackMap = new HashMap<String, TransCallback>();

    /**
     * 初始化操作
     *
     * @param keyType
     * @param transCallback
     */
    public static void init(String keyType, TransCallback transCallback) {
        // A second call with the same key replaces the earlier callback, but tasks that already
        // exist keep the callback they were built with.
        callbackMap.put(keyType, transCallback);
    }

    /**
     * dispatch the task according to TransNode
     *
     * @param transNode
     */
    public static void runTask(final TransNode transNode) {
        // The whole dispatch runs on the ThreadUtils executor, so runTask returns before any task
        // is looked up, created or started; transNode is final because the anonymous Runnable
        // captures it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Upload and shoot share one path; any type not listed here, such as
                // downloadThumbnail or safeBoxShoot, reaches default and nothing is started.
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

    /**
     * upload operation and main logic
     *
     * @param transNode
     */
    private static void runUploadTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
            UploadTask task = (UploadTask) taskMap.get(transNode.id);
            // net type 3: runs directly, otherwise cellular has to be allowed
            if ((NetworkUtil.getNetType(McsRuntime.getContext()) == 3)
                    || transNode.isAllowCellular
                    || transNode.isCellularOn) {
                // The instance already in taskMap is run again instead of being rebuilt, so it
                // keeps the callback and state it was created with.
                task.runTask();
            } else {
                // A paused task stays registered in taskMap, so the next runTask for the same id
                // finds it again and re-checks the network condition before running it.
                task.pauseTask();
            }
        } else {
            // An id that FileTaskInfoCenter does not know is only logged; no task is created and
            // no map is changed.
            if (!FileTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
                Logger.d(TAG, "transTask, runUploadTask, task not exist, id = " + transNode.id);
                return;
            }
            /*
             * task not exist
             */
            UploadTask task = new UploadTask(transNode, callbackMap.get(KEY_FILE_TASK));
            // The task goes into both maps: the taskMap entry makes later runTask calls reuse it,
            // and the unfinishedTaskMap entry lets removeTask cancel it even after stopTask has
            // removed it from taskMap.
            taskMap.put(transNode.id, task);
            unfinishedTaskMap.put(transNode.id, task);
            // Same condition as the reuse branch above; the task is built and registered even when
            // it starts paused.
            if ((NetworkUtil.getNetType(McsRuntime.getContext()) == 3)
                    || transNode.isAllowCellular
                    || transNode.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        }

    }

    /**
     * download operation and main logic
     *
     * @param transNode
     */
    private static void runDownloadTask(TransNode transNode) {
        Logger.d(TAG, "start run runDownloadTask");
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
            DownloadTask task = (DownloadTask) taskMap.get(transNode.id);
            // Unlike uploads, a reused download runs without any network or cellular check.
            task.runTask();
        } else {
            // Download ids are checked against FileTaskInfoCenter, the same registry that upload
            // ids use.
            if (!FileTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
                Logger.d(TAG, "transTask, runDownloadTask, task not exist, id = " + transNode.id);
                return;
            }
            /*
             * task not exist
             */
            DownloadTask task = new DownloadTask(transNode, callbackMap.get(KEY_FILE_TASK));
            // Registered in taskMap for reuse and in unfinishedTaskMap so removeTask can cancel it
            // later.
            taskMap.put(transNode.id, task);
            unfinishedTaskMap.put(transNode.id, task);
            task.runTask();
        }
    }

    /**
     * backup operation and main logic
     *
     * @param transNode
     */
    private static void runBackupTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task in taskMap
             */
            UploadTask task = (UploadTask) taskMap.get(transNode.id);
            // Backup reuses the upload task type and runs it without the network check that
            // runUploadTask applies.
            task.runTask();
        } else {
            // Backup and restore ids are checked against BakTaskInfoCenter instead of
            // FileTaskInfoCenter.
            if (!BakTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
                Logger.d(TAG, "transTask, runBackupTask, task not exist, id = " + transNode.id);
                return;
            }
            // Built with the KEY_BAK_TASK callback, so progress goes to the backup callback and
            // not to the file callback.
            UploadTask task = new UploadTask(transNode, callbackMap.get(KEY_BAK_TASK));
            taskMap.put(transNode.id, task);
            unfinishedTaskMap.put(transNode.id, task);
            task.runTask();
        }
    }

    /**
     * restore operation and main logic
     *
     * @param transNode
     */
    private static void runRestoreTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
            DownloadTask task = (DownloadTask) taskMap.get(transNode.id);
            // A restore is carried out by a DownloadTask, reused here when its id is already in
            // taskMap.
            task.runTask();
        } else {
            // An id that BakTaskInfoCenter does not know is logged and ignored.
            if (!BakTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
                Logger.d(TAG, "transTask, runRestoreTask, task not exist, id = " + transNode.id);
                return;
            }
            /*
             * task not exist
             */
            DownloadTask task = new DownloadTask(transNode, callbackMap.get(KEY_BAK_TASK));
            // Registered in both maps, the same as backup tasks.
            taskMap.put(transNode.id, task);
            unfinishedTaskMap.put(transNode.id, task);
            task.runTask();
        }
    }

    /**
     * downloadURL operation and main logic
     *
     * @param transNode
     */
    private static void runDownloadUrlTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
            DownloadUrlTask task = (DownloadUrlTask) taskMap.get(transNode.id);
            // The cast assumes the entry under this id was created by this method as a
            // DownloadUrlTask.
            task.runTask();
        } else {
            // URL download ids are checked against UrlTaskInfoCenter.
            if (!UrlTaskInfoCenter.getInstance().isTaskExist(transNode.id)) {
                Logger.d(TAG, "transTask, runDownloadUrlTask, task not exist, id = " + transNode.id);
                return;
            }
            /*
             * task not exist
             */
            DownloadUrlTask task = new DownloadUrlTask(transNode, callbackMap.get(KEY_URL_TASK));
            // The task is put only in taskMap and not in unfinishedTaskMap, so removeTask and
            // removeTaskInMemory do not find it; removeTaskInMap and stopTask can still drop it.
            taskMap.put(transNode.id, task);
            task.runTask();
        }
    }

    private static void runSafeBoxUploadTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (safeBoxTaskMap.containsKey(transNode.id)) {
            /*
             * task in safeBoxTaskMap
             */
        }
    }

    private static void runSafeBoxDownloadTask(TransNode transNode) {
        Logger.d(TAG, "start run runSafeBoxDownloadTask");
        /*
         * judge whether the task is exist in TaskMap
         */
        if (safeBoxTaskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
        }
    }

    private static void runGroupShareUploadTask(TransNode transNode) {
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task in taskMap
             */
        }
    }

    private static void runGroupShareDownloadTask(TransNode transNode) {
        Logger.d(TAG, "start run runDownloadTask");
        /*
         * judge whether the task is exist in TaskMap
         */
        if (taskMap.containsKey(transNode.id)) {
            /*
             * task exist
             */
        }
    }

    /**
     * delete task
     *
     * @param transNode
     */
    public static void removeTask(TransNode transNode) {
        // A task found here is cancelled, not paused, and dropped from both maps, so a later
        // runTask for this id builds a new instance.
        if (unfinishedTaskMap.containsKey(transNode.id)) {
            BaseTask baseTask = unfinishedTaskMap.get(transNode.id);
            baseTask.cancelTask();
            unfinishedTaskMap.remove(transNode.id);
            taskMap.remove(transNode.id);
        } else {
            /**
             * 对于匹配不到的任务，此处需特殊处理，以免保留如暂停小文件上传任务的后台残留
             * ***使用TransNode中的file.parentID、localPath作为条件查询DB
             */
            if (transNode.type == TransNode.Type.upload
                    || transNode.type == TransNode.Type.backup
                    || transNode.type == TransNode.Type.shoot
                    || transNode.type == TransNode.Type.groupShareUpload) {
                // With no in-memory task, only upload-side types (upload, backup, shoot,
                // groupShareUpload) fall back to the database, finding the stored upload record by
                // the node's file.parentID and localPath; download-side types with no task do
                // nothing.
                HiCloudSdkUploadTaskModel uploadTaskModel = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), transNode.file.parentID, transNode.localPath);
                if (uploadTaskModel != null) {
                    // The update uses the record's own parentCatalogID and localPath rather than
                    // the node's fields and sets the state to STATE_REMOVE.
                    HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(), uploadTaskModel.parentCatalogID, uploadTaskModel.localPath, TransConstant.UploadState.STATE_REMOVE);
                }
            }
        }
    }

    /**
     * 删除内存中的任务，如存在，则停止，如果不存在，不动作
     *
     * @param transNode
     */
    public static boolean removeTaskInMemory(TransNode transNode) {
        // Same cancel-and-drop as the first branch of removeTask but with no database fallback;
        // the result tells the caller whether a task was found in unfinishedTaskMap.
        if (unfinishedTaskMap.containsKey(transNode.id)) {
            BaseTask baseTask = unfinishedTaskMap.get(transNode.id);
            baseTask.cancelTask();
            unfinishedTaskMap.remove(transNode.id);
            taskMap.remove(transNode.id);
            return true;
        }
        return false;
    }

    /**
     * 将数据库中的任务标记为删除
     *
     * @param catalogId
     * @param localPath
     * @return 更新条数
     */
    public static int updateTaskInDB(String catalogId, String localPath) {
        // Stays 0 when either argument is null or empty, in which case the database is not
        // touched; for example ("", "/a.jpg") returns 0.
        int deleteCount = 0;
        if (!TextUtils.isEmpty(catalogId) && !TextUtils.isEmpty(localPath)) {
            // The count returned by the database update is passed through to the caller unchanged.
            deleteCount = HiCloudSdkUploadTaskDb.updateStateByRemotePaths(McsRuntime.getContext(), catalogId, localPath, TransConstant.UploadState.STATE_REMOVE);
        }
        return deleteCount;
    }

    /**
     * 删除taskMap中的任务
     *
     * @param transNode
     */
    public static void removeTaskInMap(TransNode transNode) {

        // Only the map entry is removed: the task is neither paused nor cancelled, and any entry
        // it has in unfinishedTaskMap stays.
        if (isSafeBoxTask(transNode.type)) {
            safeBoxTaskMap.remove(transNode.id);
        } else {
            taskMap.remove(transNode.id);
        }
    }

    /**
     * @param type
     * @return
     */
    private static boolean isSafeBoxTask(Type type) {
        // Used to send stop and remove calls to safeBoxTaskMap instead of taskMap.
        return type == TransNode.Type.safeBoxUpload || type == TransNode.Type.safeBoxDownload || type == TransNode.Type.safeBoxShoot;
    }

    /**
     * 移除未完成task
     * <p>
     * 与目前执行的task无关
     *
     * @param transNode
     */
    public static void removeTaskInUnfinishedMap(TransNode transNode) {
        // Only unfinishedTaskMap changes; the task keeps its state and its entry in taskMap.
        unfinishedTaskMap.remove(transNode.id);
    }

    /**
     * 停止任务
     *
     * @param transNode
     */
    public static void stopTask(TransNode transNode) {
        // Pauses the task and then drops it from its map, while unfinishedTaskMap keeps it; the
        // next runTask for this id finds no entry in taskMap and builds a new task, which replaces
        // the old one in unfinishedTaskMap.
        if (isSafeBoxTask(transNode.type)) {
            if (safeBoxTaskMap.containsKey(transNode.id)) {
                BaseTask baseTask = safeBoxTaskMap.get(transNode.id);
                baseTask.pauseTask();
                safeBoxTaskMap.remove(transNode.id);
            }
        } else {
            if (taskMap.containsKey(transNode.id)) {
                BaseTask baseTask = taskMap.get(transNode.id);
                baseTask.pauseTask();
                taskMap.remove(transNode.id);
            }
        }
    }

    /**
     * 停止相关任务
     *
     * @param type
     */
    public static void stopTask(Type type) {
        Iterator<String> iterator;
        List<String> removeIDs;
        switch (type) {
            // 停止普通任务
            case download:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareUpload:
            case groupShareDownload:
                // Matching ids are collected during the loop and removed afterwards, so the map is
                // not changed while its key set is being iterated.
                iterator = taskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = taskMap.get(key);
                    // The argument only picks a group: upload, shoot or groupShareUpload stops
                    // every task whose own type is upload, shoot or groupShareUpload, and every
                    // other listed type stops download, groupShareDownload and downloadThumbnail
                    // tasks; for example stopTask(restore) pauses downloads but leaves restore,
                    // backup and downloadURL tasks, whose types neither helper matches.
                    if (isUploadTask(type)) {
                        // 上传相关
                        if (isUploadTask(baseTask.taskInfo.type)) {
                            removeIDs.add(key);
                            baseTask.pauseTask();
                        }
                    } else {
                        // 下载相关
                        if (isDownloadTask(baseTask.taskInfo.type)) {
                            removeIDs.add(key);
                            baseTask.pauseTask();
                        }
                    }
                }
                // Paused tasks leave taskMap here but stay in unfinishedTaskMap, so removeTask can
                // still cancel them.
                for (String removeID : removeIDs) {
                    taskMap.remove(removeID);
                }
                break;

            // 停止保险箱任务
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                // In the safebox branch a task is stopped only when its type equals the argument
                // exactly, with no upload or download grouping.
                iterator = safeBoxTaskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = safeBoxTaskMap.get(key);
                    if (type == baseTask.taskInfo.type) {
                        removeIDs.add(key);
                        baseTask.pauseTask();
                    }
                }
                for (String removeID : removeIDs) {
                    safeBoxTaskMap.remove(removeID);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Upload-side types used by the stop and pending methods; backup is not included.
     */
    private static boolean isUploadTask(Type type) {
        return type == TransNode.Type.upload || type == TransNode.Type.groupShareUpload || type == TransNode.Type.shoot;
    }

    /**
     * Download-side types used by the stop and pending methods; restore and downloadURL are not
     * included.
     */
    private static boolean isDownloadTask(Type type) {
        return type == TransNode.Type.download || type == TransNode.Type.groupShareDownload || type == TransNode.Type.downloadThumbnail;
    }

    /**
     * 停止相关类型的但非允许4g网络上传的任务
     *
     * @param type
     */
    public static void stopTaskExcept4g(Type type) {
        // Picks tasks the same way as stopTask(Type) but skips any task whose
        // taskInfo.isAllowCellular is true; for example, with two uploads where only one allows
        // cellular, stopTaskExcept4g(upload) pauses and drops just the other, and the cellular one
        // keeps running and stays in taskMap.
        Iterator<String> iterator;
        List<String> removeIDs;
        switch (type) {
            // 停止普通任务
            case download:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareUpload:
            case groupShareDownload:
                iterator = taskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = taskMap.get(key);
                    if (isUploadTask(type)) {
                        if (isUploadTask(baseTask.taskInfo.type)) {
                            // 上传相关
                            if (!baseTask.taskInfo.isAllowCellular) {
                                // Only tasks that were paused are collected, so the removal loop
                                // never drops a task that allows cellular.
                                removeIDs.add(key);
                                baseTask.pauseTask();
                            }
                        }
                    } else {
                        // 下载相关
                        if (isDownloadTask(baseTask.taskInfo.type)) {
                            if (!baseTask.taskInfo.isAllowCellular) {
                                removeIDs.add(key);
                                baseTask.pauseTask();
                            }
                        }
                    }
                }
                // Removal happens after iteration for the same reason as in stopTask(Type).
                for (String removeID : removeIDs) {
                    taskMap.remove(removeID);
                }
                break;

            // 停止保险箱任务
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                iterator = safeBoxTaskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = safeBoxTaskMap.get(key);
                    if (type == baseTask.taskInfo.type) {
                        // Safebox tasks need both an exact type match and cellular not allowed.
                        if (!baseTask.taskInfo.isAllowCellular) {
                            removeIDs.add(key);
                            baseTask.pauseTask();
                        }
                    }
                }
                for (String removeID : removeIDs) {
                    safeBoxTaskMap.remove(removeID);
                }

                break;

            default:
                break;
        }
    }

    /**
     * pending相关类型的但非允许4g网络上传的任务
     *
     * @param type
     */
    public static void pendingAllTaskExcept4g(Type type) {
        // Picks tasks the same way as stopTaskExcept4g but calls pendingTask instead of pauseTask
        // on each one.
        Iterator<String> iterator;
        List<String> removeIDs;
        switch (type) {
            // pending普通任务
            case download:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareUpload:
            case groupShareDownload:
                iterator = taskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = taskMap.get(key);
                    if (isUploadTask(type)) {
                        if (isUploadTask(baseTask.taskInfo.type)) {
                            // 上传相关
                            if (!baseTask.taskInfo.isAllowCellular) {
                                removeIDs.add(key);
                                // A pended task is still dropped from taskMap below, so a later
                                // runTask for its id builds a new instance.
                                baseTask.pendingTask();
                            }
                        }
                    } else {
                        // 下载相关
                        if (isDownloadTask(baseTask.taskInfo.type)) {
                            if (!baseTask.taskInfo.isAllowCellular) {
                                removeIDs.add(key);
                                baseTask.pendingTask();
                            }
                        }
                    }
                }
                for (String removeID : removeIDs) {
                    // Only ids of tasks that were actually pended are in removeIDs, so tasks that
                    // allow cellular stay registered.
                    taskMap.remove(removeID);
                }
                break;

            // pending保险箱任务
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                iterator = safeBoxTaskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = safeBoxTaskMap.get(key);
                    if (type == baseTask.taskInfo.type) {
                        if (!baseTask.taskInfo.isAllowCellular) {
                            removeIDs.add(key);
                            // The pended safebox task is removed from safeBoxTaskMap after the
                            // loop.
                            baseTask.pendingTask();
                        }
                    }
                }
                for (String removeID : removeIDs) {
                    safeBoxTaskMap.remove(removeID);
                }
                break;

            default:
                break;
        }
    }

    /**
     * pending相关类型任务
     *
     * @param type
     */
    public static void pendingAllTask(Type type) {
        // Pends every task in the chosen upload or download group regardless of its cellular
        // setting.
        Iterator<String> iterator;
        List<String> removeIDs;
        switch (type) {
            // pending普通任务
            case download:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareUpload:
            case groupShareDownload:
                iterator = taskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = taskMap.get(key);
                    if (isUploadTask(type)) {
                        if (isUploadTask(baseTask.taskInfo.type)) {
                            // 上传相关
                            removeIDs.add(key);
                            // Every task that matches the group is pended and collected, and all
                            // of them leave taskMap after the loop.
                            baseTask.pendingTask();
                        }
                    } else {
                        // 下载相关
                        if (isDownloadTask(baseTask.taskInfo.type)) {
                            removeIDs.add(key);
                            baseTask.pendingTask();
                        }
                    }
                }
                for (String removeID : removeIDs) {
                    taskMap.remove(removeID);
                }
                break;

            // pending保险箱任务
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                iterator = safeBoxTaskMap.keySet().iterator();
                removeIDs = new ArrayList<String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseTask baseTask = safeBoxTaskMap.get(key);
                    if (type == baseTask.taskInfo.type) {
                        // Unlike the normal branch above, safebox tasks that allow cellular are
                        // skipped here and keep running.
                        if (!baseTask.taskInfo.isAllowCellular) {
                            removeIDs.add(key);
                            baseTask.pendingTask();
                        }
                    }
                }
                for (String removeID : removeIDs) {
                    safeBoxTaskMap.remove(removeID);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 停止任务但不从内存中删除
     *
     * @param transNode
     */
    public static void stopTaskWithoutRemove(TransNode transNode) {
        // The entry is kept, so the next runTask for this id reuses the same paused instance
        // instead of building a new one.
        if (isSafeBoxTask(transNode.type)) {
            if (safeBoxTaskMap.containsKey(transNode.id)) {
                BaseTask baseTask = safeBoxTaskMap.get(transNode.id);
                baseTask.pauseTask();
            }
        } else {
            if (taskMap.containsKey(transNode.id)) {
                BaseTask baseTask = taskMap.get(transNode.id);
                baseTask.pauseTask();
            }
        }
    }

    /**
     * 获取当前正在执行的总任务数量
     *
     * @return
     */
    public synchronized static int getCurRunningTaskNum() {
        // Counts every entry in taskMap, which includes uploads that runUploadTask started in the
        // paused state and tasks paused by stopTaskWithoutRemove.
        return taskMap.size();
    }

    /**
     * 获取保险箱当前任务数
     * <p>
     * 任务条件为上传、下载、截屏
     *
     * @return
     */
    public static int getSafeBoxCurRunningTaskNum() {
        // Reports the size of safeBoxTaskMap, which the stop and pending methods shrink and
        // removeTaskInMap can also shrink.
        return safeBoxTaskMap.size();
    }

    public static boolean checkTotalTaskNum() {
        // Counts the same taskMap entries as getCurRunningTaskNum, but without the synchronized
        // modifier.
        int curRunningTaskNum = taskMap.size();
        Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + curRunningTaskNum);
        // The limit is read from McsConfig on each call and parsed with Integer.valueOf, so a
        // missing or non-numeric value throws NumberFormatException; with a limit of 5, four tasks
        // give false and five give true.
        return curRunningTaskNum >= Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal"));
    }
}
