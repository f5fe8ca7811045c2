/*
 * Declares the task operations a task manager can run on a TaskItem: pause, resume, backup (plain,
 * automatic and one-key), restore (plain and one-key) and deletion.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.invoker;

import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskItem;

public interface ITaskInvoker {
    public void pauseTask(TaskItem taskItem);

    public void resumeTask(TaskItem taskItem);

    public void invokeBackup(TaskItem taskItem);

    public void invokeBackupAuto(TaskItem taskItem);

    public void invokeBackupAkey(TaskItem taskItem);

    public void invokeRestore(TaskItem taskItem);

    public void invokeRestoreAkey(TaskItem taskItem);

    public void deleteInvoke(TaskItem taskItem);
}
