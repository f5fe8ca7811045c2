/*
 * Defines the callbacks a task runner uses to start a TaskItem's backup or restore, in manual,
 * auto or one-key form, and to pause, resume or delete it.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker;

import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;

public interface ITaskInvoker {
    //用户手动触发的备份
    void invokeBackup(TaskItem item);

    //自动备份
    void invokeBackupAuto(TaskItem item);

    //一键备份
    void invokeBackupAkey(TaskItem item);

    //恢复
    void invokeRestore(TaskItem item);

    //一键恢复
    void invokeRestoreAkey(TaskItem item);

    void pauseTask(TaskItem item);

    void resumeTask(TaskItem item);

    void deleteInvoke(TaskItem item);

}
