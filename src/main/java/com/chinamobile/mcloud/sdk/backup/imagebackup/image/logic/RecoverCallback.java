package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

/**
 * Receives the progress of a restore. The count of completed files includes the files that did
 * not fail in the previous run (noNeedToRetryCount).
 */
public interface RecoverCallback {

    /**
     * 启动恢复
     *
     * @param type     恢复类型
     */
    void onStart(int type);

    /**
     * 恢复到哪里了
     *
     * @param type 恢复类型
     * @param complete  已完成个数
     * @param completeSize  已完成大小
     * @param speed   速度
     */
    void onProgress(int type, int complete,long completeSize, long speed);

    /**
     * 当前任务暂停
     */
    void onPause(int type, int pauseReason);


    /**
     * 当前任务恢复
     */
    void onResume(int type, int pauseReason);

    /**
     * 当前任务结束
     */
    void onComplete(int type, int complete, long completeSize);

    /**
     * 所有任务失败
     *
     * @param type 恢复类型
     */
    void onFail(int type, String errorString, Exception e);
}
