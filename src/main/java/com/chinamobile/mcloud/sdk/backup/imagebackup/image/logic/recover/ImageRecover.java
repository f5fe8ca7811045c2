/*
 * Picture restore: a BaseRecover bound to the PICS action type whose intercept is an
 * ImageMigrateIntercept. addIntercept ties the new intercept to this recover, so its reports reach
 * back here, and registers it with BackupTaskManager until the intercept's onFinish clears it.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.BaseRecover;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverCallback;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;

import java.util.List;

/**
 * 照片恢复
 */
public class ImageRecover extends BaseRecover {
    private final static String TAG = ImageRecover.class.getSimpleName();


    public ImageRecover(Context context, String downloadPath, List<String> waitingRecoverThumbs) {
        super(context, downloadPath, waitingRecoverThumbs);
    }

    @Override
    public TaskEnum.TaskActionType getTaskActionType() {
        return TaskEnum.TaskActionType.PICS;
    }

    @Override
    public BaseMigrateIntercept addIntercept(RecoverCallback callback) {
        // Passing this lets the intercept read pause reasons and no-retry counts and record failed
        // files.
        ImageMigrateIntercept intercept = new ImageMigrateIntercept(callback, downloadPath, this);
        BackupTaskManager.getInstance(context).addImageIntercept(intercept);
        return intercept;
    }
}
