/*
 * Runs one automatic SMS/MMS backup pass on a background thread. The pass proceeds only when the
 * auto-sync setting, ShowSMSUtil.isOperateSucess and both task managers' hasTaskAndNoPause checks
 * all return true. It then reads every local message, looks up those recorded as uploaded for the
 * current account, and passes both to SMSUtil.getUnUploadSMS to get the list handed to
 * UploadMultiMMS. Outcomes are reported through GlobalConfig's SMS backup status and MessageCenter
 * messages, and per-account SharedPreferences keys hold the last operation time and message count.
 * The isBackuping flag stops a second call from starting another pass while one runs, and
 * cancelTask stops the upload begun by the latest pass.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.UploadMultiMMS;
import com.chinamobile.mcloud.sdk.backup.bean.UrlTaskManager;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallbackImpl;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.DBUploadedSMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.List;
import java.util.Map;

public class AutoUploadSMSTask {
    private static final String TAG = AutoUploadSMSTask.class.getSimpleName();

    private Context mContext;

    /**
     * Uploader created by the latest pass that found messages to send; cancelTask does nothing
     * until it is set.
     */
    private UploadMultiMMS uploadMultiMMs;

    /**
     * Messages picked for upload by the latest pass; each pass overwrites it.
     */
    private List<SMSModel> smsLists;
    /**
     * Created on the first pass that uploads and reused by later passes, so every UploadMultiMMS
     * from this task shares one callback.
     */
    private SMSRcsCallbackImpl autoCallBack;

    private String curActivity;

    /**
     * Set on the calling thread and cleared in the worker's finally block, so it spans the whole
     * pass, including early returns and exceptions.
     */
    private boolean isBackuping = false;

    public AutoUploadSMSTask(Context mContext, String curActivity) {
        super();
        this.mContext = mContext;
        this.curActivity = curActivity;
    }


    public void startAutoUploadSMS(boolean hasPermission) {

        if (isBackuping) {
            return;
        }

        // Set before the thread starts, so a call made right after this one already sees the pass
        // as running.
        isBackuping = true;

        new Thread() {
            public synchronized void run() {
                // Background priority keeps the full message scan from competing with the UI
                // thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    LogUtil.i(TAG, "ConfigUtil.getSMSAutoSyncSeting(mContext)："
                            + BackupUtil.getSMSAutoSyncSeting()
                            + "     ShowSMSUtil.isOperateSucess()："
                            + ShowSMSUtil.isOperateSucess()
                            + "     TransferTaskManager.getInstance(mContext).hasTaskAndNoPause():"
                            + TransferTaskManager.getInstance(mContext).hasTaskAndNoPause()
                            + "   UrlTaskManager.getInstance(mContext).hasTaskAndNoPause():"
                            + UrlTaskManager.getInstance(mContext).hasTaskAndNoPause());
                    // All four checks must return true. If any fails, the else branch only logs
                    // and, when auto-sync is on, calls NotifySMSDataChange.sentToAuto.
                    if (BackupUtil.getSMSAutoSyncSeting()
                            && ShowSMSUtil.isOperateSucess()
                            && TransferTaskManager.getInstance(mContext).hasTaskAndNoPause()
                            && UrlTaskManager.getInstance(mContext).hasTaskAndNoPause()) {
                        LogUtil.i(TAG, "no task in transferlist or all status is failed or pause, so sms auto backup");

                        long begTime = System.currentTimeMillis();

                        Map<String, SMSModel> smsMap = SMSUtil.getAllSmsAsMap(mContext);
                        //选择没有增量更新时间的时候用上次上传短彩信的数目来判断本地短彩信是否发生变化
                        int lastOpertionSmsCout = SharePreferencesUtil.getInt("sms_the_lastest_operate_count" + CloudSdkAccountManager.getUserInfo().getAccount(), smsMap.size());
                        SharePreferencesUtil.putInt("sms_the_lastest_operate_count" + CloudSdkAccountManager.getUserInfo().getAccount(), smsMap.size());

                        if (smsMap != null && smsMap.size() > 0) {
                            LogUtil.i(TAG, "本地所有smsMap.size ：" + smsMap.size());
                        } else {
                            LogUtil.i(TAG, "本地所有smsMap  is  null");
                        }

                        // With no local messages the pass ends as a success without querying the
                        // uploaded-message table, and it still stamps the operation time.
                        if (smsMap.isEmpty()) {
                            LogUtil.i(TAG, "没有短彩信需要自动备份");
                            SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);
                            GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
                            SharePreferencesUtil.putLong("sms_the_lastest_operate_time" + CloudSdkAccountManager.getUserInfo().getAccount(), System.currentTimeMillis());
                            return;
                        }


                        Map<String, SMSModel> uploadedSmsMap = DBUploadedSMSUtil.getUploadedSMSLists(mContext, CloudSdkAccountManager.getUserInfo().getAccount());
                        if (uploadedSmsMap != null && uploadedSmsMap.size() > 0) {
                            LogUtil.i(TAG, "已经上传的 uploadedSmsMap.size ：" + uploadedSmsMap.size());
                        } else {
                            LogUtil.i(TAG, "已经上传的  uploadedSmsMap is  null");
                        }


                        smsLists = SMSUtil.getUnUploadSMS(mContext, smsMap, uploadedSmsMap);

                        if (smsLists != null && smsLists.size() > 0) {
                            LogUtil.i(TAG, "存在差异的.size ：" + smsLists.size());
                        } else {
                            LogUtil.i(TAG, "存在差异的.size is null  ");
                        }


                        // The setting is read again because it can be switched off during the
                        // scan; either way the pass ends as a success with no upload.
                        if (isEmpty(smsLists) || !BackupUtil.getSMSAutoSyncSeting()) {
                            LogUtil.i(TAG, "没有短彩信需要自动备份");

                            // The operation time is updated only when the local message count
                            // differs from the previous pass.
                            if (smsMap.size() != lastOpertionSmsCout) {
                                SharePreferencesUtil.putLong("sms_the_lastest_operate_time" + CloudSdkAccountManager.getUserInfo().getAccount(), System.currentTimeMillis());
                            }
                            SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);

                            GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
                            return;
                        }

                        // The operate check is repeated before uploading because it may have
                        // changed while messages were being scanned.
                        if (ShowSMSUtil.isOperateSucess()) {
                            if (autoCallBack == null) {
                                autoCallBack =  new  SMSRcsCallbackImpl(mContext, curActivity);
                            }

                            SmsItem smsItem = new SmsItem();
                            smsItem.setBackup(true);
                            smsItem.setAuto(true);


                            // The time is stamped and shared progress is cleared before the upload
                            // starts.
                            SharePreferencesUtil.putLong("sms_the_lastest_operate_time" + CloudSdkAccountManager.getUserInfo().getAccount(), System.currentTimeMillis());
                            SmsProgressManager.getInstance().clearProgress();


                            uploadMultiMMs = new UploadMultiMMS(
                                    mContext,
                                    null,
                                    ShowSMSUtil.getMsgNodes(mContext, smsLists, true),
                                    true, autoCallBack,
                                    curActivity);

                            uploadMultiMMs.backupMsgMsc();
                            LogUtil.i(TAG, "UploadMultiMMS  backupMsgMsc");
                            UploadMultiMMS.setShowNoticy(true);
                            GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING);
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.i(TAG, "开始短彩信自动备份");
                            }
                            // The backup-action message, carrying an item marked as backup and
                            // auto, is sent only while the app is not in the background.
                            if (!ShowSMSUtil.isBackground(mContext)) {
                                MessageCenter.getInstance().sendMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION, smsItem);
                            }


                        } else {
                            LogUtil.i(TAG, "there is restoring, pls wait ...");
                            if (BackupUtil.getSMSAutoSyncSeting()) {
                                NotifySMSDataChange.sentToAuto();
                            }
                            return;
                        }
                    } else {
                        LogUtil.i(TAG, "there is restoring, pls wait ...");
                        if (BackupUtil.getSMSAutoSyncSeting()) {
                            NotifySMSDataChange.sentToAuto();
                        }
                    }


                } catch (Exception e) {
                    // Any failure during the scan or the upload setup is reported as
                    // FIND_MESSAGE_FAILED; the finally block still releases the guard.
                    LogUtil.e(TAG,
                            "Class:AutoUploadSMSTask-----Method:run\n"
                                    + "获取需备份短彩信失败", e);
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.FIND_MESSAGE_FAILED);
                } finally {
                    isBackuping = false;
                }

            }
        }.start();
    }

    /**
     * Treats a null list and a list with no items the same.
     */
    private boolean isEmpty(List<SMSModel> smsLists) {
        return smsLists == null || smsLists.size() < 1;
    }

    /**
     * Calls the static UploadMultiMMS.cancelTask only after this task has created an uploader.
     */
    public void cancelTask() {
        if (uploadMultiMMs != null) {
            UploadMultiMMS.cancelTask();
        }
    }
}
