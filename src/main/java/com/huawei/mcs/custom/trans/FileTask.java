/*
 * Manages file upload, download, shoot and group-share transfers through one shared instance built
 * on the generic transfer task base. Public calls change in-memory task state through
 * FileTaskInfoCenter or FileTransTaskControler, and start or stop the actual work through
 * TransTaskDispatcher. Matching database changes are queued on a background thread with
 * ThreadUtils, so memory is updated before the database. The start paths call autoRunAllTask,
 * which drains the ready tasks into runTask; pause paths stop work without rescheduling. load
 * clears the info center and refills it from the database, so tasks held in memory before it are
 * dropped.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.TransTask;
import com.huawei.mcs.cloud.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.FileTransTaskControler;
import com.huawei.mcs.cloud.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FileTask
  extends TransTask
{
  private static final String TAG = "FileTask";
  /**
   * Created eagerly when the class loads; getInstance returns this object every time, so all
   * callers share its status, flag and queues.
   */
  private static FileTask mInstance = new FileTask();
  /**
   * Set while autoRunAllTask drains the queue. Example: runTask hangs up a node with isAutoRun
   * true, which calls autoRunAllTask again; that nested call sees the flag and returns instead of
   * starting a second loop.
   */
  private boolean isAutoRunTask = false;
  /**
   * Lock held for the whole drain loop in autoRunAllTask.
   */
  private Object autoRunTaskObject = new Object();
  
  public static synchronized FileTask getInstance()
  {
    return mInstance;
  }
  
  public TransNode[] list()
  {
    return getCurTaskLst();
  }
  
  public void exec()
  {
    Logger.d(getTAG(), "transTask, exec");
    status = McsStatus.running;
    startRunningTasks();
    autoRunAllTask();
  }
  
  /**
   * Clears the info center first, then reads stored file tasks, copies their event IDs from the
   * custom table and applies isRunningChange before queueing them all and initialising the center.
   * Returns null when nothing is stored, which leaves the center empty.
   */
  public TransNode[] load()
  {
    FileTaskInfoCenter.getInstance().clear();
    TransNode[] transNodeLst = HiCloudSdkTransListDb.queryFileTask(McsRuntime.getContext());
    setTransListCustInfo(transNodeLst);
    isRunningChange(transNodeLst);
    if ((transNodeLst == null) || (transNodeLst.length == 0)) {
      return null;
    }
    FileTaskInfoCenter.getInstance().addTasksToWaitQueue(transNodeLst);
    FileTaskInfoCenter.getInstance().init();
    return getCurTaskLst();
  }
  
  /**
   * For each node, a non-empty reserver2 in its custom-table row is copied into fields under
   * "EventID", creating the map when absent. Nodes with no row or an empty reserver2 are left
   * unchanged. This costs one database query per node.
   */
  private void setTransListCustInfo(TransNode[] transNodeLst)
  {
    if ((transNodeLst == null) || (transNodeLst.length == 0))
    {
      Logger.d(getTAG(), "setTransListCustInfo null");
      return;
    }
    for (int i = 0; i < transNodeLst.length; i++)
    {
      HiCloudSdkTransListCustModel model = HiCloudSdkTransListCustDb.queryByTransID(McsRuntime.getContext(), transNodeLst[i].id);
      if ((model != null) && (!StringUtil.isNullOrEmpty(model.reserver2)))
      {
        if (transNodeLst[i].fields == null) {
          transNodeLst[i].fields = new HashMap();
        }
        transNodeLst[i].fields.put("EventID", model.reserver2);
      }
    }
  }
  
  public void startTask(String transID, boolean statusChanged)
  {
    super.startTask(transID, statusChanged);
  }
  
  public void pauseTask(String transID)
  {
    super.pauseTask(transID);
  }
  
  public void pauseTask(String contentID, boolean isAuto)
  {
    super.pauseTask(contentID, isAuto);
  }
  
  /**
   * Marks the node running, then either defers it or starts it. On a non-WLAN network, a node with
   * neither isAllowCellular nor isCellularOn is switched to searchByExt mode and hung up to
   * pending, and the method returns with no start callback. Otherwise the database state is set to
   * 2 off-thread, sub_started is reported for this node alone, and the dispatcher runs it.
   */
  protected void runTask(final TransNode runTaskInfo)
  {
    Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);
    // callback takes an array, so the single node is wrapped in a one-element array.
    TransNode[] runTaskLst = { runTaskInfo };
    runTaskInfo.status = McsStatus.running;
    if ((NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_TYPE_WLAN) && (!runTaskInfo.isAllowCellular) && (!runTaskInfo.isCellularOn))
    {
      runTaskInfo.mode = FileNode.Type.searchByExt;
      
      hungupTask(runTaskInfo.id, true);
      
      return;
    }
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), runTaskInfo.id, 2);
      }
    });
    callback(McsEvent.sub_started, null, runTaskLst);
    TransTaskDispatcher.runTask(runTaskInfo);
  }
  
  /**
   * Writes the cellular permission for all given nodes in one SQL update; the in-memory nodes are
   * not changed here.
   */
  public void updateTransTask4gAllowState(List<TransNode> transNodeLst, boolean isAllow)
  {
    HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), transNodeLst, isAllow);
  }
  
  /**
   * Wraps the single node in a list so the same bulk SQL update can be reused.
   */
  public void updateTransTask4gAllowState(TransNode transNode, boolean isAllow)
  {
    List<TransNode> transNodeLst = new ArrayList();
    transNodeLst.add(transNode);
    HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), transNodeLst, isAllow);
  }
  
  public void deleteTask(String[] contentIDs)
  {
    super.deleteTask(contentIDs);
    ThreadUtils.execute(new Runnable()
    {
      public void run() {}
    });
  }
  
  /**
   * The category is passed through unchanged to clearFileTask.
   */
  public void deleteAll(String[] contentIDs, int category)
  {
    clearFileTask(contentIDs, category);
  }
  
  /**
   * Removes each listed task from memory and from the dispatcher and deletes its local file. It
   * then deletes the whole category's file tasks from the database off-thread and reschedules. A
   * null or empty list returns before any of this, so the category delete is skipped too.
   */
  private void clearFileTask(String[] idLst, final int category)
  {
    Logger.i(getTAG(), "transTask, deleteTask");
    if (CommonUtil.isObjArrayNullOrEmpty(idLst)) {
      return;
    }
    TransNode transNode;
    // An id not found in memory is skipped, and the loop goes on with the later ids, the bulk
    // database delete and the rescheduling that follow.
    for (String id : idLst)
    {
      transNode = removeTaskInMem(id);
      if (transNode == null)
      {
        Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
        continue;
      }
      TransTaskDispatcher.removeTask(transNode);
      deleteLocalFile(transNode);
    }
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.deleteFileTasks(McsRuntime.getContext(), category);
      }
    });
    // Removed tasks free their slots, so waiting tasks may start now.
    autoRunAllTask();
  }
  
  /**
   * A batch ID is created only for more than one node. Example: three nodes share one random batch
   * ID, while a single node gets null. Tasks are queued in searchByExt mode with the given type
   * and eventID.
   */
  public TransNode[] addDownloadTasks(FileNode[] nodes, String localCacheDir, String defaultName, String eventID, TransNode.Type type)
  {
    if ((nodes == null) || (nodes.length == 0)) {
      return null;
    }
    Logger.i(getTAG(), "transTask, addDownloadTasks, size = " + nodes.length);
    
    String batchID = null;
    if (nodes.length > 1) {
      batchID = UUID.randomUUID().toString();
    }
    return addTasks(nodes, null, type, FileNode.Type.searchByExt, batchID, eventID);
  }
  
  /**
   * Unlike downloads, uploads always get a fresh batch ID, even for a single file, and are queued
   * in mode all.
   */
  public TransNode[] addUploadTasks(final FileNode[] files, String defaultpath, String path, String eventID, TransNode.Type type)
  {
    if ((files == null) || (files.length == 0)) {
      return null;
    }
    Logger.i(getTAG(), "transTask, addUploadTasks, size = " + files.length);
    
    String batchID = UUID.randomUUID().toString();
    return addTasks(files, null, type, FileNode.Type.all, batchID, eventID);
  }
  
  /**
   * Queues the images as uploads in mode all, with a batch ID only when there are two or more. It
   * goes through the five-argument addTasks of the base class.
   */
  public TransNode[] putPhotos(FileNode[] imageArray, TransConstant.Quality quality, String localPathPrefix, final String eventID)
  {
    if ((imageArray == null) || (imageArray.length == 0)) {
      return null;
    }
    Logger.i(getTAG(), "transTask, putPhotos, size = " + imageArray.length);
    
    String batchID = null;
    if (imageArray.length > 1) {
      batchID = UUID.randomUUID().toString();
    }
    return addTasks(imageArray, null, TransNode.Type.upload, FileNode.Type.all, batchID);
  }
  
  /**
   * Uses the same batch rule as putPhotos, but with type shoot and mode photo.
   */
  public TransNode[] shootPhotos(FileNode[] imageArray, String localPathPrefix, String eventID)
  {
    if ((imageArray == null) || (imageArray.length == 0)) {
      return null;
    }
    Logger.i(getTAG(), "transTask, shootPhotos, size = " + imageArray.length);
    
    String batchID = null;
    if (imageArray.length > 1) {
      batchID = UUID.randomUUID().toString();
    }
    return addTasks(imageArray, null, TransNode.Type.shoot, FileNode.Type.photo, batchID);
  }
  
  /**
   * Status becomes running only when statusChanged is true. Only tasks of the given type are
   * started in the controller, and no database update is made. The base class's autoRunAllTask is
   * called directly, not this class's guarded override.
   */
  public void startAll(boolean statusChanged, TransNode.Type type)
  {
    Logger.d("FileTask", "transTask, startAll, forceStart = " + statusChanged);
    if (statusChanged) {
      status = McsStatus.running;
    }
    startRunningTasks();
    
    FileTransTaskControler.getInstance().startAllTask(type, true);
    
    super.autoRunAllTask();
  }
  
  /**
   * Same as the typed variant, but it starts every task in the controller and also marks all file
   * tasks started in the database off-thread.
   */
  public void startAll(boolean statusChanged)
  {
    Logger.d("FileTask", "transTask, startAll, forceStart = " + statusChanged);
    if (statusChanged) {
      status = McsStatus.running;
    }
    startRunningTasks();
    
    FileTransTaskControler.getInstance().startAllTask();
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.startAllFileTask(McsRuntime.getContext());
      }
    });
    super.autoRunAllTask();
  }
  
  /**
   * Status is set to running whatever statusChanged holds; statusChanged only reaches the
   * controller. Unlike startAll, startRunningTasks is not called here.
   */
  public void startAllTaskExceptPauseAnd4g(boolean statusChanged)
  {
    status = McsStatus.running;
    
    FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(statusChanged);
    
    autoRunAllTask();
  }
  
  public void startAllTaskExceptPauseAnd4g()
  {
    status = McsStatus.running;
    
    FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g();
    
    autoRunAllTask();
  }
  
  /**
   * Unlike the ExceptPauseAnd4g variants, this calls startRunningTasks before the controller
   * starts the tasks.
   */
  public void startAllTaskExceptPause()
  {
    status = McsStatus.running;
    startRunningTasks();
    
    FileTransTaskControler.getInstance().startAllTaskExceptPause();
    
    autoRunAllTask();
  }
  
  public void startAll4GTask()
  {
    status = McsStatus.running;
    startRunningTasks();
    
    FileTransTaskControler.getInstance().startAll4GTask();
    
    autoRunAllTask();
  }
  
  /**
   * Returns at once unless status is running and no drain is in progress. The flag is set before
   * the lock is taken, so a call arriving mid-drain returns rather than waiting for the lock.
   */
  protected void autoRunAllTask()
  {
    Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);
    if (status != McsStatus.running)
    {
      Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
      
      return;
    }
    if (isAutoRunTask)
    {
      Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
      
      return;
    }
    isAutoRunTask = true;
    synchronized (autoRunTaskObject)
    {
      List<TransNode> taskToRun;
      // Re-queries after each round, because starting tasks can change which tasks are ready. The
      // loop ends when getTaskToRun returns null or empty, or when status is no longer running.
      for (;;)
      {
        taskToRun = getTaskToRun();
        if ((taskToRun == null) || (taskToRun.isEmpty()) || (status != McsStatus.running)) {
          break;
        }
        for (TransNode node : taskToRun) {
          runTask(node);
        }
      }
      Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);
      // Cleared inside the lock, after the loop ends, so later calls can drain again.
      isAutoRunTask = false;
    }
  }
  
  /**
   * Moves the node to pending in memory, stops it in the dispatcher and records state 5 in the
   * database off-thread. An empty ID, or an ID not found in memory, returns with no effect.
   * isAutoRun decides whether freed slots are refilled.
   */
  public void hungupTask(final String transID, boolean isAutoRun)
  {
    if (StringUtil.isNullOrEmpty(transID)) {
      return;
    }
    TransNode transNode = hungupTaskInMem(transID);
    if (transNode == null) {
      return;
    }
    TransTaskDispatcher.stopTask(transNode);
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), transID, 5);
      }
    });
    if (isAutoRun) {
      autoRunAllTask();
    }
  }
  
  /**
   * Same pattern as the other ExceptPauseAnd4g starts, limited to taskType. It schedules through
   * the base autoRunAllTask.
   */
  public void startAllTaskExceptPauseAnd4g(TransNode.Type taskType, boolean statusChanged)
  {
    status = McsStatus.running;
    FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(taskType, statusChanged);
    super.autoRunAllTask();
  }
  
  /**
   * Stops all tasks in the controller, marks them stopped in the database off-thread and stops
   * both the download and upload dispatchers. Status is left unchanged.
   */
  public void pauseAll()
  {
    Logger.d("FileTask", "transTask, pauseAll");
    
    FileTransTaskControler.getInstance().stopAllTask();
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.stopAllFileTask(McsRuntime.getContext());
      }
    });
    TransTaskDispatcher.stopTask(TransNode.Type.download);
    TransTaskDispatcher.stopTask(TransNode.Type.upload);
  }
  
  /**
   * Unlike pauseAll, no database update is made here.
   */
  public void pauseAllExcept4gTask()
  {
    Logger.d("FileTask", "transTask, pauseAll");
    
    FileTransTaskControler.getInstance().stopAllTaskExcept4gTask();
    TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.download);
    TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.upload);
  }
  
  /**
   * download and groupShareDownload stop the download dispatcher. Every other type, including
   * shoot and groupShareUpload, stops the upload dispatcher.
   */
  public void pauseAll(final TransNode.Type taskType)
  {
    Logger.d("FileTask", "transTask, pauseAll");
    
    FileTransTaskControler.getInstance().stopAllTask(taskType);
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.stopAllFileTask(McsRuntime.getContext(), taskType);
      }
    });
    if ((taskType == TransNode.Type.download) || (taskType == TransNode.Type.groupShareDownload)) {
      TransTaskDispatcher.stopTask(TransNode.Type.download);
    } else {
      TransTaskDispatcher.stopTask(TransNode.Type.upload);
    }
  }
  
  /**
   * After the base handling, runs off-thread. It stores fileID as the content ID when fileID is
   * non-empty, then deletes the custom-table row if that row has no batch ID or reserver2 equals
   * "IGNORE_EVENT". Example: a row with batchID "b1" and reserver2 "x" is kept.
   */
  protected void doTaskFinish(final String transID, final String fileID)
  {
    super.doTaskFinish(transID, fileID);
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        if (!StringUtil.isNullOrEmpty(fileID)) {
          HiCloudSdkTransListCustDb.updateContentID(McsRuntime.getContext(), transID, fileID);
        }
        HiCloudSdkTransListCustModel custModel = HiCloudSdkTransListCustDb.queryByTransID(McsRuntime.getContext(), transID);
        if ((custModel != null) && (
          (StringUtil.isNullOrEmpty(custModel.batchID)) || ("IGNORE_EVENT".equals(custModel.reserver2)))) {
          HiCloudSdkTransListCustDb.deleteByTransID(McsRuntime.getContext(), transID);
        }
      }
    }); }
  /**
   * These protected overrides bind the base class's hooks to the file info center, which holds
   * every file task's state.
   */
  protected List<TransNode> getTaskToRun() {
    return FileTaskInfoCenter.getInstance().getFileTaskToRun();
  }
  
  protected TransNode updateTaskStatusAndPriority(String ID, McsStatus status) {
    return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(ID, status);
  }
  
  protected TransNode updateTaskStatus(String ID, McsStatus status) {
    return FileTaskInfoCenter.getInstance().updateTaskStatus(ID, status);
  }
  
  protected TransNode increaseTaskPriority(String ID) {
    return FileTaskInfoCenter.getInstance().increaseTaskPriority(ID);
  }
  
  /**
   * Only the node's type is passed on, so the lookup is per type.
   */
  protected TransNode getLowPriorityRunTask(TransNode transNode) {
    return FileTaskInfoCenter.getInstance().getLowPriorityRunTask(transNode.type);
  }
  
  protected TransNode getTransNodeByID(String ID) {
    return FileTaskInfoCenter.getInstance().getTransNodeByID(ID);
  }
  
  protected TransNode removeTaskInMem(String ID) {
    return FileTaskInfoCenter.getInstance().removeTaskFromQueue(ID);
  }
  
  /**
   * Stopping sets paused and hanging up sets pending; both go through the priority-updating call.
   */
  protected TransNode stopTaskInMem(String ID) {
    return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(ID, McsStatus.paused);
  }
  
  protected TransNode hungupTaskInMem(String ID) {
    return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(ID, McsStatus.pendding);
  }
  
  protected TransNode[] getCurTaskLst() {
    return FileTaskInfoCenter.getInstance().getCurTaskLst();
  }
  
  protected int getTaskNumByStatus(McsStatus status) {
    return FileTaskInfoCenter.getInstance().getTaskNumByStatus(status);
  }
  
  protected Long getNewLowPriority() {
    return FileTaskInfoCenter.getInstance().getNewLowPriority();
  }
  
  protected Long getNewHighPriority() {
    return FileTaskInfoCenter.getInstance().getNewHighPriority();
  }
  
  protected TransNode[] getTaskLstByStatus(McsStatus status) {
    return FileTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
  }
  
  protected void updateTaskProgress(String ID, long progress) {
    FileTaskInfoCenter.getInstance().updateTaskProgress(ID, progress);
  }
  
  /**
   * Only download, upload, shoot, groupShareUpload and groupShareDownload are queued; any other
   * type is ignored. groupShareUpload is also recorded under its batchID.
   */
  protected void addTaskToMem(TransNode transNode, TransNode.Type type)
  {
    if ((type == TransNode.Type.download) || (type == TransNode.Type.upload) || (type == TransNode.Type.shoot) || (type == TransNode.Type.groupShareUpload) || (type == TransNode.Type.groupShareDownload))
    {

      FileTaskInfoCenter.getInstance().addTaskToWaitQueue(transNode);
      if (type == TransNode.Type.groupShareUpload) {
        FileTaskInfoCenter.getInstance().addGroupShareUploadTaskToList(transNode.batchID, transNode);
      }
    }
  }
  
  /**
   * Builds one node per file in input order. Each node is queued in memory before it is converted
   * to a database model. All models are then written in a single background bulk insert-or-update.
   * Empty input returns an empty array, not null.
   */
  protected TransNode[] addTasks(FileNode[] files, String[] localPaths, TransNode.Type type, FileNode.Type mode, String batchID, final String eventID)
  {
    Logger.i(getTAG(), "transTask, addUploadTasks, start");
    List<TransNode> transNodeLst = new ArrayList();
    if ((files == null) || (files.length == 0))
    {
      Logger.e(getTAG(), "transTask, addUploadTasks, files is null or empty");
      return transNodeLst.toArray(new TransNode[transNodeLst.size()]);
    }
    // Filled completely before the write is scheduled, and captured by the runnable.
    final ArrayList transModels = new ArrayList();
    for (int i = 0; i < files.length; i++)
    {
      TransNode transNode = createTask(files[i], batchID, type, mode, eventID);
      addTaskToMemory(transNode, type);
      transNodeLst.add(transNode);
      transModels.add(TransBeanUtil.convertTransNode2Model(transNode));
    }
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        HiCloudSdkTransListDb.bulkInsertOrUpdate(McsRuntime.getContext(), transModels);
      }
    });
    Logger.i(getTAG(), "transTask, add Task Finish");
    return transNodeLst.toArray(new TransNode[transNodeLst.size()]);
  }
  
  protected void addTaskToMemory(TransNode transNode, TransNode.Type type)
  {
    addTaskToMem(transNode, type);
  }
  
  /**
   * Each node gets a new random id. Status is pending when the device is off WLAN and the file
   * disallows cellular, and waiting otherwise. The order comes from getNewLowPriority. fields
   * holds the same map reference as file.fields, so adding EventID also changes the file's map; a
   * null map is replaced only on the node.
   */
  private TransNode createTask(FileNode file, String batchID, TransNode.Type type, FileNode.Type mode, String eventID) {
    TransNode transNode = new TransNode();
    transNode.id = UUID.randomUUID().toString();
    transNode.batchID = batchID;
    transNode.localPath = file.localPath;
    if ((NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_TYPE_WLAN) && (!file.isAllowCellular)) {
      transNode.status = McsStatus.pendding;
    } else {
      transNode.status = McsStatus.waitting;
    }
    transNode.order = getNewLowPriority();
    transNode.type = type;
    transNode.mode = mode;
    transNode.file = file;
    transNode.fields = file.fields;
    transNode.isAllowCellular = file.isAllowCellular;
    transNode.parentID = file.parentID;
    if (!StringUtil.isNullOrEmpty(eventID))
    {
      if (transNode.fields == null) {
        transNode.fields = new HashMap();
      }
      transNode.fields.put("EventID", eventID);
    }
    if (!StringUtil.isNullOrEmpty(file.name)) {
      // The file's name is filtered in place, so the caller's FileNode changes too.
      file.name = filterString(file.name);
    }
    return transNode;
  }
  
  protected String getTAG()
  {
    return "FileTask";
  }
  
  protected String getTaskKey()
  {
    return "fileTask";
  }
}
