/*
 * Abstract base for a restore job run through the task manager logic, which the constructor looks
 * up once. A subclass supplies the task type and an intercept built from the callback. recover
 * only stores the callback. retry counts the files that need no retry, then recoverInternal
 * replaces any existing task of the subclass's type with a new restore task. That task is limited
 * to Wi-Fi when the restore Wi-Fi setting is on. Failed files recorded through addFailFileBase
 * feed the next retry and are cleared after each run. stop, pause and changeSetting all act on the
 * task of the subclass's type.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover.BaseMigrateIntercept;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecover implements IRecover {
    public String downloadPath;
    protected Context context;
    private RecoverCallback callback;
    private int noNeedToRetryCount;
    private int initCount;
    private ITasksManagerLogic taskLogic;
    private int pauseReason;
    private List<String> folderIds;
    private List<FileBase> failLists = new ArrayList<>();
    private BaseMigrateIntercept intercept;
    private static final String TAG = BackupTask.class.getSimpleName();
    /**
     * If the builder returns null for the interface, taskLogic stays null and every task call
     * below would throw.
     */
    public BaseRecover(Context context, String downloadPath, List<String> folderIds) {
        this.context = context;
        this.downloadPath = downloadPath;
        this.folderIds = folderIds;
        ITasksManagerLogic tasksManagerLogic = ((ITasksManagerLogic) LogicBuilder.getInstance(context).
                getLogicByInterfaceClass(ITasksManagerLogic.class));
        this.taskLogic = tasksManagerLogic;
    }


    @Override
    public void recover(RecoverCallback callback) {
        Logger.d(TAG,"recover");
        // Only stores the callback. In this class, work is started through retry, which reaches
        // recoverInternal.
        this.callback = callback;
    }


    /**
     * 根据初始化条件恢复文件到本地
     *
     * @param fileBases 待恢复的文件
     */
    private void recoverInternal(List<FileBase> fileBases) {
        // The intercept is rebuilt on each run from whatever callback recover stored, which is
        // null if recover was never called.
        intercept = addIntercept(this.callback);
        // The copy is needed because retry passes failLists itself, and that list is cleared
        // below. Without the copy, the new TaskItem would hold a list that is emptied right after
        // it is created.
        List<FileBase> files = new ArrayList<>(fileBases);

        // With nothing to restore, no task is added, but the network check and the clearing of
        // failures still run.
        if (files.isEmpty()) {
            Logger.i(TAG, "recover: 数据列表为空");
            //TODO:已经没有需要恢复的数据了
        } else {
            // The total is only logged and has no effect on the task.
            long totalSize = getTotalSize(fileBases);
            Logger.i(TAG, "recover totalSize: " + totalSize);
            // Deleting the old task first keeps at most one task of this type in the task manager.
            stopOldRunningTask();
            taskLogic.addTask(new TaskItem(getTaskActionType(), TaskEnum.TaskAction.RESTORE, files, getNetLimit()));
        }

        checkIsNetNotAllow();
        failLists.clear();

    }

    private long getTotalSize(List<FileBase> fileBases) {
        long totalSize = 0;
        for (FileBase file : fileBases) {
            totalSize += file.getSize();
        }
        return totalSize;
    }

    /**
     * Does nothing until an intercept exists. It only records pause reason 1 and does not pause
     * the task, which already carries a Wi-Fi limit from getNetLimit.
     */
    protected void checkIsNetNotAllow() {
        //非wifi则暂停任务
        if (intercept != null) {
            boolean isOnlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
            Logger.i(TAG, "checkIsNetNotAllow : isOnlyWifi " + isOnlyWifi+"当前是移动网络："+NetworkUtil.isMobileNet(context));
            if (isOnlyWifi && NetworkUtil.isMobileNet(context)) {
                setPauseReason(1);


            }
        }

    }

    public abstract TaskEnum.TaskActionType getTaskActionType();

    public abstract BaseMigrateIntercept addIntercept(RecoverCallback callback);


    private void stopOldRunningTask() {
        TaskItem taskItem = taskLogic.hasTask(getTaskActionType());
        if (taskItem != null) {
            taskLogic.deleteTask(taskItem.getTaskId());

        }
    }

    private TaskEnum.TaskNetLimit getNetLimit() {
        Logger.d(TAG, "getNetLimit: " + ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context));
        if (ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context)) {
            return TaskEnum.TaskNetLimit.WIFI_LIMIT;
        } else {
            return TaskEnum.TaskNetLimit.NO_LIMIT;
        }
    }

    /**
     * The failures collected here are what the next retry restores.
     */
    public void addFailFileBase(FileBase fileBase) {
        Logger.d(TAG, "addFailFileBase: " + fileBase.getName());
        failLists.add(fileBase);
    }

    @Override
    public void stop() {
        Logger.d(TAG, "stop: " + getTaskActionType());
        TaskItem taskItem = taskLogic.hasTask(getTaskActionType());
        // Only a restore task is deleted. A task of the same type with a different action is left
        // running.
        if (taskItem == null || taskItem.getAction() != TaskEnum.TaskAction.RESTORE) {
            //已经没有该任务

        } else {

            taskLogic.deleteTask(taskItem.getTaskId());

        }
    }

    @Override
    public void pause(int reason) {
        Logger.d(TAG, "pause: " + getTaskActionType());
        // The reason is stored before pausing so that getPauseReason already reflects it when
        // pause callbacks arrive.
        setPauseReason(reason);
        taskLogic.pauseTask(getTaskActionType());
    }


    @Override
    public void changeSetting() {
        // Reads the restore Wi-Fi setting, as used elsewhere in this class.
        boolean onlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
        TaskItem taskItem = taskLogic.hasTask(getTaskActionType());
        Logger.i(TAG, "当前是移动网络：" + NetworkUtil.isMobileNet(context));

        // On Wi-Fi, or with no task, nothing changes. Only a mobile connection makes the new
        // setting matter.
        if (taskItem != null && NetworkUtil.isMobileNet(context)) {//不为空且是移动网络
            if (onlyWifi) {
                taskItem.setNetLimit(TaskEnum.TaskNetLimit.WIFI_LIMIT);
            } else {
                taskItem.setNetLimit(TaskEnum.TaskNetLimit.NO_LIMIT);
            }

            // Acts as a toggle: a running task is paused, and a task in any other status is
            // resumed.
            if (taskItem.getStatus() == TaskEnum.TaskStatus.RUNNING) {
                taskLogic.pauseTask(getTaskActionType());
            } else {
                taskLogic.resumeTask(getTaskActionType());
            }

        }

    }

    @Override
    public void retry() {
        Logger.d(TAG, "retry");
        // For example, if initCount is 10 and 3 files failed, 7 are counted as needing no retry
        // and only the 3 failed files are restored again.
        noNeedToRetryCount = initCount - failLists.size();
        recoverInternal(failLists);
    }

    public int getNoNeedToRetryCount() {
        return noNeedToRetryCount;
    }

    public int getPauseReason() {
        // Reasons 2 and 3 are returned as stored. Any other stored value maps to 4 when the
        // Wi-Fi-only setting is on, otherwise to 1. For example, a stored 1 with Wi-Fi-only on
        // returns 4.
        if (pauseReason == 2
                || pauseReason == 3) {
            return pauseReason;

        } else {
            if (ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context)) {
                return 4;
            }
        }

        return 1;

    }
    public void setPauseReason(int pauseReason) {
        this.pauseReason = pauseReason;
    }

    @Override
    public void handleNetworkChange() {
    }
}
