/*
 * Keeps one shared, lazily created holder for photo backup and restore progress: item counts, a
 * progress percentage, the current task type and a separate set of wait-phase fields. Callers set
 * and read the values through plain accessors. Only the progress setters apply a rule, and
 * clearWaitStatus resets the wait-phase fields together.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.util;

import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;

/**
 * 备份进度管理
 */
public class PhotoProgressManager {

    private static final int MAX_PROGRESS = 100;

    /**
     * Created on the first getInstance call; only that creation step is synchronized.
     */
    private static PhotoProgressManager sInstance = null;


    private int count;

    private int totalCount;

    private int sucessCount;

    /**
     * A single value shared by backup and restore, so whichever of the two setters ran last
     * decides what getPorgress returns.
     */
    private int mProgress;

    /**任务类型*/
    private int taskType = -1;

    /**当前是否为等待过程*/
    private boolean isWait = false;


    /**等待阶段，项目的当前的 total*/
    private String waitCount = "0";
    /**等待状态，项目的 title*/
    private String waitTitle = "";
    /***备份类型*/
    private TaskEnum.TaskAction waitAction;

    /**等待阶段的进度*/
    private int waitProgress;

    /**自动备份任务正在删除中*/
    private boolean autoBackTaskDeleteing = false;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public TaskEnum.TaskAction getWaitAction() {
        return waitAction;
    }

    public void setWaitAction(TaskEnum.TaskAction waitAction) {
        this.waitAction = waitAction;
    }

    public boolean isAutoBackTaskDeleteing() {
        return autoBackTaskDeleteing;
    }

    public void setAutoBackTaskDeleteing(boolean autoBackTaskDeleteing) {
        this.autoBackTaskDeleteing = autoBackTaskDeleteing;
    }

    public String getWaitTitle() {
        return waitTitle;
    }

    public void setWaitTitle(String waitTitle) {
        this.waitTitle = waitTitle;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(String waitCount) {
        this.waitCount = waitCount;
    }

    public int getWaitProgress() {
        return waitProgress;
    }

    public void setWaitProgress(int waitProgress) {
        this.waitProgress = waitProgress;
    }

    public boolean isWait() {
        return isWait;
    }

    public void setWait(boolean isWait) {
        this.isWait = isWait;
    }

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }


    public int getSucessCount() {
        return sucessCount;
    }

    public void setSucessCount(int sucessCount) {
        this.sucessCount = sucessCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The synchronized lazy check stops two concurrent first calls from creating two instances.
     */
    public static synchronized PhotoProgressManager getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoProgressManager();
        }
        return sInstance;
    }

    /**
     * Clamps only from above: 130 becomes 100, while a negative value is stored unchanged.
     */
    public void setPhotoBackupProgress(int progress) {
        mProgress = progress;
        if (mProgress > MAX_PROGRESS) {
            mProgress = MAX_PROGRESS;
        }
    }

    public void setPhotoRestoreProgress(int progress) {
        mProgress = progress;
        if (mProgress > MAX_PROGRESS) {
            mProgress = MAX_PROGRESS;
        }
    }

    public int getPorgress() {
        return mProgress;
    }

    public void clearWaitStatus() {
        // Resets all the wait fields at once, and waitCount becomes an empty string rather than
        // its initial "0".
        waitCount = "";
        waitProgress = 0;
        waitTitle = "";
        waitAction = null;
        isWait = false;
    }
}
