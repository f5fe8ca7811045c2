/*
 * Queues cloud transfer work (uploads, downloads and their group-share variants) onto a shared
 * pool, hands it to the FileTask engine, and mirrors each engine task into
 * TransferTaskCacheManager so screens can look tasks up by key. A single instance is created
 * through getInstance, which also registers itself and a TransferTaskCallBack with FileTask. start
 * (directly or through checkLogin) loads persisted tasks and rebuilds the cache. Upload-type tasks
 * are keyed by local path concatenated with group ID, and other tasks by file id. State changes
 * are broadcast to registered Handlers, tagged with arg1 TRANSFER_CLOUD, and to MessageCenter.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskCacheManager;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.transfer.TransferTaskCallBack;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.Constants;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Integer task types used by the add paths are 2 upload, 8 group-share upload, 7 group-share
 * download, and any other value plain download; the pause, start and wait-WiFi paths also single
 * out 1 as download.
 */
public class TransferTaskManager {
    private static final String TAG = "TransferTaskManager";
    /**
     * Shared by every caller; most public methods only submit a Runnable here and return at once,
     * so their effects and messages arrive later on one of five pool threads, in no fixed order
     * relative to each other.
     */
    private static ExecutorService excutorPool = Executors.newFixedThreadPool(5);
    /**
     * Time in milliseconds of the last call to isFast that was not rejected; volatile so every
     * thread reads the latest value.
     */
    private static volatile long lastClickTime = 0;
    private Context context;
    /**
     * Copy-on-write so sendMessage can iterate on a pool thread while handlers are added or
     * removed elsewhere without a ConcurrentModificationException.
     */
    private List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Created once together with callback in getInstance and then reused for the life of the
     * process.
     */
    private static TransferTaskManager manager;
    /**
     * The same callback object is passed to FileTask.init and is also called directly here on
     * pause and delete.
     */
    private static TransferTaskCallBack callback;
    /**
     * Set from GlobalConfig at the end of start's background job and in checkLogin; checkLogin
     * only restarts loading while this is false.
     */
    private boolean isLogin = false;


    private TransferTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls ignore their argument. An Activity is
     * swapped for its application context so the singleton does not hold the Activity, while other
     * Context types are kept as given.
     */
    public synchronized static TransferTaskManager getInstance(Context context) {
        if (manager == null) {
            if (context instanceof Activity)
                context = context.getApplicationContext();
            manager = new TransferTaskManager(context);
            callback = new TransferTaskCallBack(context);
            // Registers this manager and the callback with the engine; this runs once, before any
            // FileTask call made through this class.
            FileTask.getInstance().init(manager, callback);
        }
        return manager;
    }


    /**
     * Runs on the pool; a null or empty list returns without sending any message, and a null
     * message string goes to the engine.
     */
    public void addTaskLists(final List<Base> list, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() <= 0) {
                    return;
                }
                LogUtil.d(TAG, "transfer task add");
                addFileTasks(list, taskType, null);
            }
        });
    }

    /**
     * Same as addTaskLists except that the string IGNORE_EVENT is passed through as the message
     * argument of the engine's add call.
     */
    public void addTaskListsIgnoreEvent(final List<Base> list, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() <= 0) {
                    return;
                }
                LogUtil.d(TAG, "transfer task add");
                addFileTasks(list, taskType, "IGNORE_EVENT");
            }
        });
    }

    /**
     * Foreground single add: addFileTask checks whether the node matches the source item and
     * reports the result to the UI.
     */
    public void addTask(final Base base, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                addFileTask(base, taskType, false);
            }
        });
    }

    /**
     * Background single add: isAdd stays false, so sendUIMessage also asks every handler to
     * refresh all tasks.
     */
    public void addShareTask(final Base base, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                addFileTask(base, taskType, true);
            }
        });
    }


    /**
     * description:添加
     *
     * @param taskType 2:上传 7:群彩云下载 8:群彩云上传，其余为下载
     */
    private synchronized void addFileTasks(List<Base> list,
                                           int taskType, String message) {
        // True only when the builder returned a non-null, non-empty node array; it decides both
        // whether tasks are queued and whether isAdd is evaluated.
        boolean flag = false;
        boolean isAdd = false;
        FileNode[] nodes = null;
        try {
            // The parent catalog and id path come from the first item only, so one batch is
            // treated as sharing one destination; callers guarantee the list is non-empty.
            String path = list.get(0).getParentCatalogId();
            String idPath = list.get(0).getIdPath();
            // Types 2 and 8 build upload nodes; 1, 7 and any other value build download nodes.
            if (2 == taskType || 8 == taskType) {
                nodes = TransferUtils.buildUploadTask(context, list, taskType);
            } else {
                nodes = TransferUtils.buildDownloadTask(context, list, taskType);
            }
            if (nodes == null) {
                flag = false;
            } else if (nodes.length <= 0) {
                flag = false;
            } else {
                flag = true;
            }

            if (flag) {
                // ADD_BEGIN is sent before the engine sees the tasks and ADD_END only after the
                // cache refresh, so handlers can bracket the whole add.
                getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_BEGIN, Integer.valueOf(taskType));
                String space = TransferUtils.buildSpace(context, path, idPath);
                // extInfo is only passed to the engine for uploads; downloads get null.
                String extInfo = TransferUtils.buildExtInfo(context, path, space, idPath);
                if (2 == taskType) {
                    FileTask.getInstance().addUploadTasks(nodes,
                            space, extInfo, message, TransNode.Type.upload);
                    sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
                } else if (8 == taskType) {
                    FileTask.getInstance().addUploadTasks(nodes,
                            space, extInfo, message, TransNode.Type.groupShareUpload);
                    sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
                } else if (7 == taskType) {
                    FileTask.getInstance().addDownloadTasks(nodes,
                            space, null, message,
                            TransNode.Type.groupShareDownload);
                    sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
                } else {
                    FileTask.getInstance().addDownloadTasks(nodes,
                            space, null, message,
                            TransNode.Type.download);
                    sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
                }
                // After the engine call, MessageCenter is told about the batch and asked to show
                // the task-list dot with value 1.
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_BATCH_ADD, taskType);
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_SHOW_DOT, 1);
                // Builds TransferTaskInfo cache entries for the newly listed nodes before ADD_END,
                // so handlers reacting to it can find them.
                refershTasksCache();
                getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_END, Integer.valueOf(taskType));
                // Execution is handed to the named transfer thread through ThreadRunner instead of
                // being called inline as addFileTask does.
                ThreadRunner.runInDesignatedThread("transfer", new Runnable() {
                    @Override
                    public void run() {
                        FileTask.getInstance().exec();
                    }
                });
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
            }
        } catch (Exception e) {
            // Any exception is only printed; if it happens after flag became true, isAdd is still
            // evaluated below.
            e.printStackTrace();
        }
        // isAdd only matches types 1 and 2, so a batch of type 7 or 8 always reports false here
        // and sendUIMessage triggers a full refresh. Example: taskType 8 with three built nodes
        // gives isAdd false, posts ADD_UPLOAD_TASK_SUCCEED and then TRANSFER_REFRESH_ALL_TASK.
        if (!flag) {
            isAdd = false;
        } else {
            isAdd = isAdd(list, taskType, nodes);
        }
        sendUIMessage(taskType, isAdd);
    }

    /**
     * description: 添加一条传输任务
     */
    private synchronized void addFileTask(Base base, int taskType, boolean isBackground) {
        // Single-item counterpart of addFileTasks; the isBackground flag only decides whether
        // isAdd is evaluated.
        boolean isAdd = false;
        FileNode node = null;
        boolean flag = true;
        try {
            String idPath = base.getIdPath();
            if (2 == taskType || 8 == taskType) {
                node = TransferUtils.buildUploadTask(context, base, taskType);
            } else {
                node = TransferUtils.buildDownloadTask(context, base, taskType);
            }
            if (node == null) {
                flag = false;
            }
            if (node != null) {
                // Background adds skip the match check, so isAdd stays false for them.
                if (!isBackground) {
                    isAdd = isAdd(base, taskType, new FileNode[]{node});
                }
                // When a node was built, the UI message is posted here, before the engine receives
                // the task, and again at the end of the method.
                sendUIMessage(taskType, isAdd);
                if (2 == taskType) {
                    FileTask.getInstance().addUploadTasks(new FileNode[]{node},
                            TransferUtils.buildSpace(context, base.getParentCatalogId(), idPath), null, null,
                            TransNode.Type.upload);
                    // Records the task in the upload item map under local path plus group ID with
                    // result 0; getItemsResult counts 1 as success and 2 as failure, so 0 is
                    // counted as neither.
                    addUploadItems(TransNode.Type.upload, node.localPath + node.groupID, 0);
                } else if (8 == taskType) {
                    FileTask.getInstance().addUploadTasks(new FileNode[]{node},
                            TransferUtils.buildSpace(context, base.getParentCatalogId(), idPath), null, null,
                            TransNode.Type.groupShareUpload);
                    addUploadItems(TransNode.Type.groupShareUpload, node.localPath + node.groupID, 0);
                } else if (7 == taskType) {
                    FileTask.getInstance().addDownloadTasks(new FileNode[]{node},
                            TransferUtils.buildSpace(context, base.getParentCatalogId(), idPath), null, null,
                        TransNode.Type.groupShareDownload);
                    // Download items are keyed by the source item's id, not by the built node's
                    // fields.
                    addDownloadItems(TransNode.Type.groupShareDownload,base.getId(), 0);
                } else {
                    FileTask.getInstance().addDownloadTasks(new FileNode[]{node},
                            TransferUtils.buildSpace(context, base.getParentCatalogId(), idPath), null, null,
                        TransNode.Type.download);
                    addDownloadItems(TransNode.Type.download,base.getId(), 0);
                }
                // Unlike the batch path, no ADD_BEGIN, ADD_END or NEED_REFRESH handler messages
                // are sent here.
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_SHOW_DOT, 1);
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_BATCH_ADD, taskType);
                refershTasksCache();
                // The engine is started on the current pool thread while this synchronized method
                // still holds the instance lock.
                FileTask.getInstance().exec();
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final result: false when no node was built or the add was in the background, otherwise
        // the node is matched against the source item again.
        if (!flag) {
            isAdd = false;
        } else if (isBackground) {
            isAdd = false;
        } else if (node != null) {
            isAdd = isAdd(base, taskType, new FileNode[]{node});
        }

        sendUIMessage(taskType, isAdd);
    }

    /**
     * description:暂停所有任务
     */
    public void pauseAll(final int type) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (2 == type || 8 == type) {
                    tempStartAllUpload();
                    FileTask.getInstance().pauseAll(TransNode.Type.upload);
                } else if (1 == type || 7 == type) {
                    tempStartAllDownload();
                    FileTask.getInstance().pauseAll(TransNode.Type.download);
                } else {
                    tempStartAll();
                    FileTask.getInstance().pauseAll();
                }
                // The completion message is sent after the engine's pause call returns, whichever
                // branch ran.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_PAUSE_ALL_COMPLETE);
                // Closes the RecordPackageUtils record registered under this code with the flag
                // true.
                RecordPackageUtils.getInstance().get("30300206").finishSimple(context, true);
            }
        });
    }

    /**
     * isClickStartAll true calls the engine's startAll with true; false calls
     * startAllTaskExceptPauseAnd4g with false instead. The type mapping matches pauseAll.
     */
    public void startAll(final int startType, final boolean isClickStartAll) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                // canExec is protected and returns true here, so the pausing branch only runs when
                // a subclass overrides it.
                if (canExec()) {
                    if (2 == startType || 8 == startType) {
                        tempStartAllUpload();
                        if (isClickStartAll) {
                            FileTask.getInstance().startAll(true, TransNode.Type.upload);
                        } else {
                            FileTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.upload, false);
                        }
                    } else if (1 == startType || 7 == startType) {
                        tempStartAllDownload();
                        if (isClickStartAll) {
                            FileTask.getInstance().startAll(true, TransNode.Type.download);
                        } else {
                            FileTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.download, false);
                        }
                    } else {
                        tempStartAll();
                        if (isClickStartAll) {
                            FileTask.getInstance().startAll(true);
                        } else {
                            FileTask.getInstance().startAllTaskExceptPauseAnd4g(false);
                        }
                    }
                    // Re-seeds the upload and download item maps with result 0 for every listed
                    // task after starting.
                    startAndAllItems();
                } else {
                    TransNode[] list;
                    try {
                        list = FileTask.getInstance().list();
                        if (list != null) {
                            for (TransNode node : list) {
                                // In the refused branch each task gets mode searchByExt before it
                                // is paused.
                                node.mode = FileNode.Type.searchByExt;
                                FileTask.getInstance().pauseTask(node.id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent whether tasks were started or paused, so listeners always learn the restore
                // attempt has ended.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TASK_RESTORE_FINISH);
            }
        });

    }

    /**
     * Marks every listed task with mode all and isCellularOn true before starting all non-paused
     * tasks, then re-seeds the item maps.
     */
    public void startAllByCellularOn() {

        excutorPool.execute(() -> {
            if (canExec()) {
                TransNode[] list = FileTask.getInstance().list();
                for (TransNode node : list) {
                    node.mode = FileNode.Type.all;
                    node.isCellularOn = true;
                }
                FileTask.getInstance().startAllTaskExceptPause();
                startAndAllItems();
            } else {
                TransNode[] list;
                try {
                    list = FileTask.getInstance().list();
                    if (list != null) {
                        for (TransNode node : list) {
                            node.mode = FileNode.Type.searchByExt;
                            FileTask.getInstance().pauseTask(node.id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sendEmptyMesage(GlobalMessageType.TransferActionMessage.TASK_RESTORE_FINISH);
        });

    }

    /**
     * Runs on a new ThreadRunner thread rather than on the shared pool, so it is not ordered with
     * pool jobs.
     */
    public void updateTaskIsCellularState(final List<TransNode> taskList, boolean allow4g) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                FileTask.getInstance().updateTransTask4gAllowState(taskList, allow4g);
            }
        });
    }

    public void updateTaskIsCellularState(final TransNode task, boolean allow4g) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                FileTask.getInstance().updateTransTask4gAllowState(task, allow4g);
            }
        });
    }

    /**
     * Hangs up one task without the pause flag. When its cached info is pending, onTaskPause is
     * also called with that info; either way one-task refresh is sent with 2 for upload types and
     * 1 otherwise.
     */
    public void hangupTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }
                    // Cache key follows the class-wide rule: local path plus group ID for uploads,
                    // file id for the rest.
                    TransferTaskInfo temp = TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey);


                    node.mode = FileNode.Type.all;
                    if (temp != null && temp.getMcsStatus() == McsStatus.pendding) {
                        FileTask.getInstance().hungupTask(node.id, false);
                        callback.onTaskPause(temp);
                        refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                    } else {
                        FileTask.getInstance().hungupTask(node.id, false);
                        refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                    }
                    RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);
                }
            }
        });
    }

    /**
     * The refresh in finally reaches handlers even when the engine call throws.
     */
    public void hangupAllTaskToPenddingExceptAllow4g() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileTask.getInstance().hangupAllTaskToPenddingExceptAllow4g();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    refersh();
                }
            }
        });
    }

    /**
     * Same pattern as above for every task; the refresh-all message is sent from finally.
     */
    public void hangupAllTaskToPendding() {
        excutorPool.execute(() -> {
            try {
                FileTask.getInstance().hangupAllTaskToPendding();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                refersh();
            }
        });
    }

    /**
     * Runs on the caller's thread and sums file.size of every task not allowed on cellular.
     * Example: tasks of 100 and 50 bytes where only the second allows cellular return 100.
     */
    public Long getWaitWiFiTaskTotalSize() {
           Long size = 0L;
           TransNode[] nodes = FileTask.getInstance().list();

           for (TransNode node : nodes) {
               if (!node.isAllowCellular) {
                   size += node.file.size;
               }
           }
           return size;
    }

    /**
     * Types 2 or 8 move paused uploads to pending, 1 or 7 paused downloads; any other type changes
     * nothing but still sends the refresh message with that type.
     */
    public void hangupAllTaskWaitWiFi(final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (2 == taskType || 8 == taskType) {
                    FileTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.upload);
                } else if (1 == taskType || 7 == taskType) {
                    FileTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.download);
                }
                sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
            }
        });
    }

    /**
     * The TRANSFER_TASK_UPDATE message with 3 is sent right away, before the queued execAll job
     * has run.
     */
    public void execAll() {
        execAll(2);
        sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, Integer.valueOf(3));
    }

    /**
     * Returns true when called less than 500 ms after the last accepted call; rejected calls do
     * not move lastClickTime. Example: accepted at 1000, then 1300 returns true, 1600 returns
     * false and becomes the new reference.
     */
    public static synchronized boolean isFast() {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if (currentTime - lastClickTime < 500) {
            flag = true;
        } else {
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * When SELECTION_MODE is off, waits 500 ms, resets every task's mode to all and starts
     * non-paused tasks; the refresh-all message is sent from finally in every case.
     */
    protected void execAll(final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ConfigUtil.TransConfig.SELECTION_MODE) {
                        Thread.sleep(500);
                        tempStartAll();
                        FileTask.getInstance().startAllTaskExceptPause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    refersh();
                }
            }

        });
    }

    /**
     * Runs on the caller's thread; only upload task modes are reset before the engine starts
     * cellular tasks.
     */
    public void startAll4GTask() {
        tempStartAllUpload();
        FileTask.getInstance().startAll4GTask();
    }

    /**
     * Runs on the caller's thread; resets upload task modes, then starts tasks excluding paused
     * and cellular ones with the flag false.
     */
    public void startAllTaskExceptPauseAnd4g() {
        tempStartAllUpload();
        FileTask.getInstance().startAllTaskExceptPauseAnd4g(false);
    }

    /**
     * Same flow as hangupTask but calls the engine's pauseTask; onTaskPause is only called when
     * the cached info is pending.
     */
    public void pauseTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }
                    TransferTaskInfo temp = TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey);

                    node.mode = FileNode.Type.all;
                    if (temp != null && temp.getMcsStatus() == McsStatus.pendding) {
                        FileTask.getInstance().pauseTask(node.id);
                        callback.onTaskPause(temp);
                        refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                    } else {
                        FileTask.getInstance().pauseTask(node.id);
                        refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                    }
                    RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);
                }
            }
        });
    }


    /**
     * Variant that forwards isAutoRunAllTask to the engine and calls onTaskPause with whatever the
     * cache lookup returned, whatever its status.
     */
    public void pauseTask(final TransNode node, final boolean isAutoRunAllTask) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }
                    TransferTaskInfo temp = TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey);

                    node.mode = FileNode.Type.all;
                    FileTask.getInstance().pauseTask(node.id, isAutoRunAllTask);
                    callback.onTaskPause(temp);
                    refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                    RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);
                }
            }
        });
    }


    /**
     * Starts one task with the flag true when canExec allows; otherwise sets mode searchByExt and
     * pauses it. The record and one-task refresh follow in both cases.
     */
    public void startTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    if (canExec()) {
                        FileTask.getInstance().startTask(node.id, true);
                    } else {
                        node.mode = FileNode.Type.searchByExt;
                        FileTask.getInstance().pauseTask(node.id);
                    }
                    RecordPackageUtils.getInstance().get("30300052").finishSimple(context, true);
                    refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
                }
            }
        });
    }

    /**
     * Starts every listed task whose file id equals fileId, so duplicates of one file all start; a
     * null or empty id does nothing and no refresh is sent.
     */
    public void startTask(final String fileId) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isNullOrEmpty(fileId)) {
                    TransNode[] list = FileTask.getInstance().list();
                    for (TransNode node : list) {
                        if (fileId.equals(node.file.id)) {
                            if (canExec()) {
                                FileTask.getInstance().startTask(node.id, true);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The engine deletes the task first; its cache entry is then looked up and passed to
     * onTaskDelete with true and false. The entry is not removed from the cache here.
     */
    public void deleteTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }
                    FileTask.getInstance().deleteTask(new String[]{node.id});
                    callback.onTaskDelete(TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey), true, false);
                    sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_REMOVE);
                    RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
                }
            }
        });
    }

    /**
     * Bulk delete: for each node the item map and cache entries are cleared on this side, then one
     * engine deleteTask call covers every collected id.
     */
    public void deleteTasks(final ArrayList<TransNode> nodes) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                LogUtil.i(TAG, "transfer delete start:"
                        + (nodes == null ? 0 : nodes.size()));
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
                List<String> list = new ArrayList<String>();
                TransferTaskInfo temp = null;
                // update cache info
                for (TransNode node : nodes) {
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }

                    // Nodes with an empty id still get their cache cleaned but are not sent to the
                    // engine.
                    if (!StringUtils.isEmpty(node.id)) {
                        list.add(node.id);
                    }
                    temp = TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey);
                    if (temp != null) {
                        // Download-type entries are only dropped from the download item map; other
                        // entries go through onTaskDelete with false and true and, when a base
                        // exists, lose their upload item.
                        if (TransTypeUtil.isCloudDonwloadTask(temp.getNode().type)) {
                            getInstance(context).removeDownloadItem(temp.getNode().type, temp.getContentId());
                            LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + temp.getContentId());
                        } else {
                            callback.onTaskDelete(temp, false, true);
                            if (temp.getBase() != null) {
                                getInstance(context).removeUploadItem(temp.getNode().type, temp.getBase().getLocalPath() + temp.getNode().file.groupID);
                            }
                        }
                        // The cache entry is removed after the item maps, using the node stored in
                        // the cached info.
                        getInstance(context).removeCache(temp.getNode());
                    }
                }
                LogUtil.e(TAG, "transfer delete  removecache end");
                if (!list.isEmpty()) {
                    String[] x = new String[list.size()];
                    list.toArray(x);
                    FileTask.getInstance().deleteTask(x);
                }

                // A fresh Message is used because sendMessage copies it per handler after stamping
                // arg1.
                Message msg = new Message();
                msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END;

                sendMessage(msg);

                LogUtil.e(TAG, "transfer delete end");

                // -1 as the task type tells listeners the refresh is not tied to one list.
                sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
                RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
            }
        });
    }

    /**
     * Runs on the caller's thread. The plain download entry is checked first; the group-share
     * entry is only used when no plain download is cached under this content id.
     */
    public void deleteDownloadingTasks(String contentId) {
        TransferTaskInfo downloadTask = TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.download, contentId);
        TransferTaskInfo groupShareTask = TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.groupShareDownload, contentId);
        if (downloadTask != null) {
            getInstance(context).removeDownloadItem(downloadTask.getNode().type, downloadTask.getContentId());
            // Item map and cache are cleared right away, while the engine delete itself is queued
            // on the pool by deleteTask.
            getInstance(context).removeCache(downloadTask.getNode());
            deleteTask(downloadTask.getNode());
            sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
        } else if (groupShareTask != null) {
            getInstance(context).removeDownloadItem(groupShareTask.getNode().type, groupShareTask.getContentId());
            getInstance(context).removeCache(groupShareTask.getNode());
            deleteTask(groupShareTask.getNode());
            sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
        }
    }

    /**
     * descrption:删除所有传输任务
     */
    public void deleteAllFileTask(final int fs, final ArrayList<TransNode> nodes) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
                List<String> list = new ArrayList<String>();
                for (TransNode node : nodes) {
                    if (node == null) {
                        continue;
                    }
                    String cacheKey;
                    if (TransTypeUtil.isCloudUploadTask(node.type)) {
                        cacheKey = node.localPath + node.file.groupID;
                    } else {
                        cacheKey = node.file.id;
                    }
                    callback.onTaskDelete(TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey), true, false);
                    if (!StringUtils.isEmpty(node.id)) {
                        list.add(node.id);
                    }
                }

                if (!list.isEmpty()) {
                    String[] x = new String[list.size()];
                    list.toArray(x);
                    FileTask.getInstance().deleteAll(x, fs);
                }
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END);
                RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
            }
        });
    }

    /**
     * Asks handlers to refresh one list; callers pass 2 for upload types and 1 otherwise.
     */
    public void refreshTask(int taskType) {
        sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK, Integer.valueOf(taskType));
    }

    public void refersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_TASK);
    }

    /**
     * Builds one entry per engine task through getTaskInfo; a task with no cache entry adds a null
     * element, so callers must allow nulls.
     */
    public List<TransferTaskInfo> getTaskList() {
        List<TransferTaskInfo> list = new ArrayList<TransferTaskInfo>();
        try {
            TransNode[] nodes = FileTask.getInstance().list();
            TransferTaskInfo temp = null;
            if (nodes != null) {
                for (TransNode node : nodes) {
                    temp = getTaskInfo(node);
                    list.add(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * isSelect true keeps only upload-type tasks, false only download-type ones; tasks without
     * cache info are left out.
     */
    public List<TransferTaskInfo> getTaskList(boolean isSelect) {
        List<TransferTaskInfo> taskList = new ArrayList<TransferTaskInfo>();
        try {
            TransNode[] nodes = FileTask.getInstance().list();
            Log.e("TransferCloudUploadPrst", "getTaskList nodes.length: " + nodes.length);
            if (nodes != null) {
                for (TransNode node : nodes) {
                    if (isSelect) {
                        if (TransTypeUtil.isCloudUploadTask(node.type)) {
                            TransferTaskInfo taskInfo = getTaskInfo(node);
                            if (taskInfo != null) {
                                taskList.add(taskInfo);
                            }
                        }
                    } else {
                        if (TransTypeUtil.isCloudDonwloadTask(node.type)) {
                            TransferTaskInfo taskInfo = getTaskInfo(node);
                            if (taskInfo != null) {
                                taskList.add(taskInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskList;
    }

    /**
     * descrption:是否所有任务都是暂停或失败状态（没有任务时也返回true）
     */
    public boolean hasTaskAndNoPause() {
        // Returns false as soon as any task is neither paused nor failed; true when every task is
        // paused or failed, or when there are none.
        TransNode[] nodes = FileTask.getInstance().list();
        if (nodes != null && nodes.length > 0) {
            for (TransNode node : nodes) {
                if (node.status != McsStatus.paused && node.status != McsStatus.failed) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 是否有正在运行状态的任务
     */
    public boolean hasRunningTask() {
        // True when at least one listed task has status running; false for an empty or null list.
        TransNode[] nodes = FileTask.getInstance().list();
        if (nodes != null && nodes.length > 0) {
            for (TransNode node : nodes) {
                if (node.status == McsStatus.running) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean hasRunningDownloadTask() {
        // Only tasks that isDownloadTask accepts are checked, which may differ from the
        // isCloudDonwloadTask check used elsewhere.
        TransNode[] nodes = FileTask.getInstance().list();
        if (nodes != null && nodes.length > 0) {
            for (TransNode node : nodes) {
                if (TransTypeUtil.isDownloadTask(node.type)) {
                    if (node.status == McsStatus.running) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Type 3 means any task, 2 any upload-type task, 1 any download-type task; any other value, an
     * empty list or an exception gives false. Example: with only an upload queued, hasTask(1) is
     * false and hasTask(3) is true.
     */
    public boolean hasTask(int type) {
        try {
            TransNode[] nodes = FileTask.getInstance().list();
            if (nodes != null && nodes.length > 0) {
                if (type == 3) {
                    return true;
                }
                for (TransNode node : nodes) {
                    if (type == 2) {
                        if (TransTypeUtil.isCloudUploadTask(node.type)) {
                            return true;
                        }
                    } else if (type == 1) {
                        if (TransTypeUtil.isCloudDonwloadTask(node.type)) {
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Copies the node's cellular flag, its result code when a result exists, and the node itself
     * onto the shared cached info, so every holder of that object sees the update. Returns null
     * when nothing is cached or an exception such as a null node occurs.
     */
    public TransferTaskInfo getTaskInfo(TransNode node) {
        TransferTaskInfo info = null;
        try {
            String cacheKey;
            if (TransTypeUtil.isCloudUploadTask(node.type)) {
                cacheKey = node.localPath + node.file.groupID;
            } else {
                cacheKey = node.file.id;
            }
            info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, cacheKey);
            if (info != null) {
                info.isAllowCellular = node.isAllowCellular;
                if (node.result != null) {
                    info.setErrorCode(node.result.mcsCode);
                }
                info.setNode(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public void addHandler(Handler h) {
        // The contains check keeps one handler from receiving each message twice.
        if (!handlers.contains(h)) {
            handlers.add(h);
        }
    }

    public void removeHandler(Handler h) {
        handlers.remove(h);
    }

    /**
     * Uses the class-wide key rule; exceptions such as a null node or file are printed and
     * ignored.
     */
    public void removeCache(TransNode node) {
        try {
            String cacheKey;
            if (TransTypeUtil.isCloudUploadTask(node.type)) {
                cacheKey = node.localPath + node.file.groupID;
            } else {
                cacheKey = node.file.id;
            }
            TransferTaskCacheManager.getInstance().removeTaskCache(node.type, cacheKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike removeCache, the caller supplies the key, which is not checked.
     */
    public void removeTaskCache(TransNode node, String cacheKey) {
        if (node == null) {
            LogUtil.i(TAG, "removeTaskCache fail!  node cloud't be empty");
            return;
        }

        TransferTaskCacheManager.getInstance().removeTaskCache(node.type,
                cacheKey);
    }

    /**
     * Convenience overload with the arguments in the other order; both end in
     * sendMessage(Message).
     */
    public void sendMessage(int what, Object obj) {
        sendMessage(obj, what);
    }

    public void sendMessage(Object obj, int what) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = what;
        sendMessage(msg);
    }

    /**
     * The passed message is changed to carry TRANSFER_CLOUD in arg1, and each handler receives its
     * own Message.obtain copy because one Message instance cannot be queued on several handlers.
     */
    public void sendMessage(Message msg) {
        msg.arg1 = Constants.TRANSFER_CLOUD;
        for (Handler h : handlers) {
            h.sendMessage(Message.obtain(msg));
        }
    }

    /**
     * A new Message is built per handler for the same reason.
     */
    public void sendEmptyMesage(int whatId) {
        for (Handler h : handlers) {
            Message msg = new Message();
            msg.what = whatId;
            msg.arg1 = Constants.TRANSFER_CLOUD;
            h.sendMessage(msg);
        }
    }

    /**
     * Unlike the other senders, this one does not set arg1, so handlers filtering on
     * TRANSFER_CLOUD will not match these messages.
     */
    public void sendDelayMesage(int whatId, long delay) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessageDelayed(whatId, delay);
        }
    }

    /**
     * Types 2 and 8 post the upload-success message and every other type the download one; the
     * full refresh is added only when isAdd is false.
     */
    protected void sendUIMessage(int taskType, boolean isAdd) {
        //刷新UI
        int sendMsgTag = (2 == taskType || 8 == taskType)
                ? GlobalMessageType.StoreThreadMessage.ADD_UPLOAD_TASK_SUCCEED : GlobalMessageType.StoreThreadMessage.ADD_DOWNLOAD_TASK_SUCCEED;
        MessageCenter.getInstance().sendEmptyMessage(sendMsgTag);
        if (!isAdd) {
            refersh();
        }
    }

    /**
     * Order matters: the engine must load persisted tasks before the cache is rebuilt from its
     * list, and the item maps are seeded before tasks are started and the refresh is sent.
     */
    public void start() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "excute start method to reload the transfer tasks");
                FileTask.getInstance().load();
                initTasksCache();
                startAndAllItems();
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, 1);
                FileTask.getInstance().startAllTaskExceptPauseAnd4g();
                refersh();
                // isLogin is only updated after the whole reload has finished on the pool thread.
                isLogin = GlobalConfig.getInstance().isLogined(context);
            }
        });
    }

    /**
     * While isLogin is false, re-reads the login state and calls start whatever the result, so
     * repeated calls before the queued start finishes each queue another reload.
     */
    public void checkLogin() {
        if (!isLogin) {
            isLogin = GlobalConfig.getInstance().isLogined(context);
            start();
        }
    }

    /**
     * Type 2 matches a node whose localPath equals the item's local path, type 1 one whose id
     * equals the item's id; other types never match. Exceptions, for example from a null path or
     * id, give false. Example: taskType 2, item path /a.jpg and one node with localPath /a.jpg
     * returns true.
     */
    protected boolean isAdd(Base base, int taskType,
                            FileNode[] nodes) {
        try {
            for (FileNode node : nodes) {
                if (taskType == 2) {
                    if (node.localPath.equals(base.getLocalPath())) {
                        return true;
                    }
                } else if (taskType == 1) {
                    if (node.id.equals(base.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when any item in the list matches any node under the rules above.
     */
    protected boolean isAdd(List<Base> list, int taskType,
                            FileNode[] nodes) {
        for (Base base : list) {
            if (isAdd(base, taskType, nodes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only adds entries for engine tasks not yet cached, so existing TransferTaskInfo objects and
     * their state are kept.
     */
    protected void refershTasksCache() {
        TransNode[] nodes;
        TransferTaskInfo info;
        try {
            nodes = FileTask.getInstance().list();
            if (nodes != null) {
                for (TransNode node : nodes) {
                    String cacheKey = null;
                    // The inner try lets one bad node fail without stopping the rest of the loop.
                    try {
                        if (TransTypeUtil.isCloudUploadTask(node.type)) {
                            cacheKey = node.localPath + node.file.groupID;
                        } else {
                            cacheKey = node.file.id;
                        }

                        if (TransferTaskCacheManager.getInstance().getTaskCache(
                                node.type, cacheKey) == null) {
                            info = new TransferTaskInfo(node, context);
                            TransferTaskCacheManager.getInstance().putTaskCache(
                                    node.type, cacheKey, info);
                            // Upload-type tasks are also stored under their preview path when it
                            // is not empty, so the same info can be found by either key.
                            if (TransTypeUtil.isCloudUploadTask(node.type)) {
                                //上传列表过滤路径进行缓存
                                if (!StringUtils.isEmpty(info.getPreviewPath())) {
                                    TransferTaskCacheManager
                                            .getInstance()
                                            .putTaskCache(node.type, info.getPreviewPath(), info);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole cache and rebuilds it from the engine list; unlike refershTasksCache, one
     * failing node or a null list stops the rebuild for the remaining tasks.
     */
    protected void initTasksCache() {
        try {
            TransferTaskCacheManager.getInstance().clearAllCache();
            TransNode[] nodes = FileTask.getInstance().list();
            TransferTaskInfo info = null;
            String cacheKey;
            for (TransNode node : nodes) {
                if (TransTypeUtil.isCloudUploadTask(node.type)) {
                    cacheKey = node.localPath + node.file.groupID;
                } else {
                    cacheKey = node.file.id;
                }
                info = new TransferTaskInfo(node, context);
                TransferTaskCacheManager.getInstance().putTaskCache(node.type, cacheKey, info);
                if (TransTypeUtil.isCloudUploadTask(node.type)) {
                    //上传列表过滤路径进行缓存
                    if (!StringUtils.isEmpty(info.getPreviewPath())) {
                        TransferTaskCacheManager.getInstance().putTaskCache(node.type, info.getPreviewPath(), info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Note the mapping: 0 selects upload and any other value group-share upload, unlike the 2 and
     * 8 codes used by the add methods.
     */
    public TransferTaskInfo getTransferTask(int taskType, String path) {
        TransNode.Type type = taskType == 0 ? TransNode.Type.upload : TransNode.Type.groupShareUpload;
        return TransferTaskCacheManager.getInstance().getTaskCache(type, path);
    }

    /**
     * 1 selects plain download and any other value group-share download.
     */
    public TransferTaskInfo getTransferDownloadTask(int taskType, String contentId) {
        TransNode.Type type = taskType == 1 ? TransNode.Type.download : TransNode.Type.groupShareDownload;
        return TransferTaskCacheManager.getInstance().getTaskCache(type, contentId);
    }

    /**
     * description:判断这个任务有没有传输成功
     */
    public boolean isSucessUploadTask(int taskType, String path) {
        // Delegates with the two arguments swapped.
        return isSucessUploadTask(path, taskType);

    }


    /*
  判断这个任务是否传输成功，包括修改时间的判断
   */
    public boolean isSucessUploadTask(String path, int taskType) {
        boolean isSucess = false;
        try {
            TransNode.Type type = taskType == 2 ? TransNode.Type.upload : TransNode.Type.groupShareUpload;

            Long modifyTime = TransferTaskCacheManager.getInstance().getSucessItem(type, path);
            if (modifyTime != null) {
                if (taskType == 2 || taskType == 8) {
                    File file = new File(path);
                    if (file.exists()) {
                        //记录的文件修改时间跟当前文件的修改时间对比
                        if (modifyTime == file.lastModified()) {
                            //备份成功+修改时间相同
                            isSucess = true;
                        }
                    }
                } else {
                    isSucess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;

    }

    /**
     * description:记录传输成功的任务
     */
    public void addSucessTask(String path, long modifyTime, TransNode.Type type) {
        // Stores the file's modify time so isSucessUploadTask can later tell whether it changed
        // after the transfer.
        TransferTaskCacheManager.getInstance().putSucessItems(type, path, modifyTime);
    }

    /**
     * description:记录传输任务
     */
    public void addUploadItems(TransNode.Type type, String groupId, int resultSuccess) {
        // Despite the parameter name, callers pass the full key of local path plus group ID.
        TransferTaskCacheManager.getInstance().putUploadItems(type, groupId, resultSuccess);
    }

    public void addDownloadItems(TransNode.Type type, String contentId, int resultSuccess) {
        TransferTaskCacheManager.getInstance().putDownloadItems(type, contentId, resultSuccess);
    }

    /**
     * description:清理当前的传输任务
     */
    public void removeUploadItem(TransNode.Type type, String groupId) {
        TransferTaskCacheManager.getInstance().removeUploadItems(type, groupId);
    }

    public void removeUploadAll() {
        TransferTaskCacheManager.getInstance().clearUploadCache();
    }

    public void removeDownloadItem(TransNode.Type type, String contentId) {
        TransferTaskCacheManager.getInstance().removeDownloadItems(type, contentId);
    }

    public void removeDownALl() {
        TransferTaskCacheManager.getInstance().removeDwonloadCache();
    }

    /**
     * Index 0 is never set and stays 0; index 1 counts values equal to 1 and index 2 values equal
     * to 2. Example: values 1, 2, 0, 1 give 0, 2, 1; a null map gives 0, 0, 0.
     */
    public int[] getItemsResult(Map<String, Integer> items) {
        int[] result = new int[3];
        int sussNum = 0;
        int failNum = 0;
        if (items != null) {
            LogUtil.d(TAG, "Items Map size: " + items.size());

            for (Map.Entry<String, Integer> entry : items.entrySet()) {
                if (entry.getValue().intValue() == 1) {
                    sussNum++;
                } else if (entry.getValue().intValue() == 2) {
                    failNum++;
                }
            }
            result[1] = sussNum;
            result[2] = failNum;
            LogUtil.d(TAG, "result sussNum : " + sussNum);
            LogUtil.d(TAG, "result failNum : " + failNum);
        }

        return result;
    }


    /**
     * Backup tasks are recorded as upload items with the path-plus-group key; every other
     * non-upload type is recorded by file id; all start with result 0.
     */
    private void startAndAllItems() {
        TransNode[] nodes = FileTask.getInstance().list();
        if (nodes != null) {
            for (TransNode node : nodes) {
                if (TransTypeUtil.isCloudUploadTask(node.type)||node.type==TransNode.Type.backup) {
                    addUploadItems(node.type, node.localPath + node.file.groupID, 0);
                } else {
                    addDownloadItems(node.type, node.file.id, 0);
                }
            }

        }

    }

    /**
     * Sets mode all on every listed task; errors, including a null list, are printed and ignored.
     */
    protected void tempStartAll() {
        try {
            TransNode[] list = FileTask.getInstance().list();
            for (TransNode node : list) {
                node.mode = FileNode.Type.all;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only upload-type tasks get mode all; the others keep their current mode.
     */
    protected void tempStartAllUpload() {
        try {
            TransNode[] list = FileTask.getInstance().list();
            for (TransNode node : list) {
                if (TransTypeUtil.isCloudUploadTask(node.type)) {
                    node.mode = FileNode.Type.all;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only download-type tasks get mode all.
     */
    protected void tempStartAllDownload() {
        try {
            TransNode[] list = FileTask.getInstance().list();
            for (TransNode node : list) {
                if (TransTypeUtil.isCloudDonwloadTask(node.type)) {
                    node.mode = FileNode.Type.all;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the success records used by isSucessUploadTask; the task cache and item maps are
     * untouched.
     */
    public void clear() {
        TransferTaskCacheManager.getInstance().clearSucessItems();
    }

    /**
     * Hook checked by startAll, startAllByCellularOn and both startTask overloads before starting;
     * it always allows starting here.
     */
    protected boolean canExec() {
        return true;

    }

}
