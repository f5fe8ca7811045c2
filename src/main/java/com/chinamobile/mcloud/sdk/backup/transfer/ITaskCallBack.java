/*
 * The transfer engine calls these methods as a task waits, starts, is cancelled, finishes, fails,
 * pauses or fails to pause, and is deleted; each call receives the task's TransferTaskInfo.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;

public interface ITaskCallBack {
    void waitTask(final TransferTaskInfo task);
    void startTask(final TransferTaskInfo task);
    void cancleTask(final TransferTaskInfo task);
    void finishTask(final TransferTaskInfo task);
    void failTask(final TransferTaskInfo task);
    void pauseScuess(final TransferTaskInfo task);
    void pauseFail(final TransferTaskInfo task);
    void delete(TransferTaskInfo task,boolean isDelLocalFile);
}
