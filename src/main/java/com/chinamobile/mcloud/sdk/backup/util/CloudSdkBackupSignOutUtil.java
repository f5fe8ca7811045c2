/*
 * Tears down backup, restore and transfer activity when the user signs out. onSignOut stops the
 * photo backup and recovery managers, then pauses and clears both transfer queues. It interrupts
 * MD5 work and chat backup, and releases the logic objects it looks up through LogicBuilder. SMS
 * backup or restore is cancelled on a background thread. Finally the method resets status flags
 * and stored contact state, stops two services and cancels pending messages.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.sdk.backup.bean.UrlTaskManager;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.PushService;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ICalendarLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupManager;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.trans.operation.Md5Cache;

public class CloudSdkBackupSignOutUtil {

    public static void onSignOut(Application context) {
        BackupTaskManager.getInstance(context).quit();
        RecoverManager.getInstance(context).stop();

        // Transfers are paused first; the thread runner is released after that, and only then are
        // both queues emptied.
        TransferTaskManager.getInstance(context).pauseAll(3);
        UrlTaskManager.getInstance(context).pauseAll();
        ThreadRunner.release();
        TransferTaskManager.getInstance(context).clear();
        UrlTaskManager.getInstance(context).clear();
        Md5Cache.getINSTANCE().interrupt();
        WeChatBackupManager.getInstance().stop();

        // LogicBuilder lookups can yield null here, so each logic object is checked before it is
        // used.
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder
                .getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            tasksManagerLogic.quit();
        }

        IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder
                .getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        if (autoSyncLogic != null) {
            autoSyncLogic.clearAutoSyncInfo(context);
        }
        PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);

        ICalendarLogic logic = (ICalendarLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ICalendarLogic.class);
        if(logic != null){
            logic.release();
        }

        // SMS cancellation runs on its own thread, so onSignOut returns without waiting for it.
        // Backup is cancelled when backing up or pending. The else branch is reached only when
        // neither holds, so in effect it cancels a running restore. Either way, the SMS status is
        // then set to the backup-success constant.
        new Thread() {
            @Override
            public void run() {
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isPendding()) {
                    BackupMsg.getInstance().cancel();
                } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isPendding()) {
                    RestoreMsg.getInstance().cancel();
                }
                GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
            }
        }.start();

        NotifySMSDataChange.unregisterContentObserver(context);
        PhotoProgressManager.getInstance().clearWaitStatus();
        GlobalConfig.getInstance().setPhotoBackupStatus(GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS);
        ContactUtil.cancelOP(context);
        // Writes null under "contacts_st" to drop the stored contact state for the signed-out
        // user.
        LocalConfigUtil.putString(context, "contacts_st", null);
        stopServices(context);
        MessageCenter.getInstance().cancelAll();
    }

    /**
     * Stops the push service by class and the upgrade service by action. setPackage limits the
     * action intent to this app, because Android rejects implicit service intents.
     */
    private static void stopServices(Context context) {
        Intent mIntent = new Intent(context, PushService.class);
        context.stopService(mIntent);
        mIntent = new Intent("com.chinamobile.mcloud.client.component.service.upgradeService");
        mIntent.setPackage(context.getPackageName());
        context.stopService(mIntent);
    }
}
