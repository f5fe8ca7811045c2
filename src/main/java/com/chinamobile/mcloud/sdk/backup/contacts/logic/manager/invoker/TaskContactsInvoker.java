/*
 * Turns task-manager operations into calls on contacts logic obtained from LogicBuilder, passing
 * mode 1 for backup and mode 2 for restore. The one-key variants also record the current time
 * under a key built from the stored phone number. Pause and resume do nothing. Deletion either
 * cancels automatic sync or cancels the running task.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.invoker;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;

public class TaskContactsInvoker implements ITaskInvoker {

    private Context context;

    private IContactsLogic logic;

    public TaskContactsInvoker(Context context) {
        // The logic instance is looked up once and reused by every invoke method. The cast expects
        // LogicBuilder to return an IContactsLogic for this interface class.
        logic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
        this.context = context;
    }


    @Override
    public void pauseTask(TaskItem taskItem){

    }

    @Override
    public void resumeTask(TaskItem taskItem){

    }
    @Override
    public void invokeBackup(TaskItem taskItem) {
        // 1 = backup
        logic.startContactsTask(1);
    }

    @Override
    public void invokeBackupAuto(TaskItem taskItem) {
        logic.startContactSyncOnce();
    }

    @Override
    public void invokeBackupAkey(TaskItem taskItem) {
        logic.startContactsTaskforAkey(1);
        // The key is the phone number followed by a fixed suffix, so each number keeps its own
        // last-operation time in milliseconds; invokeRestoreAkey writes the same key.
        String number = ConfigUtil.getPhoneNumber(context);
        ConfigUtil.LocalConfigUtil.putLong(context, number + "contacts_the_lastest_operate_time", System.currentTimeMillis());
    }

    @Override
    public void invokeRestore(TaskItem taskItem) {
        // 2 = restore
        logic.startContactsTask(2);
    }

    @Override
    public void invokeRestoreAkey(TaskItem taskItem) {
        logic.startContactsTaskforAkey(2);
        String number = ConfigUtil.getPhoneNumber(context);
        ConfigUtil.LocalConfigUtil.putLong(context, number + "contacts_the_lastest_operate_time", System.currentTimeMillis());
    }

    @Override
    public void deleteInvoke(TaskItem taskItem) {
        // A null item is ignored. An item whose action is BACKUP_AUTO stops automatic sync; any
        // other action cancels the current SDK task.
        if (taskItem != null) {
            if (taskItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
                logic.cancelAutoSync();
            } else {
                logic.sdkCancelTask();
            }
        }
    }
}
