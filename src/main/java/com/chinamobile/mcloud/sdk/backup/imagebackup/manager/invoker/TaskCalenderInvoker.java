/*
 * Routes calendar task callbacks to the calendar logic fetched from LogicBuilder. Backup and
 * restore, in every form, end in the same reqFromTask call with a flag that is true only for a
 * BACKUP_AUTO action, while delete cancels and resume resumes.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ICalendarLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;

/**
 * 日历备份或恢复任务回调
 */

public class TaskCalenderInvoker implements ITaskInvoker {
    private ICalendarLogic logic;


    public TaskCalenderInvoker(Context context) {
        logic = (ICalendarLogic) LogicBuilder.getInstance(context).
                getLogicByInterfaceClass(ICalendarLogic.class);
    }

    @Override
    public void invokeBackup(TaskItem item) {
        // The auto flag comes from the item's action, not from which callback ran, so
        // invokeBackupAuto passes true only if the item's action is BACKUP_AUTO.
        boolean isAutoSync = TaskEnum.TaskAction.BACKUP_AUTO == item.getAction();
        logic.reqFromTask(isAutoSync);
    }

    @Override
    public void deleteInvoke(TaskItem item) {
        // Cancels through the shared logic without looking at the item.
        logic.cancel();
    }

    @Override
    public void invokeBackupAuto(TaskItem item) {
        invokeBackup(item);
    }

    @Override
    public void invokeRestore(TaskItem item) {
        // Restore sends the same request as backup, so the logic receives only the auto flag and
        // no sign of restore.
        boolean isAutoSync = TaskEnum.TaskAction.BACKUP_AUTO == item.getAction();
        logic.reqFromTask(isAutoSync);
    }

    @Override
    public void invokeRestoreAkey(TaskItem item) {
        invokeRestore(item);
    }

    @Override
    public void invokeBackupAkey(TaskItem item) {
        invokeBackup(item);
    }


    @Override
    public void resumeTask(TaskItem item) {
        logic.resume();
    }

    @Override
    public void pauseTask(TaskItem item) {

    }
}
