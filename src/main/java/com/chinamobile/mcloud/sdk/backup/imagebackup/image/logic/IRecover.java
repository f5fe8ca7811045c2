/*
 * Operations a restore job offers to its callers: start with a callback, stop, pause with a
 * reason, react to setting or network changes, and retry.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

public interface IRecover {
    void recover(RecoverCallback callback);

    /**
     * 停止
     */
    void stop();

    /**
     * 暂停
     */
    void pause(int reason);

    /**
     * 处理备份设置的改变
     */
    void changeSetting();

    /**
     * 处理网络的变化
     */
    void handleNetworkChange();

    /**
     * 重试
     */
    void retry();

}
