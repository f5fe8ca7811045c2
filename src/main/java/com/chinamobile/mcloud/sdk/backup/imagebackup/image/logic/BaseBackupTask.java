/*
 * Tracks one batch of photo or video uploads (backup) or downloads (restore) that are run by
 * BakTask. It keeps one BackupTask record per file and turns per-node transfer callbacks into
 * batch counts, a progress fraction and a finish event. A batch starts from invokeBackupTask,
 * invokePICBackupTask or invokeRestoreTask. Each runs on the BackupTaskManager executor, clears
 * earlier queued transfers, fills backupList and backupCahce, and hands parallel arrays to the
 * subclass to create the transfer nodes. Single new paths go through a queue drained by a watcher
 * thread into addTaskManager and addSync. Callbacks are ignored unless the node's type matches the
 * `type` field set by the last batch start.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover.IMigrateIntercept;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.uploadmark.IUploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.uploadmark.UploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.TransManagerUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.BackupFileUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpVideoMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.TransferErrorCode;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.FileTypeConstants;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.TaskTypeConstants;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.Md5Cache;
import com.huawei.mcs.custom.trans.BakTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the catalog id, the download directory and the calls that create transfer
 * nodes, and receive onProgress and onFinish as the batch advances.
 */
public abstract class BaseBackupTask {

    private final static String TAG = "BaseBackupTask";
    protected TransNode.Type type;
    /**
     * Keyed by local path for uploads and by cloud content id for restores; getBackupTask picks
     * the key from `type`, so both must agree for callbacks to find their record.
     */
    protected ConcurrentHashMap<String, BackupTask> backupCahce = new ConcurrentHashMap<String, BackupTask>();
    /**
     * Holds the same records as backupCahce in insertion order; updateProgress sums over it.
     * Copy-on-write lets it be iterated while the executor or watcher thread appends to it.
     */
    protected List<BackupTask> backupList = new CopyOnWriteArrayList<BackupTask>();
    /**
     * Filled by invokeBackupTask(String) and emptied one path at a time by the thread started in
     * start(); it is unbounded, so adding never blocks.
     */
    private LinkedBlockingQueue<String> newQueue = new LinkedBlockingQueue<String>();
    /**
     * Every path the watcher has accepted; a path already here is skipped, and nothing in this
     * class removes entries.
     */
    protected Set<String> newPaths = Collections.synchronizedSet(new HashSet<String>());
    protected Context context;
    public int sucesss = 0;
    public int fail = 0;
    /**
     * Fraction of the batch done, from 0 to 1; updateProgress only raises it, while addSync and
     * clear can lower it.
     */
    public float progress = 0;
    /**
     * Denominator for progress and the finish test in sendMessage; set from the batch size, or
     * from the list size when addSync appends a path.
     */
    public int totalSize = 0;
    public long totalCompleteSpace = 0;// 包括完成的和理论完成的
    public long totalSpace = 0;

    /**
     * Set by updataTaskPeddingAll and cleared by updateTask, so the next transfer callback ends
     * the pending state.
     */
    protected boolean pengding = false;
    protected boolean running = false;
    /**
     * True when the most recent failed node carried the over-today-limit code; reported and reset
     * by sendFinishMessag.
     */
    private boolean status9599;
    protected boolean isWatching = false;
    protected boolean isBackupAuto = false;

    /**
     * updateTaskProgress sets it from the extension of the file being reported, and
     * sendFinishMessag sets it to -1.
     */
    public int taskType = 0; // 0:图片 1视频
    /**
     * mcs code of the last node result passed to updateProgress; handed to onFinish and to the
     * finish message.
     */
    private String nodeCode = "";

    public BaseBackupTask(Context applicationContext) {
        context = applicationContext;
    }

    protected abstract void onFinish(String nodeCode);

    protected abstract void onCancel();

    protected abstract void onProgress(float progress);

    /**
     * The arrays are parallel: index i describes one file. Implementations are expected to create
     * the BakTask transfer nodes.
     */
    protected abstract void backupBakTask(String[] catalogIds,
                                          String[] localPaths, boolean isAuto);

    protected abstract void backupBakTaskWithTime(String[] catalogIds,
                                                  String[] localPaths, String[] times, String batchId, boolean isAuto);

    protected abstract void backupBakTask(String[] catalogIds,
                                          String[] localPaths, String batchId, boolean isAuto);

    /**
     * Parallel arrays as built in invokeRestoreTask: cloud content id, full local target path and
     * digest for each file.
     */
    protected abstract void restoreBakTask(String[] contentId,
                                           String[] locatPath, String[] digest);

    protected abstract String getParentCatalogId();

    /**
     * Returns one directory for the whole batch; invokeRestoreTask appends each file's name to it.
     */
    protected abstract String getDownloadPath(List<FileBase> fileData);

    /**
     * Empty default hooks; subclasses override the ones they need.
     */
    public void updateTaskSubStart(TransNode node) {

    }

    protected void updateTaskPause(TransNode node) {

    }

    protected void updateTaskResume() {

    }

    protected void sendNotifition() {

    }

    /**
     * Prefixes the subclass catalog id with the value stored locally under "user_nd_id".
     */
    protected String getFullParentCatalogId() {
        return LocalConfigUtil.getString(context, "user_nd_id") + getParentCatalogId();
    }

    public void invokeBackupTask(String path) {
        // Starts the watcher first so the queued path has a consumer; on the first call this
        // blocks the caller for about 200 ms.
        start();
        boolean offer = newQueue.offer(path);
        Logger.i(TAG, "invokeBackupTask:" + path);
    }

    /**
     * Adds one path to the batch that is already running. It is synchronized with addTaskManager,
     * so the cache check and the insert cannot interleave for the same path, and a path already
     * tracked is ignored.
     */
    protected synchronized void addSync(final String path) {
        try {
            Logger.i(TAG, "addSync start:" + path);
            BackupTask backupTask = backupCahce.get(path);
            if (backupTask != null) {
                return;
            }
            running = true;
            type = TransNode.Type.backup;
            // the batch id is reused and the progress rescaled only when tasks are already queued
            boolean debounceTask = backupList.size() != 0;
            String batchID = debounceTask ? getBatchId() : "";

            String modifyTime = "";
            try {
                // Capture time comes from the EXIF date tag; an IOException only logs and falls
                // through to the file-time fallback below.
                ExifInterface exif = new ExifInterface(path);
                modifyTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            } catch (IOException e) {
                Logger.e(TAG, "没有获取到拍摄时间");
            }

            if (modifyTime == null || "".equals(modifyTime)) {
                modifyTime = DateUtil.getDateToS(new File(path).lastModified());
            }
            // Strips colons and spaces, so a value shaped like "YYYY:MM:DD hh:mm:ss" becomes
            // "YYYYMMDDhhmmss".
            modifyTime = modifyTime.replace(":", "").replace(" ", "");

            boolean isImageType = BackupFileUtil.isImageType(path);
            // The target catalog follows the file extension, not getParentCatalogId: image files
            // get the id that canAdd pairs with photos, and all others get the video id.
            String[] catalogIds = new String[]{isImageType ? "00019700101000000043" : "00019700101000000044"};
            backupBakTaskWithTime(catalogIds, new String[]{path}, new String[]{modifyTime}, batchID, true);

            addNewTask(path, TaskTypeConstants.TYPE_UPLOAD, true);
            // The new record is appended before totalSize is read, so the denominator already
            // counts this file.
            totalSize = backupList.size();

            onProgress(progress);
            checkExcute();
            if (debounceTask && progress > 0) {
                int taskSize = backupList.size();
                // Keeps the work done unchanged while the total grows. Example: progress 0.5 over
                // 3 tasks is 1.5 tasks done; with a 4th task it becomes 0.5 * 3 / 4 = 0.375.
                // updateProgress then raises it only if the recount is higher.
                progress = progress * (taskSize - 1) / Float.valueOf(taskSize);
                updateProgress(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void invokeBackupTask(final List<FileBase> fileData, final boolean isAuto) {
        // A null or empty list starts nothing and leaves any current batch untouched.
        if (fileData == null || fileData.size() <= 0) {
            return;
        }

        BackupTaskManager.getInstance(context).getExeutorRunable().execute(new Runnable() {
            @Override
            public void run() {
                type = TransNode.Type.backup;
                // Cancels previously queued transfers of the same file kind in BackupTaskManager
                // before the new records are added.
                clearLastTasks(isAuto);
                running = true;

                String[] localPaths = new String[fileData.size()];
                String[] catalogIds = new String[fileData.size()];
                totalSize = fileData.size();
                for (int i = 0; i < totalSize; i++) {
                    localPaths[i] = fileData.get(i).getPath();
                    // Every file in this batch goes to the same subclass catalog, unlike
                    // invokePICBackupTask.
                    catalogIds[i] = getParentCatalogId();
                    BackupTask backupTask = new BackupTask();
                    backupTask.setLocatPath(localPaths[i]);
                    backupTask.setType(TaskTypeConstants.TYPE_UPLOAD);
                    backupTask.setAuto(isAuto);
                    backupTask.setSize(fileData.get(i).getSize());
                    backupList.add(backupTask);
                    backupCahce.put(localPaths[i], backupTask);
                }

                backupBakTask(catalogIds, localPaths, isAuto);
                // Precomputes digests for all paths; updateTaskFinish drops each path's entry
                // again.
                Md5Cache.getINSTANCE().computeMd5(localPaths);
                // Auto batches start only if checkExcute allows it under the Wi-Fi rule; manual
                // batches start at once and are all marked pending when no network is active.
                if (isAuto) {
                    Logger.d(TAG, "autoTask totalSize:" + totalSize);
                    onProgress(progress);
                    checkExcute();
                } else {
                    BakTask.getInstance().exec();
                    if (!NetworkUtil.isActiveNetworkConnected(context)) {
                        updataTaskPeddingAll();
                    }
                }
            }
        });
    }


    /**
     * Downloads the given cloud files into getDownloadPath plus each file's name. Records are
     * keyed by content id, because restore callbacks are matched on node.file.id.
     */
    public void invokeRestoreTask(final List<FileBase> fileData) {
        if (fileData == null || fileData.size() <= 0) {
            return;
        }
        BackupTaskManager.getInstance(context).getExeutorRunable().execute(new Runnable() {
            @Override
            public void run() {
                type = TransNode.Type.restore;
                // Clears earlier transfers with the auto flag set.
                clearLastTasks(true);
                running = true;
                String[] locatPaths = new String[fileData.size()];
                String[] contentIds = new String[fileData.size()];
                String[] digest = new String[fileData.size()];
                String downloadPath = getDownloadPath(fileData);
                totalSize = fileData.size();
                for (int i = 0; i < totalSize; i++) {
                    locatPaths[i] = downloadPath + File.separator + fileData.get(i).getName();
                    contentIds[i] = fileData.get(i).getId();
                    digest[i] = fileData.get(i).getDigest();
                    BackupTask backupTask = new BackupTask();
                    backupTask.setFileBaseID(fileData.get(i).getId());
                    backupTask.setName(fileData.get(i).getName());
                    backupTask.setLocatPath(locatPaths[i]);
                    backupTask.setType(TaskTypeConstants.TYPE_DOWNLOAD);
                    backupTask.setSize(fileData.get(i).getSize());
                    backupTask.setDigest(fileData.get(i).getDigest());
                    backupList.add(backupTask);
                    backupCahce.put(contentIds[i], backupTask);
                }
                restoreBakTask(contentIds, locatPaths, digest);
                BakTask.getInstance().exec();
                if (!NetworkUtil.isActiveNetworkConnected(context)) {
                    updataTaskPeddingAll();
                }
            }
        });
    }

    public void addMigrateIntercept(IMigrateIntercept interceptor) {
    }

    public void clearMigrateIntercept() {
    }

    /**
     * Updates one record from a transfer callback. paramLong[0] is the completed byte count and
     * paramLong[1] the total for uploads; restores use the stored file size instead. Example: 300
     * of 1200 bytes gives 0.25, then updateProgress recounts the batch. Exceptions are only
     * logged.
     */
    public void updateTaskProgress(TransNode node, McsParam param) {
        if (node == null || node.type != type) {
            Logger.d(TAG, "updateTaskProgress finish");
            return;
        }
        try {
            BackupTask backupTask = getBackupTask(node);
            if (backupTask != null) {
                taskType = BackupFileUtil.isVideoType(backupTask.getLocatPath()) ? 1 : 0;
                long completeSize = param.paramLong[0];
                long size = getTaskSize(node, param.paramLong[1], backupTask);
                float progress = (float) completeSize / (float) size;
                Logger.d(TAG, "completeSize: " + completeSize + " size: " + size + " progress: " + progress);
                backupTask.setProgress(progress);
                backupTask.setCompleteSize(completeSize);
                updateTask(backupTask);
                updateProgress(node);
            }
        } catch (Exception e) {
            Logger.e(TAG, "message:" + e.getMessage());
        }
        Logger.d(TAG, "updateTaskProgress finish");
    }

    /**
     * Restore nodes report no usable total here, so the size recorded from the FileBase is used.
     */
    private long getTaskSize(TransNode node, long size, BackupTask backupTask) {
        if (node.type == TransNode.Type.restore) {
            return backupTask.getSize();
        }
        return size;
    }

    /**
     * Marks the record finished and successful, frees its cached digest, updates the local tables,
     * then recounts progress, which may end the batch.
     */
    public void updateTaskFinish(TransNode node) {
        if (node == null || node.type != type) {
            return;
        }
        BackupTask backupTask = getBackupTask(node);
        if (backupTask != null) {
            backupTask.setFinish(true);
            backupTask.setSucess(true);
            Md5Cache.getINSTANCE().removeMd5(backupTask.getLocatPath());
            updateTask(backupTask);
            updateProgress(node);
        }
        if (node.file != null) {
            StringUtil.isEmpty(node.file.id);
        }
    }

    public void updateTaskFail(TransNode node) {
        Logger.i(TAG, "backup updateTaskFail:" + (node == null ? "" : node.result == null ? "" : node.result.toString()));
        if (node == null || node.type != type) {
            return;
        }
        // Overwritten on every failure, so it reflects only the latest failed node.
        status9599 = node.result != null && TextUtils.equals(node.result.mcsCode, TransferErrorCode.ERROR_CODE_OVER_TODAY_LIMIT);
        BackupTask backupTask = getBackupTask(node);
        if (backupTask != null) {
            backupTask.setFinish(true);
            backupTask.setSucess(false);
            updateTask(backupTask);
            updateProgress(node);
        }
    }

    public void updataTaskPeddingAll() {
        updataTaskPeddingAll(false);
    }

    /**
     * Does nothing when no batch is tracked. Otherwise it sets pending, posts a pending message,
     * and records the pending state in the task manager for the video or photo catalog. The photo
     * catalog also updates the global photo backup status. For other catalogs only the flag
     * changes.
     */
    protected void updataTaskPeddingAll(boolean isForce) {
        if (backupList.size() == 0) {
            return;
        }
        String netUnavailable = context.getString(R.string.offline_no_unstable);
        pengding = true;
        String catId = getParentCatalogId();
        ITasksManagerLogic taskManager = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if ("00019700101000000044".equals(catId)) {
            BackupTaskManager.getInstance(context).sendEmptyMesage(BackUpVideoMessage.VIDEO_TASK_PENDING);
            taskManager.recordPendding(TaskEnum.TaskActionType.VIDEO);
        } else if ("00019700101000000043".equals(catId)) {
            BackupTaskManager.getInstance(context).sendEmptyMesage(BackUpPhotosMessage.PHOTOS_TASK_PENDING);
            taskManager.recordPendding(TaskEnum.TaskActionType.PICS);
            GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_TASK_PENDING);
        }
    }

    /**
     * Returns the record for a node, or null. The lookup runs when both collections hold entries,
     * or when auto sync is off for this catalog. For backup nodes it copies the cloud content id
     * into the record, which saveCloudFile later stores.
     */
    protected BackupTask getBackupTask(TransNode node) {
        if (!(backupList.size() == 0 || backupCahce.size() == 0) || !AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId())) {
            BackupTask backupTask = type == TransNode.Type.restore ? backupCahce.get(node.file.id) : backupCahce.get(node.localPath);
            if (backupTask != null) {
                if (node.type == TransNode.Type.backup) {
                    backupTask.setContentId(node.file.id);
                }
            } else {
                Logger.e(TAG, "no mapping task:" + node);
            }
            Logger.d(TAG, "getBackupTask finish");
            return backupTask;
        }
        Logger.e(TAG, "no mapping task:" + node);
        return null;
    }

    /**
     * Applies a finished record to local state, for the photo and video catalogs only. A success
     * marks the file UPLOAD_SUCCESSED in LocalFileTable. A failure deletes the row for manual
     * tasks, and for auto tasks only when the file no longer exists on disk.
     */
    protected void updateTask(BackupTask backupTask) {
        pengding = false;
        if (backupTask != null) {
            String catID = getParentCatalogId();
            if ("00019700101000000043".equals(catID) || "00019700101000000044".equals(catID)) {
                if (backupTask.isFinish() && backupTask.isSucess()) {
                    LocalFileTable.updateFileState(context, backupTask.getLocatPath(), LocalFileTable.FileState.UPLOAD_SUCCESSED, 1);
                } else if (backupTask.isFinish() && !backupTask.isSucess()) {
                    if (backupTask.isAuto() ? !new File(backupTask.getLocatPath()).exists() : true) {
                        LocalFileTable.deleteFileByPath(context, backupTask.getLocatPath());
                    }
                }
            }
        }
        // Successful uploads also get an upload mark written on a background thread.
        if (backupTask != null && backupTask.getType() == TaskTypeConstants.TYPE_UPLOAD && backupTask.isFinish() && backupTask.isSucess()) {
            String catID = getParentCatalogId();
            if (backupTask != null && ("00019700101000000043".equals(catID)
                    || "00019700101000000044".equals(catID))) {
                saveCloudFile(backupTask);
            }
        }
        // Successful downloads are handed to the media scanner so gallery apps see them.
        if (backupTask != null && backupTask.getType() == TaskTypeConstants.TYPE_DOWNLOAD && backupTask.isFinish() && backupTask.isSucess()) {
            String catID = getParentCatalogId();
            if ("00019700101000000043".equals(catID) || "00019700101000000044".equals(catID))
                sendDownFileToMediaDB(backupTask.getLocatPath());
        }
        Logger.d(TAG, "onUpdateTask finish");
    }

    /**
     * A null node or a missing result keeps the previous code.
     */
    private void setNodeCode(TransNode node) {
        if (node != null && node.result != null)
            this.nodeCode = node.result.mcsCode;
    }

    /**
     * Recounts the whole batch from backupList. Finished files count fully, and unfinished ones
     * add their fraction and partial bytes. Example: totalSize 4, one success, one failure, one at
     * 0.5 and one at 0 gives (0.5 + 2) / 4 = 0.625. The result is never allowed to drop and is
     * capped at 1.
     */
    protected void updateProgress(TransNode node) {
        sucesss = 0;
        fail = 0;
        float unfinishedProgress = 0;
        totalCompleteSpace = 0;
        totalSpace = 0;
        for (BackupTask backup : backupList) {
            if (backup.isFinish()) {
                if (backup.isSucess()) {
                    sucesss++;
                } else {
                    fail++;
                }
                totalCompleteSpace += backup.getSize();
            } else {
                unfinishedProgress += backup.getProgress();
                totalCompleteSpace += backup.getCompleteSize();
            }
            totalSpace += backup.getSize();
        }
        float newProgress = (unfinishedProgress + sucesss + fail) / (float) totalSize;
        if (newProgress >= progress) {
            progress = newProgress;
        }
        progress = progress > 1.0f ? 1.0f : progress;
        setNodeCode(node);
        sendMessage();
    }

    /**
     * When every counted task has finished, it reports the finish and resets the batch, so later
     * callbacks for those nodes find no record. Otherwise it reports progress. Nothing is sent
     * while totalSize is 0.
     */
    protected void sendMessage() {
        if (totalSize > 0) {
            if ((sucesss + fail) == totalSize) {
                onFinish(nodeCode);
                clear();
            } else {
                onProgress(progress);
            }
        }
    }

    /**
     * arg1 is the truncated percentage (0.625 gives 62), arg2 the number of finished files, obj
     * the boxed totalSize, and the bundle carries taskType.
     */
    protected void sendProgressMessag(int what) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("taskType", taskType);
        message.what = what;
        message.setData(data);
        message.arg1 = (int) (progress * 100.0f);
        message.arg2 = sucesss + fail;
        message.obj = totalSize;
        BackupTaskManager.getInstance(context).sendMessage(message);
    }

    /**
     * arg2 counts every task that did not succeed, including unfinished ones. obj carries
     * nodeCode, except that for the over-today-limit code it carries the status9599 flag instead;
     * the flag is reset after sending.
     */
    protected void sendFinishMessag(int what) {
        if (totalSize > 0) {
            Message message = new Message();
            message.what = what;
            message.arg1 = sucesss;
            message.arg2 = totalSize - sucesss;
            if (!TransferErrorCode.ERROR_CODE_OVER_TODAY_LIMIT.equals(nodeCode)) {
                message.obj = nodeCode;
            } else {
                message.obj = status9599;
            }
            taskType = -1;
            BackupTaskManager.getInstance(context).sendMessage(message);
            status9599 = false;
        }
    }

    /**
     * Stores path, parent catalog, cloud content id and file modification time in the upload mark
     * store of the current phone-number account. This runs off the caller's thread, and only
     * failures to schedule the work are caught here.
     */
    protected void saveCloudFile(final BackupTask backupTask) {
        try {
            ThreadRunner.runInThread(new Runnable() {
                @Override
                public void run() {
                    IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber());
                    UploadFile file = new UploadFile();
                    file.setPath(backupTask.getLocatPath());
                    file.setParentId(getParentCatalogId());
                    file.setId(backupTask.getContentId());
                    file.setModifytime(new File(backupTask.getLocatPath()).lastModified());
                    uploadMarkDao.saveUploadMark(file);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the batch records and counters. The byte totals, nodeCode, pengding and newPaths stay
     * as they are; updateProgress recomputes the byte totals on its next run.
     */
    public void clear() {
        Logger.d(TAG, "image auto backup, clear all");
        backupCahce.clear();
        backupList.clear();
        progress = 0;
        sucesss = 0;
        fail = 0;
        totalSize = 0;
        running = false;
    }


    /**
     * Maps the catalog id to a file kind and clears that kind's queued transfers synchronously;
     * other catalogs clear nothing.
     */
    protected void clearLastTasks(boolean isAuto) {
        String catID = getParentCatalogId();
        Logger.i(TAG, "clearLastTasks:" + isAuto + " rootCatalogId:" + catID);
        if ("00019700101000000044".equals(catID)) {
            BackupTaskManager.getInstance(context).clearTaskSync(FileTypeConstants.TYPE_VIDEO);
        } else if ("00019700101000000043".equals(catID)) {
            BackupTaskManager.getInstance(context).clearTaskSync(FileTypeConstants.TYPE_IMAGE);
        } else if ("00019700101000000048".equals(catID)) {
            BackupTaskManager.getInstance(context).clearTaskSync(FileTypeConstants.TYPE_SOFTWARE);
        }
    }

    /**
     * When canExcute refuses, the video or image queue is paused. Any other catalog runs
     * regardless.
     */
    protected void checkExcute() {
        if (canExcute()) {
            BakTask.getInstance().exec();
        } else {
            if ("00019700101000000044".equals(getParentCatalogId())) {
                BackupTaskManager.getInstance(context).pause(FileTypeConstants.TYPE_VIDEO);
            } else if ("00019700101000000043".equals(getParentCatalogId())) {
                BackupTaskManager.getInstance(context).pause(FileTypeConstants.TYPE_IMAGE);
            } else {
                BakTask.getInstance().exec();
            }
        }
    }

    protected boolean isPending() {
        return pengding;
    }

    public boolean isRunning() {
        return running;
    }

    private void sendDownFileToMediaDB(String path) {
        try {
            // Scanning a single path with no MIME type or callback; exceptions are only printed.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size is read from the file on disk, unlike batch starts, which take it from the
     * FileBase.
     */
    private void addNewTask(String path, int type, boolean isAuto) {
        BackupTask backupTask = new BackupTask();
        backupTask.setLocatPath(path);
        backupTask.setType(type);
        backupTask.setAuto(isAuto);
        backupTask.setSize(FileUtil.getFileSize(path));
        backupList.add(backupTask);
        backupCahce.put(path, backupTask);
    }


    /**
     * Routes a new path found by the watcher, only when auto sync is enabled for this catalog. It
     * always registers an auto task with TransManagerUtil and, off Wi-Fi, increments a per-account
     * waiting counter. With no PICS task it creates a BACKUP_AUTO task. When an invoked auto task
     * is running or waiting for Wi-Fi, the path joins the current batch through addSync. In any
     * other state it is only logged.
     */
    private synchronized void addTaskManager(String path) {
        Logger.i(TAG, "addTaskManager path: " + path);
        if (AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId())) {
            ITasksManagerLogic taskManager = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
            TaskEnum.TaskActionType type = TaskEnum.TaskActionType.PICS;
            TaskItem item = taskManager.hasTask(type);

            TransManagerUtil.addAutoTask(context, path, getParentCatalogId());

            if (!NetworkUtil.isWifiConnected(context)) {
                String account = ConfigUtil.getPhoneNumber();
                String key = account + "poto_wait_wifi_add_count";
                int poto_wait_wifi_add_count = LocalConfigUtil.getInt(context, key);
                LocalConfigUtil.putInt(context, key, ++poto_wait_wifi_add_count);
            }

            if (item == null) {
                TaskItem newTask = new TaskItem(type, TaskEnum.TaskAction.BACKUP_AUTO, path);
                taskManager.addTask(newTask);
            } else if ((item.getStatus() == TaskEnum.TaskStatus.RUNNING || item.getStatus() == TaskEnum.TaskStatus.WIFIWAITING)
                    && item.isInvokered() && item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
                if (canAdd(path)) {
                    addSync(path);
                } else {
                    Logger.i(TAG, "canAdd not has it:" + path);
                }
            } else {
                Logger.i(TAG, "autoTask add record");
            }
        }
    }

    /**
     * Returns false when BakTask already holds a backup node of this catalog's file kind for the
     * same path, compared case-insensitively. Unknown catalogs, and errors while listing nodes,
     * allow the add.
     */
    protected boolean canAdd(String path) {
        FileNode.Type mode = null;
        String catID = getParentCatalogId();
        if ("00019700101000000044".equals(catID)) {
            mode = FileNode.Type.video;
        } else if ("00019700101000000043".equals(catID)) {
            mode = FileNode.Type.photo;
        } else if ("00019700101000000048".equals(catID)) {
            mode = FileNode.Type.application;
        }
        if (mode != null) {
            try {
                for (TransNode node : BakTask.getInstance().list()) {
                    if (node.mode == mode
                            && node.type == TransNode.Type.backup && node.localPath.equalsIgnoreCase(path)) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Reuses the batch id of the first BakTask node of this catalog's file kind, so addSync joins
     * that batch. It returns "" when none matches or the catalog is unknown.
     */
    protected String getBatchId() {
        String batchId = "";
        FileNode.Type mode = null;
        String catID = getParentCatalogId();
        if ("00019700101000000044".equals(catID)) {
            mode = FileNode.Type.video;
        } else if ("00019700101000000043".equals(catID)) {
            mode = FileNode.Type.photo;
        } else if ("00019700101000000048".equals(catID)) {
            mode = FileNode.Type.application;
        }
        if (mode != null) {
            try {
                for (TransNode node : BakTask.getInstance().list()) {
                    if (node.mode == mode) {
                        batchId = node.batchID;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return batchId;
    }


    /**
     * Refuses only when auto sync is on for this catalog, the Wi-Fi-only setting is on, and Wi-Fi
     * is not connected.
     */
    protected boolean canExcute() {
        if (AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId())
                && ConfigUtil.getAutoBackupWifiSet(context) && !NetworkUtil.isWifiConnected(context)) {
            return false;
        }
        return true;
    }

    /**
     * Starts the watcher thread once per object, guarded by isWatching. The thread blocks on the
     * queue and accepts a path only if it is new and auto sync is enabled for it. A refused path
     * is not added to newPaths, so it can be accepted if queued again.
     */
    public void start() {
        if (!isWatching) {
            isWatching = true;
            new Thread() {
                @Override
                public void run() {
                    while (isWatching) {
                        try {
                            String path = newQueue.take();
                            if (!newPaths.contains(path) && AutoSyncSetting.getInstance().isSyncEnabledByPath(path)) {
                                newPaths.add(path);
                                addTaskManager(path);
                            } else {
                                Logger.e(TAG, "autoTask double paths :" + path + "isable :"
                                        + AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId()));
                            }
                            if (newQueue.isEmpty()) {
                                Logger.e(TAG, "autoTask new paths empty");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //备份照片时传入时间参数
    public void invokePICBackupTask(final List<FileBase> fileData, final boolean isAuto) {
        // Same flow as invokeBackupTask, except that each file carries its creation time and picks
        // its catalog from its file type: "local_picture" goes to the photo id and anything else
        // to the video id. The auto flag is also kept in isBackupAuto.
        if (fileData == null || fileData.size() <= 0) {
            return;
        }
        BackupTaskManager.getInstance(context).getExeutorRunable().execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "invokePICBackupTask size:" + (fileData != null ? fileData.size() : 0) + " isAuto:" + isAuto);
                type = TransNode.Type.backup;
                clearLastTasks(isBackupAuto = isAuto);
                running = true;

                String[] localPaths = new String[fileData.size()];
                String[] catalogIds = new String[fileData.size()];
                String[] createTime = new String[fileData.size()];
                totalSize = fileData.size();
                for (int i = 0; i < totalSize; i++) {
                    localPaths[i] = fileData.get(i).getPath();
                    createTime[i] = fileData.get(i).getCreateTime();
                    if ("local_picture".equals(fileData.get(i).getFileType())) {
                        catalogIds[i] = "00019700101000000043";
                    } else {
                        catalogIds[i] = "00019700101000000044";
                    }
                    BackupTask backupTask = new BackupTask();
                    backupTask.setLocatPath(localPaths[i]);
                    backupTask.setType(TaskTypeConstants.TYPE_UPLOAD);
                    backupTask.setAuto(isAuto);
                    backupTask.setSize(fileData.get(i).getSize());
                    backupList.add(backupTask);
                    backupCahce.put(localPaths[i], backupTask);
                }

                // A null batch id is passed here, so no existing batch is joined, unlike the
                // addSync path.
                backupBakTaskWithTime(catalogIds, localPaths, createTime, null, isAuto);
                Md5Cache.getINSTANCE().computeMd5(localPaths);
                if (isAuto) {
                    Logger.d(TAG, "autoTask totalSize:" + totalSize);
                    onProgress(progress);
                    checkExcute();
                } else {
                    BakTask.getInstance().exec();
                    if (!NetworkUtil.isActiveNetworkConnected(context)) {
                        updataTaskPeddingAll();
                    }
                }
            }
        });
    }
}
