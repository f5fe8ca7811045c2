package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

/**
 * Receives the progress of a restore. noNeedToRetryCount is the number of files that did not fail
 * in the previous run.
 */
public interface RecoverCallback {

    /**
     * 启动恢复
     *
     * @param totalCount     总数
     */
    void onStart(int totalCount);

    /**
     * 恢复到哪里了
     *
     * @param index 第几个
     * @param current  进度
     * @param speed  速度
     * @param totalSize   总大小
     */
    void onProgress(int index, int current,long speed, long totalSize);

    /**
     * 当前任务暂停
     */
    void onPause(int noNeedToRetryCount, int pauseReason);


    /**
     * 当前任务恢复
     */
    void onResume(int noNeedToRetryCount, int pauseReason);

    /**
     * 当前任务结束
     */
    void onComplete(int totalCount, int noNeedToRetryCount, long taskSize);

    /**
     * 所有任务失败
     *
     * @param errorCode 错误码
     */
    void onFail(int errorCode, String errorString, Exception e);
}
