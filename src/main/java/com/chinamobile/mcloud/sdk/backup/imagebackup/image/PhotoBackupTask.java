/*
 * Runs photo backup and restore through the BakTask singleton and turns the task callbacks into
 * progress counts and message codes. Each start method resets the cached progress, then passes
 * catalog IDs and local paths along, and backups also pass the upload quality from TransferUtils.
 * The progress, finish and cancel callbacks publish counts to PhotoProgressManager and store a
 * status code in GlobalConfig. They also send a message whose code depends on whether the run is a
 * restore, an automatic backup or a manual one.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.BaseBackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.BakTask;

import java.util.List;

public class PhotoBackupTask extends BaseBackupTask {

    private static final String TAG = "PhotoBackupTask";

    //当前进度
    private float currentProgress = -1;

    public PhotoBackupTask(Context context) {
        super(context);
    }


    @Override
    protected void backupBakTask(String[] catalogIds, String[] localPaths,
                                 boolean isAuto) {
        // Reset before every run so a new run reporting the fraction the previous run ended on is
        // not dropped as a repeat.
        currentProgress = -1;
        BakTask.getInstance().backupPhotos(catalogIds, localPaths, null, TransferUtils.convertInt2Quality(context), isAuto);
    }

    @Override
    protected void backupBakTask(String[] catalogIds, String[] localPaths,
                                 String batchId, boolean isAuto) {
        currentProgress = -1;
        BakTask.getInstance().backupPhotos(catalogIds, localPaths, batchId, TransferUtils.convertInt2Quality(context), isAuto);
    }

    @Override
    protected void backupBakTaskWithTime(String[] catalogIds, String[] localPaths,
                                         String[] creatTime, String batchId,
                                         boolean isAuto) {
        currentProgress = -1;
        BakTask.getInstance().backupPhotosWithTime(catalogIds, localPaths, creatTime, batchId, TransferUtils.convertInt2Quality(context), isAuto);

    }

    @Override
    protected void restoreBakTask(String[] contentIds, String[] localPaths,
                                  String[] digests) {
        currentProgress = -1;
        BakTask.getInstance().restorePhotos(contentIds, localPaths, digests, null);
    }

    @Override
    protected void onProgress(float progress) {
        // Skips repeats by exact float comparison, so only changed values reach the progress
        // manager and the message queue.
        if (currentProgress == progress) {
            return;
        }

        currentProgress = progress;

        // Files still pending: totalSize 10 with 6 succeeded and 1 failed leaves 3.
        int count = totalSize - (sucesss + fail);
        int totalCount = totalSize;
        // The fraction is scaled to a percent and truncated, so 0.375 becomes 37.
        PhotoProgressManager.getInstance().setPhotoBackupProgress((int) (
                progress * 100));
        PhotoProgressManager.getInstance().setCount(count);
        PhotoProgressManager.getInstance().setSucessCount(sucesss);
        PhotoProgressManager.getInstance().setTotalCount(totalCount);
        PhotoProgressManager.getInstance().setTaskType(taskType);
        // getProgressWhat also writes the chosen code into GlobalConfig as the current photo
        // backup status.
        sendProgressMessag(getProgressWhat());
        if (type == TransNode.Type.backup)
            ;

    }

    @Override
    protected void onFinish(String nodeCode) {
        // Tells the auto-sync logic the PICS task is over before the finish message goes out. The
        // same code is then stored as the status and the progress fields are cleared. The total
        // count set during progress is left unchanged.
        IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        autoSyncLogic.finishTask(TaskEnum.TaskActionType.PICS);
        int finishKey = getFinishWhat();
        sendFinishMessag(finishKey);
        GlobalConfig.getInstance().setPhotoBackupStatus(finishKey);
        PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
        PhotoProgressManager.getInstance().setSucessCount(0);
        PhotoProgressManager.getInstance().setCount(0);
        PhotoProgressManager.getInstance().setTaskType(-1);

    }

    @Override
    protected void onCancel() {
        // getCancelWhat resets the status and progress before the message is sent. Unlike
        // onFinish, this path keeps the success count and does not notify the auto-sync logic.
        BackupTaskManager.getInstance(context).sendEmptyMesage(getCancelWhat());
    }

    // 进度消息码：恢复中 / 自动备份中 / 手动备份中
    protected int getProgressWhat() {
        int key;
        if (type == TransNode.Type.restore) {
            key = BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS;
        } else {
            if (isBackupAuto)
                key = BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS;
            else
                key = BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS;
        }
        GlobalConfig.getInstance().setPhotoBackupStatus(key);
        return key;
    }

    // 完成消息码：恢复完成 / 自动备份完成 / 手动备份完成
    protected int getFinishWhat() {
        int key = 0;
        if (type == TransNode.Type.restore) {
            key = BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED;
        } else {
            if (isBackupAuto)
                key = BackUpPhotosMessage.PHOTOS_AUTO_SUCESS;
            else
                key = BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
        }
        return key;
    }

    // 取消消息码：恢复取消，备份取消时沿用完成消息码
    protected int getCancelWhat() {
        int key = 0;
        if (type == TransNode.Type.restore) {
            key = BackUpPhotosMessage.PHOTOS_TASK_RESTORE_CANCEL;
        } else {
            if (isBackupAuto)
                key = BackUpPhotosMessage.PHOTOS_AUTO_SUCESS;
            else
                key = BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
        }
        GlobalConfig.getInstance().setPhotoBackupStatus(key);
        PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
        PhotoProgressManager.getInstance().setCount(0);
        PhotoProgressManager.getInstance().setTaskType(-1);
        return key;
    }

    @Override
    protected String getParentCatalogId() {
        // Uploaded photos go under the synchronized picture catalog.
        return CatalogConstant.SYNC_PICTURE_CATALOG_ID;
    }

    @Override
    protected String getDownloadPath(List<FileBase> list) {
        // Returns an empty path whatever list is given.
        return "";
    }
}
