/*
 * Picture-restore intercept. It turns throttled progress into a status update and a callback
 * report. On finish it closes the PICS auto-sync task, decides between success and failure, and
 * unregisters itself from BackupTaskManager. Every callback it sends carries the type code 4 from
 * getType.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.BaseRecover;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverCallback;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.huawei.tep.utils.Logger;

/**
 * 导出照片拦截器
 */
public class ImageMigrateIntercept extends BaseMigrateIntercept {
    private final static String TAG = ImageMigrateIntercept.class.getSimpleName();

    public ImageMigrateIntercept(RecoverCallback callback, String downloadPath, BaseRecover recover) {
        super(callback, downloadPath, recover);
    }

    @Override
    public boolean onProgress(int totalSuccessCount, int totalCount, long totalSuccessSize, long totalSize, float progress) {
        // Refreshes only when the base throttle allows, which is at most about once per second.
        boolean flush = super.onProgress(totalSuccessCount, totalCount, totalSuccessSize, totalSize, progress);
        if (flush) {
            // 恢复进行中
            GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS);
            long speed = calSpeed(totalSuccessSize);
            Logger.d(TAG, "onProgress, success: " + totalSuccessCount + ", totalCount: " + totalCount
                    + ", totalCompleteSpace: " + totalSuccessSize + ", progress: " + progress + ", speed: " + speed);
            if (callback != null) {
                // The reported count includes files the recover marks as needing no retry: 10
                // successes plus a getNoNeedToRetryCount() of 3 are reported as 13.
                callback.onProgress(getType(), totalSuccessCount+baseRecover.getNoNeedToRetryCount(), totalSuccessSize, speed);
            }
        }
        // Always returns false, whether or not a refresh was sent.
        return false;
    }

    @Override
    public void onFinish(Context context, int totalSuccessCount, int totalCount, long totalSuccessSize) {
        Logger.d(TAG, "onFinish, success: " + totalSuccessCount + ", totalCount: " + totalCount
                + ", totalCompleteSpace: " + totalSuccessSize);
        //结束任务
        IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        autoSyncLogic.finishTask(TaskEnum.TaskActionType.PICS);
        // A single success counts as completion: 1 success out of 50 goes to onComplete. With 0
        // successes, the error status is set and onFail is called with a generic retry-later
        // message.
        if (totalSuccessCount > 0) {//有成功，则表示任务完成了
            GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED);
            if (callback != null) {
                callback.onComplete(getType(), totalSuccessCount, totalSuccessSize);
            }
        } else {//没有成功，则表示任务失败了
            GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_ERROR);
            if (callback != null) {
                callback.onFail(getType(), "恢复失败，请稍后重新尝试", new Exception());
            }
        }

        // Drops the registration made by ImageRecover.addIntercept; this runs on both the success
        // path and the failure path.
        BackupTaskManager.getInstance(context).clearImageIntercept();
    }

    @Override
    public void onCancel() {
        Logger.d(TAG, "onCancel");
        // 用户取消恢复
        GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_TASK_RESTORE_CANCEL);
    }

    @Override
    public int getType() {
        return 4;
    }
}
