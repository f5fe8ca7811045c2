/*
 * Event hooks for a migration intercept: start, per-node start, finished-task updates, progress,
 * pause, resume, cancel and finish. getType supplies the code that implementations pass with
 * callback events, and getDownloadPath supplies the local target for a batch of files.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.List;

/**
 * 手机搬迁拦截器
 */
public interface IMigrateIntercept {
    int getType();

    String getDownloadPath(List<FileBase> fileBases);

    boolean onProgress(int totalSuccessCount, int totalCount, long totalSuccessSize, long totalSize, float progress);

    void onStart();

    void onSubStart(TransNode node);

    void onUpdateTask(BackupTask task);

    void onPause();

    void onResume();

    void onCancel();

    void onFinish(Context context, int totalSuccessCount, int totalCount, long totalSuccessSize);
}
