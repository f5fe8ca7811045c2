/*
 * Shared base for migration intercepts that pass a recover task's transfer events on to a
 * RecoverCallback, tagging each event with the subclass's getType() code. onStart must run first,
 * because it stamps startTime and lastUpdateTime, and both the progress throttle and the speed
 * estimate measure from them. As tasks finish, onUpdateTask caches them by digest and hands failed
 * ones to the owning BaseRecover. onSubStart then checks each new node against that cache to flag
 * duplicates. Subclasses supply getType, onCancel and onFinish, and use onProgress and calSpeed to
 * report progress.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.BaseRecover;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverCallback;
import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 搬迁拦截器基类
 */
public abstract class BaseMigrateIntercept implements IMigrateIntercept {
    private final static String TAG = BaseMigrateIntercept.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between two progress refreshes; onProgress needs strictly more
     * than this.
     */
    private static final int FLUSH_UI_TIME = 1000;
    protected RecoverCallback callback;
    private String downloadPath;//下载文件本地路径
    /**
     * 第一个任务开始时间
     */
    private long startTime;
    private long lastUpdateTime;
    private long speed;

    protected BaseRecover baseRecover;

    /**
     * Finished tasks keyed by content digest, whether they succeeded or not, and read by
     * handleDuplicate. ConcurrentHashMap rejects null keys, so a finished task must carry a
     * digest.
     */
    protected ConcurrentHashMap<String, BackupTask> finishedCache = new ConcurrentHashMap<>();

    public BaseMigrateIntercept(RecoverCallback callback, String downloadPath, BaseRecover recover) {
        this.callback = callback;
        this.downloadPath = downloadPath;
        this.baseRecover = recover;
    }

    @Override
    public String getDownloadPath(List<FileBase> fileBases) {
        return downloadPath;
    }

    @Override
    public boolean onProgress(int totalSuccessCount, int totalCount, long totalSuccessSize, long totalSize, float progress) {
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - lastUpdateTime);
        if (diff > FLUSH_UI_TIME) {
            lastUpdateTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Returns the highest rate seen so far, not the current one. Once more than a second has
     * passed since onStart, the rate that FileUtil.getSizePerSecond computes over the whole
     * elapsed time replaces the stored peak only if it is larger. Within the first second the
     * stored value, initially 0, is returned unchanged.
     */
    protected long calSpeed(long totalSize) {
        Logger.d(TAG, "" + "totalCompleteSpace: " + totalSize);
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - startTime);
        if (diff > TimeUnit.SECONDS.toMillis(1)) {//>1s
            long speed = (long) FileUtil.getSizePerSecond(totalSize, diff);
            if (speed > this.speed) {
                this.speed = speed;
            }
        }
        Logger.d(TAG, "" + "calSpeed: " + speed);
        return speed;
    }

    @Override
    public void onStart() {
        Logger.d(TAG, "onStart");
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
        if (callback != null) {
            callback.onStart(getType());
        }
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        if (callback != null) {
            // Requires baseRecover to be non-null whenever a callback is set, because the pause
            // reason is read from it.
            callback.onPause(getType(), baseRecover.getPauseReason());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSubStart(TransNode node) {
        if (callback != null) {
            callback.onStart(getType());
        }

        handleDuplicate(node);
    }

    /**
     * 处理重复
     *
     * @param node
     */
    private void handleDuplicate(TransNode node) {
        // Marks the node as a duplicate when a task with the same digest has already finished; a
        // node without a digest is never marked.
        if (node != null && node.file != null && !TextUtils.isEmpty(node.file.digest)) {
            BackupTask backupTask = finishedCache.get(node.file.digest);
            if (backupTask != null) {
                Logger.d(TAG, "handleDuplicate: " + node.id);
                node.isDuplicate = true;
            }
        }
    }

    @Override
    public void onUpdateTask(BackupTask task) {
        if (task != null && task.isFinish()) {
            Logger.d(TAG, "onUpdateTask: " + task.getDigest());
            // Failed tasks are cached too, so a later node with the same digest is still flagged
            // as a duplicate.
            finishedCache.put(task.getDigest(), task);

            if (!task.isSucess()) {
                BaseRecover baseRecover1 = baseRecover;
                if (baseRecover1 != null) {
                    baseRecover1.addFailFileBase(convertTask2Base(task));
                }
            }
        }
    }

    private FileBase convertTask2Base(BackupTask task) {
        FileBase fileBase = new FileBase();
        fileBase.setDigest(task.getDigest());
        fileBase.setName(task.getName());
        fileBase.setId(task.getFileBaseID());
        fileBase.setSize(task.getSize());

        return fileBase;
    }
}
