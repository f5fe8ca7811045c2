/*
 * Manages backup and restore transfer tasks through one shared instance, keeping them in the
 * queues of BakTaskInfoCenter and in the SDK transfer-list database. Entry points such as
 * backupPhotos or restoreVideo validate the url and extras arrays and choose a batch id. Each pair
 * then becomes a waiting TransNode. The protected hooks that the TransTask base class calls almost
 * all forward to BakTaskInfoCenter, so that object holds the task state. load rebuilds the
 * in-memory queues from the database. deleteTaskByIds clears tasks from the queues, the dispatcher
 * and the database, then calls autoRunAllTask.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant.Quality;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Type;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Back up task.
 */
public class BakTask extends TransTask {

    private static final String TAG = "BakTask";

    /**
     * Instance
     */
    private static BakTask mInstance = new BakTask();

    /**
     * Obtains the instance object
     * 
     * @return Instance object
     */
    public static synchronized BakTask getInstance() {
        // Returns the instance built in the static initializer, so every caller shares the same
        // task state.
        return mInstance;
    }

    @Override
    public void startTask(String taskID, boolean paidUser) {
        super.startTask(taskID, paidUser);
    }

    @Override
    public void pauseTask(String taskID) {
        // A null or empty id is ignored without any change.
        if (StringUtil.isNullOrEmpty(taskID)) {
            return;
        }

        // stopTaskInMem marks the task paused in BakTaskInfoCenter; only when it returns a node is
        // the dispatcher asked to stop it.
        TransNode stopTaskInMem = stopTaskInMem(taskID);
        if (stopTaskInMem == null) {
            return;
        }

        TransTaskDispatcher.stopTask(stopTaskInMem);
    }
    
    @Override
    public void deleteTask(String[] taskIDs) {
        super.deleteTask(taskIDs);
    }
    
    /**
     * Overload that carries batchID through to deleteTaskByIds, which also deletes the batch's
     * rows from the transfer-list database; the one-argument form goes to the base class instead.
     */
    public void deleteTask(String[] taskIDs, String batchID)
    {
        // delete Task
        deleteTaskByIds(taskIDs, batchID);
    }
    
    
    /**
     * Delete tasks with specific task ids and batchID
     * 
     * @param taskIDs Task ids
     * @param batchID Batch id
     */
    protected void deleteTaskByIds(String[] taskIDs, String batchID) {
        Logger.i(getTAG(), "transTask, deleteTask");
        // A null or empty id array returns before any change, so no database update and no
        // autoRunAllTask happen.
        if (CommonUtil.isStrArrayNullOrEmpty(taskIDs)) {
            return;
        }

        // Each list and builder pair deduplicates values: the list answers contains, and the
        // builder collects the quoted, comma-separated SQL fragment.
        StringBuilder parentIDStr = new StringBuilder();
        List<String> parentIDLst = new ArrayList<String>();

        StringBuilder localPathStr = new StringBuilder();
        List<String> localPathLst = new ArrayList<String>();

        for (String taskID : taskIDs) {
            // Removes the task from the BakTaskInfoCenter queues; ids not found there are skipped
            // entirely, including their local file.
            TransNode task = BakTaskInfoCenter.getInstance().removeAllTaskFromQueue(taskID);
            if (task == null) {
                continue;
            }

            // Only upload, backup or shoot tasks for which removeTaskInMemory returns false
            // contribute their parent id and local path to the database update.
            if (!TransTaskDispatcher.removeTaskInMemory(task)) {
                if (task.type == TransNode.Type.upload || task.type == TransNode.Type.backup || task.type == TransNode.Type.shoot) {
                    if (!parentIDLst.contains(task.file.parentID)) {
                        parentIDLst.add(task.file.parentID);
                        // Example: parent ids a and b'c build 'a','b''c', once the trailing comma
                        // is cut below.
                        parentIDStr.append(toSqlLiteral(task.file.parentID)).append(",");
                    }

                    if (!localPathLst.contains(task.localPath)) {
                        localPathLst.add(task.localPath);
                        localPathStr.append(toSqlLiteral(task.localPath)).append(",");
                    }
                }
            }
            // Runs for every task found in the queues, whatever its type or dispatcher result.
            deleteLocalFile(task);
        }

        StringBuilder parentIDs = parentIDStr;
        // Strips only the final comma; when nothing was collected the empty builders pass through,
        // and updateTaskInDB receives empty strings.
        if (parentIDStr.length() > 0) {
            int index = parentIDStr.lastIndexOf(",");
            parentIDs = parentIDStr.deleteCharAt(index);
        }

        StringBuilder localPaths = localPathStr;
        if (localPathStr.length() > 0) {
            int index = localPathStr.lastIndexOf(",");
            localPaths = localPathStr.deleteCharAt(index);
        }

        TransTaskDispatcher.updateTaskInDB(parentIDs.toString(), localPaths.toString());

        // The batch rows are deleted by batchID even when no task id matched a queued task.
        HiCloudSdkTransListDb.deleteByTransIDs(McsRuntime.getContext(), batchID);

        // Called last, so the scheduling it triggers sees the deleted tasks already gone from
        // memory.
        autoRunAllTask();
    }

    /**
     * Quotes a value as an SQL string literal, doubling embedded quotes.
     *
     * @param value the value
     * @return the quoted literal
     */
    private static String toSqlLiteral(String value) {
        // Embedded quotes are doubled, so it's becomes 'it''s'; String.valueOf turns null into the
        // text null, giving 'null' rather than SQL NULL.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    

    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    @Override
    public TransNode[] load() {
        // Clears the in-memory queues first, so a repeated load does not add the same tasks twice.
        BakTaskInfoCenter.getInstance().clear();

        // load from local db
        TransNode[] allTask = HiCloudSdkTransListDb.queryBakTask(McsRuntime.getContext());

        // Called before the empty check, so it may receive null or an empty array.
        isRunningChange(allTask);

        // all Task is empty in DB
        if (allTask == null || allTask.length == 0) {
            // Returns null, not an empty array, when the database holds no backup tasks.
            return null;
        }

        BakTaskInfoCenter.getInstance().addTasksToWaitQueue(allTask);
        // init runs only after every loaded task is queued, so it sees the full set.
        BakTaskInfoCenter.getInstance().init();

        return getCurTaskLst();
    }

    public TransNode[] backupPhotos(String[] urls, String[] extras, String batchID, Quality quality, boolean paidUser) {
        // checkInput vets the urls and extras arrays; on failure an empty array is returned and
        // nothing is queued.
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, backupPhotos, size = " + urls.length + ", batchID = " + batchID);

        // A null batchID is replaced by one random UUID, so all tasks from this call share a batch
        // id.
        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        // Backups pass null as the destination array; photos are queued as backup tasks in photo
        // mode.
        TransNode[] tranNodes = addTasks(urls, extras, null, TransNode.Type.backup, FileNode.Type.photo, dupUUID);
        McsConfig.getBoolean("HiCloud_TimeLine_Backup_Photo", true);

        return tranNodes;
    }
    
    
    public TransNode[] backupPhotosWithTime(String[] urls, String[] extras, String[] createTimes, String batchID, Quality quality, boolean paidUser) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, backupPhotos, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        // createTimes is read at the same index as urls, so it must be non-null and at least as
        // long as urls, or an exception ends the loop part way.
        TransNode[] tranNodes = addTasksWtihTime(urls, extras, createTimes, null, TransNode.Type.backup, FileNode.Type.photo, dupUUID);
        McsConfig.getBoolean("HiCloud_TimeLine_Backup_Photo", true);

        return tranNodes;
    }

    /**
     * Add tasks
     * 
     * @param urls
     * @param extras
     * @param createTimes
     * @param fileCategorys
     * @param type
     * @param mode
     * @param batchID
     * @return the created tasks
     */
    private TransNode[] addTasksWtihTime(String[] urls, String[] extras, String[] createTimes, String[] fileCategorys, TransNode.Type type, FileNode.Type mode, String batchID) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");

        List<TransNode> tasks = new ArrayList<TransNode>();
        // Bounded by urls.length; extras and createTimes are read at the same index i.
        for (int i = 0; i < urls.length; i++) {
            TransNode task = createTaskWithTime(urls[i], extras[i], createTimes[i], batchID, type, mode);
            addTaskToMemory(task, type);
            tasks.add(task);
        }

        Logger.i(getTAG(), "transTask, addUploadTasks, end");

        // The returned array keeps the input order, one node per url.
        return tasks.toArray(new TransNode[tasks.size()]);
    }
    
   /**
    * create task.
    * @param urls url
    * @param extras extras
    * @param createtime create time
    * @param batchID batch ids
    * @param type type
    * @param mode mode
    * @return the created task
    */
    private TransNode createTaskWithTime(String urls, String extras, String createtime, String batchID, TransNode.Type type, FileNode.Type mode) {
        TransNode task = new TransNode();
        // Each task gets its own random id, independent of the shared batch id.
        task.id = UUID.randomUUID().toString();
        task.batchID = batchID;
        task.localPath = extras;
        task.status = McsStatus.waitting;
        task.order = getNewLowPriority();
        task.type = type;
        task.mode = mode;

        FileNode file = new FileNode();
        // The url argument is stored by type: as a content id for download or restore, a parent id
        // for upload or backup, or the task url for downloadURL; for any other type it is dropped.
        if (type == TransNode.Type.download || type == TransNode.Type.restore) {
            file.id = urls; // content id
        } else if (type == TransNode.Type.upload || type == TransNode.Type.backup) {
            file.parentID = urls;
        } else if (type == TransNode.Type.downloadURL) {
            task.url = urls; // url
        }
        // The file path and task.localPath both come from the same extras value.
        file.localPath = extras;
        task.file = file;
        // fields is created only when a creation time is given; otherwise it is left as TransNode
        // sets it.
        if(!StringUtil.isNullOrEmpty(createtime)){
            task.fields = new HashMap<String,String>();
            task.fields.put("ExifCreateTime", createtime);
        }
        
        return task;
    }
    
    

    public TransNode[] backupApp(String[] urls, String[] extras, String batchID, boolean paidUser) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, backupApp, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, backupApp, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        // Same path as backupPhotos except that the files use application mode.
        TransNode[] tranNodes = addTasks(urls, extras, null, TransNode.Type.backup, FileNode.Type.application, dupUUID);

        McsConfig.getBoolean("HiCloud_TimeLine_Backup_App", true);

        return tranNodes;
    }

    public TransNode[] backupVideo(String[] urls, String[] extras, String batchID, boolean paidUser) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, backupVideo, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, backupVideo, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        TransNode[] tranNodes = addTasks(urls, extras, null, TransNode.Type.backup, FileNode.Type.video, dupUUID);

        McsConfig.getBoolean("HiCloud_TimeLine_Backup_Video", true);

        return tranNodes;
    }

    public TransNode[] restorePhotos(String[] urls, String[] extras, String[] destCID, String batchID) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, restorePhotos, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, restorePhotos, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        // Restores pass destCID as the third addTasks argument, where backups pass null.
        TransNode[] tranNodes = addTasks(urls, extras, destCID, TransNode.Type.restore, FileNode.Type.photo, dupUUID);

        McsConfig.getBoolean("HiCloud_TimeLine_Restore_Photo", true);

        return tranNodes;
    }

    public TransNode[] restoreApp(String[] urls, String[] extras, String[] destPID, String batchID) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, restoreApp, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, restoreApp, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        TransNode[] tranNodes = addTasks(urls, extras, destPID, TransNode.Type.restore, FileNode.Type.application, dupUUID);

        McsConfig.getBoolean("HiCloud_TimeLine_Restore_App", true);

        return tranNodes;
    }

    public TransNode[] restoreVideo(String[] urls, String[] extras, String[] destPID, String batchID) {
        if (!checkInput(urls, extras)) {
            Logger.e(getTAG(), "transTask, restoreVideo, checkInput error");
            return new TransNode[0];
        }

        Logger.i(getTAG(), "transTask, restoreVideo, size = " + urls.length + ", batchID = " + batchID);

        String dupUUID = batchID != null ? batchID : UUID.randomUUID().toString();
        TransNode[] tranNodes = addTasks(urls, extras, destPID, TransNode.Type.restore, FileNode.Type.video, dupUUID);

        McsConfig.getBoolean("HiCloud_TimeLine_Restore_Video", true);

        return tranNodes;
    }

    @Override
    protected void doTaskFinish(String taskID, String contentID) {
        // The base class finishes the task first; the content id is then stored in the custom
        // table only when it is non-empty.
        super.doTaskFinish(taskID, contentID);
        if (!StringUtil.isNullOrEmpty(contentID)) {
            HiCloudSdkTransListCustDb.updateContentID(McsRuntime.getContext(), taskID, contentID);
        }
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        // BakTaskInfoCenter chooses the tasks to run; the hooks that follow forward to it in the
        // same way.
        return BakTaskInfoCenter.getInstance().getBakTaskToRun();
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String taskID, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, status);
    }

    @Override
    protected TransNode updateTaskStatus(String taskID, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatus(taskID, status);
    }

    @Override
    protected TransNode increaseTaskPriority(String taskID) {
        return BakTaskInfoCenter.getInstance().increaseTaskPriority(taskID);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode task) {
        // Looks up by the file type of the given task, so task and task.file must be non-null.
        return BakTaskInfoCenter.getInstance().getLowPriorityRunTask(task.file.type);
    }

    @Override
    protected TransNode getTransNodeByID(String taskID) {
        return BakTaskInfoCenter.getInstance().getTransNodeByID(taskID);
    }

    @Override
    protected TransNode removeTaskInMem(String taskID) {
        // Uses removeTaskFromQueue, while deleteTaskByIds uses removeAllTaskFromQueue.
        return BakTaskInfoCenter.getInstance().removeTaskFromQueue(taskID);
    }

    @Override
    protected TransNode stopTaskInMem(String taskID) {
        // Pausing and hanging up both go through updateTaskStatusAndPriority, with paused and
        // pendding respectively.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, McsStatus.paused);
    }

    @Override
    protected TransNode hungupTaskInMem(String taskID) {
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, McsStatus.pendding);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return BakTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected Long getNewLowPriority() {
        return BakTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return BakTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String taskID, long progress) {
        BakTaskInfoCenter.getInstance().updateTaskProgress(taskID, progress);
    }

    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type type) {
        // Only backup and restore tasks enter the wait queue; a task of any other type is not
        // stored and no error is raised.
        if(type == TransNode.Type.backup || type == TransNode.Type.restore){
            BakTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getTaskKey() {
        return "bakTask";
    }
}
