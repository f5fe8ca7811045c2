/*
 * Manages a set of background file-transfer tasks as one operation. It creates task nodes, keeps
 * them in memory through subclass hooks, mirrors their state into a transfer-list database on
 * worker threads, and hands them to TransTaskDispatcher to run. init must run first: it registers
 * mTransCallback with the dispatcher under getTaskKey() and appends the operation to McsTask. The
 * dispatcher reports task events through mTransCallback, keyed by task ID. doCallback updates
 * memory and database state, calls autoRunAllTask to start queued tasks while the operation status
 * is running, and forwards the event to the caller's callback with per-status task counts.
 */
package com.huawei.mcs.cloud.trans.task;

import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Type;
import com.huawei.mcs.cloud.trans.task.info.FileTransTaskControler;
import com.huawei.mcs.cloud.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @ClassName: TransTask
 * @Description: 后台传输接口实现基类
 */
public abstract class TransTask extends McsOperation {

    private static final int limitpage = 500;

    /**
     * Lock held for the whole autoRunAllTask loop, so two threads cannot run the
     * start-queued-tasks loop at the same time.
     */
    private Object autoRunTaskObject = new Object();

    /**
     * True while the autoRunAllTask loop is active. Calls that arrive during the loop, such as
     * those made from handlers it triggers, return at once instead of nesting a second loop.
     */
    private boolean isAutoRunTask = false;

    /**
     * Callback supplied by the caller in init. While it is null, both callback methods drop every
     * event, and no task counts are computed.
     */
    private TransCallback callbackToInvoker;

    /**
     * Registered with the dispatcher in init. The dispatcher passes the task ID as the invoker. It
     * returns -1 when the invoker is null or no in-memory task has that ID, and 0 after doCallback
     * has handled the event.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] transNodes) {
            if (invoker == null) {
                Logger.w(getTAG(), "transTask, transCallback, invoker is null");
                return -1;
            }
            // The invoker is cast without a check, so a non-String invoker raises
            // ClassCastException here.
            String transID = (String) invoker;
            Logger.d(getTAG(), "transTask, transCallback, transID = " + transID + ", event = " + event);

            TransNode taskInfo = getTransNodeByID(transID);
            if (taskInfo == null) {
                Logger.w(getTAG(), "transTask, transCallback, getTransNodeByID return null, transID = " + transID
                        + ", event = " + event);
                return -1;
            }
            doCallback(op, event, param, transNodes, taskInfo, transID);
            return 0;
        }

    };

    /**
     * Reconciles the statuses in curTaskLst with the subclass's list of running tasks. A task
     * marked running but absent from that list is set back to waiting, with database state 0
     * written on this thread. A waiting task that is present is promoted to running, with state 2
     * written on a worker thread. If the running list is empty, every running entry in curTaskLst
     * is demoted.
     */
    protected void isRunningChange(final TransNode[] curTaskLst) {
        final TransNode[] tr = getTaskLstByStatus(McsStatus.running);
        if (curTaskLst == null || curTaskLst.length == 0) {
            Logger.d(getTAG(), "get curTaskLst null");
            return;
        }
        if (tr == null || tr.length == 0) {
            Logger.d(getTAG(), "get tr null");
            for (int i = 0; i < curTaskLst.length; i++) {
                if (McsStatus.running == curTaskLst[i].status) {
                    curTaskLst[i].status = McsStatus.waitting;
                    HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), curTaskLst[i].id, 0);
                }
            }
            return;
        }

        // f stays true when transId is not found in tr.
        boolean f;
        for (int i = 0; i < curTaskLst.length; i++) {
            String transId = curTaskLst[i].id;
            // Matching is by ID, so entries without an ID cannot be reconciled and are left as
            // they are.
            if (StringUtil.isNullOrEmpty(transId)) {
                continue;
            }
            if (McsStatus.running == curTaskLst[i].status) {
                f = true;
                for (int j = 0; j < tr.length; j++) {
                    if (transId.equals(tr[j].id)) {
                        f = false;
                        break;
                    }
                }
                if (f) {
                    curTaskLst[i].status = McsStatus.waitting;
                    HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), curTaskLst[i].id, 0);
                }
            } else if (McsStatus.waitting == curTaskLst[i].status) {
                f = true;
                for (int j = 0; j < tr.length; j++) {
                    if (transId.equals(tr[j].id)) {
                        f = false;
                        break;
                    }
                }
                if (!f) {
                    curTaskLst[i].status = McsStatus.running;
                    // The worker reads curTaskLst[finalI].id when it runs, not when it is
                    // scheduled.
                    final int finalI = i;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(),
                                    curTaskLst[finalI].id, 2);
                        }
                    });
                }
            }
        }
    }

    /**
     * For upload, backup and shoot tasks, copies the server file ID from the first reported node
     * into the stored node, so a success can pass that ID to doTaskFinish. It then dispatches on
     * the event; canceled and success both end in doTaskFinish, which removes the task. Finally it
     * stamps op.result on the reported node, or on the stored node when none was reported, and
     * forwards the event.
     */
    private void doCallback(McsOperation op, McsEvent event, McsParam param, TransNode[] transNodes, TransNode transNode, String transID) {
        String fileID = null;
        if (transNode.type == TransNode.Type.upload || transNode.type == TransNode.Type.backup || transNode.type == TransNode.Type.shoot) {
            if (transNodes != null && transNodes.length > 0 && transNodes[0].file != null) {
                // transNode.file is dereferenced without a check; both createTask variants always
                // set it.
                transNode.file.id = transNodes[0].file.id;
                fileID = transNodes[0].file.id;
            }
        }
        switch (event) {
            case error:
                doTaskFailed(transID, op);
                break;
            case progress:
                if (param != null) {
                    doTaskProgress(transNode, param.paramLong);
                }
                break;
            case canceled:
            case success:
                doTaskFinish(transID, fileID);
                break;
            case pendding:
                doTaskPendding(transID);
                break;
            case resumed:
                doTaskResumed(transID);
                break;
            // Events not listed here change no state but are still forwarded to the caller below.
            default:
                break;
        }

        if (transNode.type == TransNode.Type.upload || transNode.type == TransNode.Type.backup || transNode.type == TransNode.Type.shoot) {
            if (transNodes != null && transNodes.length > 0 && transNodes[0].file != null) {
                transNode.file.id = transNodes[0].file.id;
            }
        }

        Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNode);
        // The reported node is preferred, so the result lands on the object the caller actually
        // receives.
        if (transNodes != null && transNodes.length > 0 && transNodes[0] != null) {
            transNode = transNodes[0];
        }
        transNode.result = op.result;
        // The handlers have already run, so the counts in paramInt reflect the state after this
        // event.
        callback(event, param, transNodes);
        Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNode);
    }

    public void init(Object invoker, TransCallback callbackToInvoker) {
        // 设置调用对象
        if (!preInit()) {
            return;
        }
        // mInvoker is passed back as the first argument of every caller callback.
        this.mInvoker = invoker;
        // 设置上层回调
        this.callbackToInvoker = callbackToInvoker;
        // 设置下层回调，初始化容器
        TransTaskDispatcher.init(getTaskKey(), mTransCallback);
        McsTask.append(this);
    }

    /**
     * Builds one task per entry of remotePathOrIDs, indexing localPaths and digests at the same
     * position. localPaths must therefore be at least that long; checkInput requires equal
     * lengths. digests may be null, and empty entries become a null digest. Unlike the FileNode
     * variant, this one adds the tasks to memory only and writes no database rows.
     */
    protected TransNode[] addTasks(String[] remotePathOrIDs, String[] localPaths, String[] digests, TransNode.Type type,
            FileNode.Type mode, String op) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> taskList = new ArrayList<TransNode>();
        for (int i = 0; i < remotePathOrIDs.length; i++) {
            String digest = null;
            if (digests != null && !TextUtils.isEmpty(digests[i])) {
                digest = digests[i];
            }
            TransNode fileTransInfo = createTask(remotePathOrIDs[i], localPaths[i], digest, op, type, mode);
            addTaskToMemory(fileTransInfo, type);
            taskList.add(fileTransInfo);
        }
        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    protected TransNode[] addTasks(FileNode[] files, String[] localPaths, TransNode.Type type, FileNode.Type mode, String op) {
        return addTasks(files, localPaths, type, mode, op, null);
    }

    /**
     * Tasks are added to memory on the calling thread, while their models are bulk-inserted on a
     * worker thread, so the database can lag behind the returned array. A null or empty files
     * array returns an empty array and schedules no write.
     */
    protected TransNode[] addTasks(FileNode[] files, String[] localPaths, TransNode.Type type, FileNode.Type mode, String op,
            String eventID) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> taskList = new ArrayList<TransNode>();
        if (files == null || files.length == 0) {
            Logger.e(getTAG(), "transTask, addUploadTasks, files is null or empty");
            return taskList.toArray(new TransNode[taskList.size()]);
        }
        // Models are converted right after each task is created, so later changes to the nodes are
        // not part of this insert.
        final ArrayList models = new ArrayList();
        for (FileNode file : files) {
            TransNode fileTransInfo = createTask(file, op, type, mode, eventID);
            addTaskToMemory(fileTransInfo, type);
            taskList.add(fileTransInfo);
            models.add(TransBeanUtil.convertTransNode2Model(fileTransInfo));
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.bulkInsertOrUpdate(McsRuntime.getContext(), models);
            }
        });
        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    /**
     * The task keeps the caller's FileNode object itself. Filtering the name therefore changes the
     * caller's node. fields refers to the same map as file.fields, so adding EventID also alters
     * file.fields. A new map is created only when the node has none.
     */
    private TransNode createTask(FileNode file, String op, TransNode.Type type, FileNode.Type mode, String eventID) {
        TransNode fileTransInfo = new TransNode();
        // The random UUID becomes the key for memory lookups, database rows and dispatcher
        // callbacks.
        fileTransInfo.id = UUID.randomUUID().toString();
        fileTransInfo.batchID = op;
        fileTransInfo.localPath = file.localPath;
        fileTransInfo.status = McsStatus.waitting;
        // getNewLowPriority gives the new task a priority below the existing ones, so batches
        // queue in the order they were added.
        fileTransInfo.order = getNewLowPriority();
        fileTransInfo.type = type;
        fileTransInfo.mode = mode;
        fileTransInfo.file = file;
        fileTransInfo.fields = file.fields;
        fileTransInfo.isAllowCellular = file.isAllowCellular;
        if (!StringUtil.isNullOrEmpty(eventID)) {
            if (fileTransInfo.fields == null) {
                fileTransInfo.fields = new HashMap<String, String>();
            }
            fileTransInfo.fields.put("EventID", eventID);
        }
        if (!StringUtil.isNullOrEmpty(file.name)) {
            fileTransInfo.file.name = filterString(file.name);
        }
        return fileTransInfo;
    }

    /**
     * How path is used depends on type. It is the file ID for download and restore, the parent ID
     * for upload and backup, and the task URL for downloadURL. Other types, such as shoot, ignore
     * it. This method never assigns file.name.
     */
    private TransNode createTask(String path, String localPath, String md5, String op, TransNode.Type type, FileNode.Type mode) {
        TransNode fileTransInfo = new TransNode();
        fileTransInfo.id = UUID.randomUUID().toString();
        fileTransInfo.batchID = op;
        fileTransInfo.localPath = localPath;
        fileTransInfo.status = McsStatus.waitting;
        fileTransInfo.order = getNewLowPriority();
        fileTransInfo.type = type;
        fileTransInfo.mode = mode;
        FileNode file = new FileNode();
        if (type == TransNode.Type.download || type == TransNode.Type.restore) {
            file.id = path;
        } else if (type == TransNode.Type.upload || type == TransNode.Type.backup) {
            file.parentID = path;
        } else if (type == TransNode.Type.downloadURL) {
            fileTransInfo.url = path;
        }
        file.digest = md5;
        file.localPath = localPath;
        fileTransInfo.file = file;
        if (!StringUtil.isNullOrEmpty(file.name)) {
            fileTransInfo.file.name = filterString(file.name);
        }
        return fileTransInfo;
    }

    /**
     * Removes every '/' from str and then trims surrounding whitespace; for example, " a/b.txt "
     * becomes "ab.txt". A null str throws NullPointerException from Pattern.matcher, which is why
     * callers check for empty names first.
     */
    public static String filterString(String str) throws PatternSyntaxException {
        String regEx = "[/]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Rejects the input when CommonUtil reports either array as null or empty, or when the lengths
     * differ. Passing this check is what allows the path-based addTasks to index both arrays
     * together.
     */
    protected boolean checkInput(String[] remotePath, String[] localPath) {
        if (CommonUtil.isStrArrayNullOrEmpty(remotePath) || CommonUtil.isStrArrayNullOrEmpty(localPath)) {
            Logger.e(getTAG(), "transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
            return false;
        }
        if (remotePath.length != localPath.length) {
            Logger.e(getTAG(),
                    "transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
            return false;
        }
        return true;
    }

    protected abstract String getTAG();

    protected abstract String getTaskKey();

    /**
     * 按状态获取任务
     * 
     * @param status
     * @return
     */
    protected abstract TransNode[] getTaskLstByStatus(McsStatus status);

    public abstract TransNode[] load();

    protected abstract TransNode[] getCurTaskLst();

    /**
     * @Description: 获取新设置的任务最大优先级
     * @return Long
     */
    protected abstract Long getNewHighPriority();

    /**
     * @Description: 获取新设置的任务最小优先级
     * @return Long
     */
    protected abstract Long getNewLowPriority();

    protected abstract void addTaskToMem(TransNode taskInfo, TransNode.Type type);

    /**
     * Public-path wrapper around the subclass hook, so subclasses can change how tasks are added
     * in one place.
     */
    protected void addTaskToMemory(TransNode fileTransInfo, TransNode.Type type) {
        addTaskToMem(fileTransInfo, type);
    }

    public abstract TransNode[] list();

    /**
     * Sends a progress event with no nodes. callback still fills in the per-status counts, so the
     * caller can refresh totals.
     */
    public void refresh() {
        callback(McsEvent.progress, null, null);
    }

    /**
     * Always allows the task to use cellular. Without network confirmation, the task is only
     * queued as waiting. With it, the operation becomes running. If no lower-priority running task
     * exists, the task runs when the dispatcher is below its limit and waits otherwise. If one
     * exists, that task is paused, set to waiting in memory and database state 0, and the chosen
     * task runs in its slot.
     */
    public void startTask(String transID, boolean isNetWorkConfirmed) {
        Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + isNetWorkConfirmed);
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }
        TransNode taskInfo = getTransNodeByID(transID);
        if (taskInfo == null) {
            Logger.e(getTAG(), "transTask, startTask, getTransNodeByID in mem return null");
            return;
        }
        taskInfo.isAllowCellular = true;
        if (isNetWorkConfirmed) {
            status = McsStatus.running;
            TransNode lowPriorityTask = getLowPriorityRunTask(taskInfo);
            if (lowPriorityTask == null) {
                // 并发数虽然有所增加但是没有超过上限 则直接运行
                if (!TransTaskDispatcher.checkTotalTaskNum()) {
                    runTask(taskInfo);
                } else {
                    // 并发数超过上限 等待
                    Logger.d(getTAG(), "transTask, startTask, curRunningTaskNum over MaxNum");
                    updateTaskStatusAndPriority(taskInfo.id, McsStatus.waitting);
                }
            } else {
                // 并发数已达上限 把等待队列中优先级最低的那个任务挂起 将刚刚点击的该条任务放入到执行队列中
                pauseTask(lowPriorityTask.id, false);
                updateTaskStatus(lowPriorityTask.id, McsStatus.waitting);
                updateTransTaskDBState(lowPriorityTask.id, 0);
                runTask(taskInfo);
            }
        } else {
            updateTaskStatusAndPriority(taskInfo.id, McsStatus.waitting);
        }
    }

    /**
     * 获取优先级最低的任务信息
     * 
     * @param taskInfo
     * @return
     */
    protected abstract TransNode getLowPriorityRunTask(TransNode taskInfo);

    /**
     * Pausing frees a slot, so autoRunAllTask is asked to fill it.
     */
    public void pauseTask(String transID) {
        Logger.i(getTAG(), "transTask, pauseTask, transID = " + transID);
        pauseTask(transID, true);
    }

    /**
     * Returns silently when the ID is empty or when stopTaskInMem finds no task. In that case,
     * neither the dispatcher nor the database is touched.
     */
    protected void pauseTask(String transID, boolean isAutoRunAllTask) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }
        TransNode fiTaskInfo = stopTaskInMem(transID);
        if (fiTaskInfo == null) {
            return;
        }
        TransTaskDispatcher.stopTask(fiTaskInfo);
        updateTransTaskDBState(transID, 1); // 1为暂停状态
        if (isAutoRunAllTask) {
            autoRunAllTask();
        }
    }

    public void hungupTask(String transID) {
        Logger.i(getTAG(), "transTask, hungupTask, transID = " + transID);
        hungupTask(transID, true);
    }

    /**
     * Works like pauseTask but uses the subclass hang-up hook and writes database state 5 instead
     * of 1.
     */
    public void hungupTask(String transID, boolean isAutoRunAllTask) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }
        TransNode fiTaskInfo = hungupTaskInMem(transID);
        if (fiTaskInfo == null) {
            return;
        }
        TransTaskDispatcher.stopTask(fiTaskInfo);
        updateTransTaskDBState(transID, 5); // 5为挂起状态
        if (isAutoRunAllTask) {
            autoRunAllTask();
        }
    }

    /**
     * After all deletions, autoRunAllTask runs once to refill the freed slots.
     */
    public void deleteTask(String[] transID) {
        Logger.i(getTAG(), "transTask, deleteTask");
        if (CommonUtil.isStrArrayNullOrEmpty(transID)) {
            return;
        }
        deleteTasks(transID);
        autoRunAllTask();
    }

    /**
     * The database row is deleted even when the task is not in memory, so rows with no matching
     * in-memory task are cleared too. The dispatcher removal and local file deletion happen only
     * for a task that was found.
     */
    protected void deleteTask(final String transID) {
        Logger.i(getTAG(), "transTask, deleteTask, transID = " + transID);
        TransNode fiTaskInfo = removeTaskInMem(transID);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteByTransID(McsRuntime.getContext(),
                        transID);
            }
        });
        if (fiTaskInfo == null) {
            Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
            return;
        }
        TransTaskDispatcher.removeTask(fiTaskInfo);
        deleteLocalFile(fiTaskInfo);
    }

    /**
     * Only IDs found in memory are removed from the dispatcher and have local files deleted. The
     * single batched database delete covers every ID passed in.
     */
    protected void deleteTasks(final String[] transIDs) {
        Logger.i(getTAG(), "transTask, transfer deleteTask, transID = " + (transIDs == null ? 0 : transIDs.length));
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < transIDs.length; i++) {
            TransNode fiTaskInfo = removeTaskInMem(transIDs[i]);
            if (fiTaskInfo == null) {
                Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
                continue;
            }
            
            TransTaskDispatcher.removeTask(fiTaskInfo);
            deleteLocalFile(fiTaskInfo);
        }
        Logger.d(McsOperation.class.getSimpleName(), "transfer deleteTransTaskByIDs start");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteTransTaskByIDs(McsRuntime.getContext(),
                        transIDs);
            }
        });
        Logger.d(McsOperation.class.getSimpleName(), "transfer deleteTransTaskByIDs end");
    }

    /**
     * Deletes the local file only for download-direction tasks (download, restore,
     * downloadThumbnail and downloadURL), so upload source files are kept. The
     * HiCloud_TransTask_DelTmpFile setting defaults to true. A missing file or a failed delete is
     * only logged.
     */
    protected void deleteLocalFile(TransNode fiTaskInfo) {
        if (fiTaskInfo == null || fiTaskInfo.localPath == null) {
            Logger.d(McsOperation.class.getSimpleName(), "transTask, deleteLocalFile start, taskInfo or localPath is null");
            return;
        }
        if (!McsConfig.getBoolean("HiCloud_TransTask_DelTmpFile", true)) {
            Logger.d(McsOperation.class.getSimpleName(), "transTask, deleteLocalFile, no need to delete because of Config");
            return;
        }
        if (fiTaskInfo.type == TransNode.Type.download || fiTaskInfo.type == TransNode.Type.restore || fiTaskInfo.type == TransNode.Type.downloadThumbnail
                || fiTaskInfo.type == TransNode.Type.downloadURL) {
            Logger.d(McsOperation.class.getSimpleName(), "transTask, deleteLocalFile start, localPath =  " + fiTaskInfo.localPath);
            File f = new File(fiTaskInfo.localPath);
            if (!f.exists()) {
                Logger.d(McsOperation.class.getSimpleName(), "transTask, deleteLocalFile failed, file not exist, localPath =  " + fiTaskInfo.localPath);
                return;
            }
            if (!f.delete()) {
                Logger.d(McsOperation.class.getSimpleName(), "transTask, deleteLocalFile failed, localPath = " + fiTaskInfo.localPath);
            }
        }
    }

    /**
     * Runs only while the operation status is running and no loop is active. It repeatedly takes a
     * batch from getTaskToRun and runs each task. It stops when a batch is null or empty or when
     * the status leaves running, for example after doTaskPendding. getTaskToRun must stop
     * returning tasks that runTask has marked running, or this loop never ends.
     */
    protected void autoRunAllTask() {
        Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);
        if (status != McsStatus.running) {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
            return;
        }
        if (isAutoRunTask) {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
            return;
        }
        isAutoRunTask = true;
        synchronized(autoRunTaskObject) {
            List<TransNode> taskList = getTaskToRun();
            while (taskList != null && !taskList.isEmpty() && status == McsStatus.running) {
                for (TransNode t : taskList) {
                    runTask(t);
                }
                taskList = getTaskToRun();
            }
            Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);
            // Cleared inside the lock once no tasks remain, so a later finish or pause can start a
            // new loop.
            isAutoRunTask = false;
        }
    }

    protected abstract List<TransNode> getTaskToRun();

    /**
     * The order is fixed: the in-memory status is set, database state 2 is written, the caller
     * gets sub_started, and only then does the dispatcher start the transfer. The caller therefore
     * learns of the start before any progress arrives.
     */
    protected void runTask(TransNode taskInfo) {
        Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + taskInfo.id);
        // 给接口调用者发送子任务开始的回调
        TransNode[] taskInfos = new TransNode[1];
        taskInfos[0] = taskInfo;
        taskInfo.status = McsStatus.running;
        updateTransTaskDBState(taskInfo.id, 2); // 2为running
        callback(McsEvent.sub_started, null, taskInfos);
        TransTaskDispatcher.runTask(taskInfo);
    }

    /**
     * Fire-and-forget database write. Callers do not wait for it, so memory is updated before the
     * database.
     */
    private void updateTransTaskDBState(final String transID, final int state) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(),
                        transID, state);
            }
        });
    }

    protected abstract TransNode stopTaskInMem(String transID);

    protected abstract TransNode hungupTaskInMem(String transID);

    protected abstract TransNode removeTaskInMem(String transID);

    /**
     * updateTaskStatusAndPriority returns null for an unknown ID, and then nothing else happens.
     * Otherwise, the operation result is kept on the task, database state 4 is written, the task
     * leaves the dispatcher's running map, and its slot is refilled.
     */
    private synchronized void doTaskFailed(String transID, McsOperation op) {
        Logger.i(getTAG(), "transTask, doTaskFailed, transID = " + transID);
        TransNode taskInfo = updateTaskStatusAndPriority(transID, McsStatus.failed);
        if (taskInfo == null) {
            return;
        }
        taskInfo.result = op.result;
        updateTransTaskDBState(transID, 4); // 4为failed
        TransTaskDispatcher.removeTaskInMap(taskInfo);
        autoRunAllTask();
    }

    /**
     * Only the status and database state change; the dispatcher is not called because the transfer
     * is already active.
     */
    private synchronized void doTaskResumed(String transID) {
        TransNode taskInfo = updateTaskStatusAndPriority(transID, McsStatus.running);
        if (taskInfo == null) {
            return;
        }
        updateTransTaskDBState(transID, 2);
    }

    protected abstract TransNode updateTaskStatusAndPriority(String transID, McsStatus status);

    protected abstract TransNode updateTaskStatus(String transID, McsStatus status);

    /**
     * progress[0] is the completed size, and the whole array is stored in the database, so it must
     * have at least two entries. Events for paused tasks are ignored. Only forward progress is
     * saved. For example, with completeSize 4096, a report of 2048 is dropped, while 8192 updates
     * memory and the database.
     */
    protected void doTaskProgress(final TransNode transNode, final long[] progress) {
        if (progress == null || progress.length < 2) {
            Logger.e(getTAG(), "transTask, doTaskProgress, progress is null or length < 2, transID = " + transNode.id);
            return;
        }
        if (transNode.status == McsStatus.paused) {
            return;
        }
        Logger.d(getTAG(), "transTask, doTaskProgress, completeSize = " + transNode.completeSize + ", progress = "
                + progress[0] + ", progress[] = " + Arrays.toString(progress));
        if (transNode.completeSize < progress[0]) {
            updateTaskProgress(transNode.id, progress[0]);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    HiCloudSdkTransListDb.updateTransTaskProgress(McsRuntime.getContext(),
                            transNode.id, progress);
                }
            });
        }
    }

    protected abstract void updateTaskProgress(String transID, long progress);

    /**
     * Sets the whole operation to pendding, which stops autoRunAllTask from starting tasks until
     * exec sets running again. It writes database state 5, the same value hungupTask uses, and
     * starts no replacement task.
     */
    private synchronized void doTaskPendding(String transID) {
        status = McsStatus.pendding;
        TransNode taskInfo = updateTaskStatusAndPriority(transID, McsStatus.pendding);
        if (taskInfo == null) {
            return;
        }
        updateTransTaskDBState(transID, 5);
        TransTaskDispatcher.removeTaskInMap(taskInfo);
    }

    /**
     * Finished and canceled tasks are not kept. The task leaves memory, its database row is
     * deleted, it leaves both dispatcher maps, and its slot is refilled. If the task is no longer
     * in memory, for example after a repeated success, only an error is logged.
     */
    protected synchronized void doTaskFinish(final String transID, String midVal) {
        Logger.d(getTAG(), "transTask, doTaskFinish, transID = " + transID);
        TransNode taskInfo = removeTaskInMem(transID);
        if (taskInfo == null) {
            Logger.e(getTAG(), "transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteByTransID(McsRuntime.getContext(), transID);
            }
        });
        TransTaskDispatcher.removeTaskInMap(taskInfo);
        TransTaskDispatcher.removeTaskInUnfinishedMap(taskInfo);
        autoRunAllTask();
    }

    /**
     * Tasks already marked running in memory, such as those restored from storage, are started
     * first. autoRunAllTask then fills the remaining slots.
     */
    @Override
    public void exec() {
        Logger.d(getTAG(), "transTask, exec");
        status = McsStatus.running;
        startRunningTasks();
        autoRunAllTask();
    }

    /**
     * Stops the dispatcher transfers but leaves the tasks in memory with running status, so exec's
     * startRunningTasks can restart them.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        TransNode[] taskLstByStatus = getTaskLstByStatus(McsStatus.running);
        if (taskLstByStatus != null && taskLstByStatus.length > 0) {
            for (TransNode node : taskLstByStatus) {
                TransTaskDispatcher.stopTaskWithoutRemove(node);
            }
        }
    }

    /**
     * Stops the running tasks exactly as pause does; no task is removed from memory or the
     * database.
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        TransNode[] taskLstByStatus = getTaskLstByStatus(McsStatus.running);
        if (taskLstByStatus != null && taskLstByStatus.length > 0) {
            for (TransNode node : taskLstByStatus) {
                TransTaskDispatcher.stopTaskWithoutRemove(node);
            }
        }
    }

    /**
     * Calls runTask for every task that the subclass lists as running, without checking the
     * dispatcher's concurrency limit.
     */
    protected void startRunningTasks() {
        Logger.d(getTAG(), "transTask, startRunningTasks, status is " + status);
        TransNode[] taskLstByStatus = getTaskLstByStatus(McsStatus.running);
        if (taskLstByStatus != null && taskLstByStatus.length > 0) {
            for (TransNode node : taskLstByStatus) {
                runTask(node);
            }
        }
    }

    /**
     * Errors with stateError are swallowed and reach neither the result nor the caller. Other
     * errors are recorded in result before being forwarded. No nodes or counts are attached.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String desc, McsParam param) {
        Logger.d(getTAG(), "transTask, callback, mcsEvent = " + mcsEvent + ", mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error && mcsError == McsError.stateError) {
            return;
        }
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = desc;
        }
        if (callbackToInvoker != null) {
            callbackToInvoker.transCallback(mInvoker, TransTask.this, mcsEvent, param, null);
        }
    }

    /**
     * A param supplied by the caller is modified in place. paramInt always holds four counts in
     * this order: waiting, running, paused and failed.
     */
    protected void callback(McsEvent mcsEvent, McsParam param, TransNode[] info) {
        if (callbackToInvoker != null) {
            if (param == null) {
                param = new McsParam();
            }
            param.paramInt = new int[] { getTaskNumByStatus(McsStatus.waitting),
                    getTaskNumByStatus(McsStatus.running), getTaskNumByStatus(McsStatus.paused),
                    getTaskNumByStatus(McsStatus.failed) };
            callbackToInvoker.transCallback(mInvoker, TransTask.this, mcsEvent, param, info);
        }
    }

    protected abstract int getTaskNumByStatus(McsStatus status);

    protected abstract TransNode getTransNodeByID(String taskID);

    protected abstract TransNode increaseTaskPriority(String transID);

    /**
     * Only the controller is told to hang up tasks of the given type; the dispatcher is not
     * called.
     */
    public void hangupPauseTaskToPendding(TransNode.Type type) {
        FileTransTaskControler.getInstance().hangAllTaskExceptAllow4g(type);
    }

    /**
     * Task types other than upload and download are left to the controller alone.
     */
    public void hangupAllTaskToPenddingExceptAllow4g() {
        FileTransTaskControler.getInstance().hangAllTaskExceptAllow4g();
        TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.upload);
        TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.download);
    }

    public void hangupAllTaskToPendding() {
        FileTransTaskControler.getInstance().hangAllTask();
        TransTaskDispatcher.pendingAllTask(TransNode.Type.upload);
        TransTaskDispatcher.pendingAllTask(TransNode.Type.download);
    }

    /**
     * Unlike hangupAllTaskToPendding, the dispatcher stops the tasks, except those allowed on
     * cellular, instead of marking them pending.
     */
    public void hangupAllTask() {
        FileTransTaskControler.getInstance().hangAllTask();
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.upload);
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.download);

    }

    /**
     * Request-level callbacks are ignored; task events arrive through mTransCallback instead.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam param) {
        return 0;
    }

    /**
     * Returns the node unchanged.
     */
    public TransNode taskCallback(TransNode taskInfo) {
        return taskInfo;
    }
}
