/*
 * Runs SMS backup, restore and cloud deletion by handing the work to UploadMultiMMS,
 * DownloadMultiMMs and DeleteCloudMMS, then acting on their callbacks. Each operation gets one of
 * two SMSRcsCallback instances, or an SMSRcsCallbackImpl for manual MMS backup. These callbacks
 * store a status in GlobalConfig, post status codes through sendEmptyMessage, log a RecordPackage
 * and build a summary toast. The showToast flag is shared by every callback.
 * cancelMsgBackupRestore clears it, and only showToast(boolean) sets it again. After a backup
 * finishes, a main-looper handler may open a failure screen; after a restore ends or is cancelled,
 * a default-SMS-app screen may be launched.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.BlankSmsActivity;
import com.chinamobile.mcloud.sdk.backup.bean.sms.BaseSMSTask;
import com.chinamobile.mcloud.sdk.backup.bean.sms.FailSMS;
import com.chinamobile.mcloud.sdk.backup.bean.sms.ITimeLineLogic;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallback;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallbackImpl;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.CancelType;
import com.chinamobile.mcloud.sdk.backup.comm.sms.IBackupLogic;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.logic.BasicLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.DBSMSFailUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

public class BackupLogic extends BasicLogic implements IBackupLogic {

    /**
     * Message code that the main-looper handler turns into a hasBackupFailed check; the backup
     * finish callback posts it with a delay.
     */
    public static final int MESSAGE_SMS_BACKUP_HAS_FAILED = 1001101;
    private static final String TAG = BackupLogic.class.getSimpleName();
    private Context mContext;

    public BackupLogic(Context context) {
        super();
        mContext = context;
    }

    /**
     * Read by both callbacks and by backupCanceled; when false, the completion and cancel toasts
     * are skipped.
     */
    private boolean showToast = true;
    /**
     * Bound to the main looper, so hasBackupFailed, which starts an activity, runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SMS_BACKUP_HAS_FAILED:
                    hasBackupFailed();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public void cancelMsgBackupRestore(CancelType cancelType) {
        // Cleared before the cancel is issued, so the cancel callback that follows (backupCanceled
        // or restoreCallback.cancel) shows no toast.
        showToast = false;
        try {
            switch (cancelType) {
                case backupMsg:
                    // The cancel is forwarded only when the job is running or pending; other
                    // states do nothing. Any exception from the cancel call is printed and
                    // swallowed.
                    if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding()) {
                        LogUtil.d(TAG, " call backup msg cancel");
                        BackupMsg.getInstance().cancel();
                    }
                    break;
                case restoreMsg:
                    if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
                        LogUtil.d(TAG, " call restore msg cancel");
                        RestoreMsg.getInstance().cancel();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached through smsRcsCallback.cancel. It stores and broadcasts the cancelled state first,
     * then shows the toast only if toasts are enabled and the app is in the foreground.
     */
    private void backupCanceled() {
        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED);
        sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED);
        if (showToast && !ShowSMSUtil.isBackground(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.sms_backup_cancel));
        }
    }

    @Override
    public void showToast(boolean isShow) {
        showToast = isShow;
    }

    public static final String BAUKUP_FAILED_IS_FROM_SMS = "failed_from_sms";
    /**
     * Callback for session backups and for non-manual or full uploads. failSMS only marks the
     * backup as pending, while finish reports the results and schedules the failure-screen check.
     */
    private SMSRcsCallback smsRcsCallback = new SMSRcsCallback() {

        @Override
        public void failSMS(List<FailSMS> failSMSLists) {
            penddingToast(CancelType.backupMsg);
        }

        @Override
        public void finish(int manualNum, int numFails, int numAll, int numDuplicates, String address) {
            // Duplicates and failures are excluded from the success count; e.g. numAll 100,
            // numDuplicates 10, numFails 5 gives 85.
            int succNum = numAll - numDuplicates - numFails;

            GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
            // The statistic is logged with succNum before it is clamped at zero further down.
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300006");
            recordPackage.builder().setDefault(mContext)
                    .setCount(succNum)
                    .setOther(String.format("filenum:%d", succNum));
            recordPackage.finish(true);
            if (showToast) {
                // The clamp runs only when toasts are enabled, e.g. -3 becomes 0. With showToast
                // false, a negative count stays negative and the timeline event below is skipped.
                succNum = succNum < 0 ? 0 : succNum;
                // All three counters at zero means there was nothing to back up, so a "no data"
                // toast replaces the summary.
                if(numAll==0&&numDuplicates==0&&numFails==0)    //没有短信
                    ToastUtil.showDefaultToast(mContext,mContext.getString(R.string.sms_backup_nodate));
                else {
                    // When notifications are shown, the summary toast is dropped while the app is
                    // in the background; otherwise the same summary is always shown.
                    if (BaseSMSTask.isShowNoticy()) {
                        if (ShowSMSUtil.isBackground(mContext)) {
                            // 在后台不弹窗
                        } else {
                            // Only non-zero parts are appended; e.g. succNum 85, numFails 5,
                            // numDuplicates 0 gives the finish text followed by a success entry of
                            // 85 and a fail entry of 5.
                            StringBuffer sb1 = new StringBuffer();
                            sb1.append(mContext.getString(R.string.sms_backup_finish));
                            if (succNum > 0)
                                sb1.append("，" + mContext.getString(R.string.sms_backup_succ_num) + succNum + "条");
                            if (numFails > 0)
                                sb1.append("，" + mContext.getString(R.string.sms_backup_fail_num) + numFails + "条");
                            if (numDuplicates > 0)
                                sb1.append("，" + mContext.getString(R.string.sms_backup_dupli_num) + numDuplicates + "条");
                            ToastUtil.showDefaultToast(mContext, sb1.toString());
                        }
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(mContext.getString(R.string.sms_backup_finish));
                        if (succNum > 0)
                            sb.append("，" + mContext.getString(R.string.sms_backup_succ_num) + succNum + "条");
                        if (numFails > 0)
                            sb.append("，" + mContext.getString(R.string.sms_backup_fail_num) + numFails + "条");
                        if (numDuplicates > 0)
                            sb.append("，" + mContext.getString(R.string.sms_backup_dupli_num) + numDuplicates + "条");
                        ToastUtil.showDefaultToast(mContext, sb.toString());
                    }
                }
            }

            // Posted on every finish, even with no failures; about 1.1 s later hasBackupFailed
            // checks the failure list.
            handler.sendEmptyMessageDelayed(MESSAGE_SMS_BACKUP_HAS_FAILED, 1100);            //启动失败界面
            // Adds a timeline event of type 25 carrying the success count and the stored phone
            // number; it is skipped when no ITimeLineLogic is registered.
            if (succNum >= 0) {
                ITimeLineLogic timeLineLogic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).
                        getLogicByInterfaceClass(ITimeLineLogic.class);
                if (timeLineLogic != null) {
                    String fromNumber = readSharedFile("phone_number", "");
                    LogUtil.d(TAG, "do backup sms succ timeLine event by manual num:" + manualNum);
                    timeLineLogic.newEvent(null,
                            fromNumber,
                            25, null, null, null, succNum);
                }
            }
        }

        @Override
        public void sendMsg(Message msg) {
            // Relays progress messages from the upload task through this logic's own message
            // channel.
            sendMessage(msg);
        }


        @Override
        public void cancel() {
            backupCanceled();
        }
    };

    /**
     * Callback for restores started by restoreMsg. A non-null failure list, finish and cancel each
     * try to hand the default SMS app back through setSMSdefaultAPP.
     */
    private SMSRcsCallback restoreCallback = new SMSRcsCallback() {
        @Override
        public void failSMS(List<FailSMS> failSMSLists) {
            penddingToast(CancelType.restoreMsg);
            // A null list skips the default-app step, but an empty list still triggers it.
            if (failSMSLists != null) {//有恢复失败的短信时还原默认短信APP
                setSMSdefaultAPP();
            }
        }


        @Override
        public void finish(int manualNum, int numFails, int numAll, int numDuplicates, String address) {
            // Uses the same arithmetic as the backup callback, but there is no "no data" case, so
            // all-zero counters still show the finish text.
            int succNum = numAll - numDuplicates - numFails;

            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300007");
            recordPackage.builder().setDefault(mContext)
                    .setCount(succNum)
                    .setOther(String.format("filenum:%d", succNum));
            recordPackage.finish(true);

            if (showToast) {
                succNum = succNum < 0 ? 0 : succNum;
                if (BaseSMSTask.isShowNoticy()) {
                    if (ShowSMSUtil.isBackground(mContext)) {
                        // 在后台不弹窗
                    } else {
                        StringBuffer sb1 = new StringBuffer();
                        sb1.append(mContext.getString(R.string.sms_restore_finish));
                        if (succNum > 0)
                            sb1.append("，" + mContext.getString(R.string.sms_backup_succ_num) + succNum + "条");
                        if (numFails > 0) {
                            sb1.append("，" + mContext.getString(R.string.sms_backup_fail_num) + numFails + "条");
                        }
                        if (numDuplicates > 0)
                            sb1.append("，" + mContext.getString(R.string.sms_backup_dupli_num) + numDuplicates + "条");
                        ToastUtil.showDefaultToast(mContext, sb1.toString());
                    }
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(mContext.getString(R.string.sms_restore_finish));
                    if (succNum > 0)
                        sb.append("，" + mContext.getString(R.string.sms_backup_succ_num) + succNum + "条");
                    if (numFails > 0) {
                        sb.append("，" + mContext.getString(R.string.sms_backup_fail_num) + numFails + "条");
                    }
                    if (numDuplicates > 0)
                        sb.append("，" + mContext.getString(R.string.sms_backup_dupli_num) + numDuplicates + "条");
                    ToastUtil.showDefaultToast(mContext, sb.toString());
                }
            }
            // The lookup runs even when toasts are off; the event of type 31 carries the restore
            // success count.
            ITimeLineLogic timeLineLogic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).
                    getLogicByInterfaceClass(ITimeLineLogic.class);
            if (succNum >= 0 && timeLineLogic != null) {
                LogUtil.d(TAG, "do restore sms succ timeLine event by manual");
                timeLineLogic.newEvent(null,
                        readSharedFile("phone_number", ""),
                        31, null, null, null, succNum);
            }
            setSMSdefaultAPP();
        }

        @Override
        public void cancel() {
            // Stores STATUS_RECOVER_SUCCESS and, unlike backupCanceled, sends no status message.
            GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS);
            if (showToast && !ShowSMSUtil.isBackground(mContext))
                ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.sms_restore_cancel));
            setSMSdefaultAPP();
        }


        @Override
        public void sendMsg(Message msg) {
            sendMessage(msg);
        }

        // Opens BlankSmsActivity with the extra restore=1 only when all of these hold: API 21 or
        // later, this app is the current default SMS app, and its package name differs from the
        // value saved under default_sms_app.
        private void setSMSdefaultAPP() {//还原恢复后设置默认短信APP
            LogUtil.d(TAG, "setSMSdefaultAPP");
            String defaultSMSName = "";
            // Telephony.Sms.getDefaultSmsPackage exists only from API 21. Older devices keep an
            // empty name, so the launch condition fails.
            if (Build.VERSION.SDK_INT >= 21) {
                defaultSMSName = Telephony.Sms.getDefaultSmsPackage(mContext);
            }
            String defaultAPP = SharePreferencesUtil.getString("default_sms_app", "");
            String packageName = mContext.getPackageName();
            LogUtil.d(TAG, "defaultAPP = " + defaultAPP + " packageName = " + packageName);
            if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isNullOrEmpty(packageName) && !packageName.equals(defaultAPP) && packageName.equals(defaultSMSName)) {
                Intent spamMsgIntent = new Intent(mContext, BlankSmsActivity.class);
                // NEW_TASK is needed to start an activity from a context that is not an Activity.
                spamMsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                spamMsgIntent.putExtra("restore", 1);
                mContext.startActivity(spamMsgIntent);
            }
        }
    };

    /**
     * Reads the static failSMSIDList filled by UploadMultiMMS; a null or empty list opens nothing.
     * The screen is started by an implicit action with a flag marking SMS as the source.
     */
    private void hasBackupFailed() {
        if (UploadMultiMMS.failSMSIDList != null && UploadMultiMMS.failSMSIDList.size() > 0) {
            //启动短信备份失败界面
            Intent start = new Intent();
            Bundle bundle = new Bundle();
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start.setAction("com.chinamobile.mcloud.client.ui.backup.sms.showbackupfailactivity");
            bundle.putBoolean(BAUKUP_FAILED_IS_FROM_SMS, true);
            start.putExtras(bundle);
            mContext.startActivity(start);
        }
    }

    /**
     * The pending backup state goes through this logic's sendEmptyMessage, while the pending
     * restore state is posted to MessageCenter directly.
     */
    private void penddingToast(CancelType type) {
        switch (type) {
            case backupMsg:
                GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING);
                sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING);
                break;
            case restoreMsg:
                GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING);
                break;
        }
    }

    /**
     * Does nothing when backupSessionid is null. Stored fail records for the given messages are
     * removed first. If the session count equals the thread list size, the whole fail table is
     * cleared and UploadMultiMMS gets null ids and nodes. Otherwise only the chosen sessions and
     * their nodes are uploaded.
     */
    @Override
    public void backupMsgBySession(String[] backupSessionid, List<SMSModel> totalSmsList, List<SMSThreads> casesmsList, final String phone_number) {
        LogUtil.d(TAG, "backupMsgBySession was called");
        if (backupSessionid != null) {
            sendEmptyMessage(GlobalMessageType.SMSMessage.LOCSMS_NO_ISBACKUP_CLICK);
            MsgNode[] nodes = ShowSMSUtil.getMsgNodes(mContext, totalSmsList, true);
            deleteDBFailSMS(totalSmsList, 0);
            if (casesmsList != null && backupSessionid.length == casesmsList.size()) {//当备份所有短信时，同时删除失败短信数据表
                deleteDBFailSMSALL();
                new UploadMultiMMS(mContext, null, null, false, smsRcsCallback, phone_number).backupMsgMsc();
            } else
                new UploadMultiMMS(mContext, backupSessionid, nodes, false, smsRcsCallback, phone_number).backupMsgMsc();
        }
    }

    /**
     * A null allMMS backs up everything: the fail table is cleared and null ids and nodes are
     * passed, always with smsRcsCallback. For a non-null list, manual runs report to a new
     * SMSRcsCallbackImpl instead of this class's callback.
     */
    @Override
    public void backupMMSCallback(List<SMSModel> allMMS, List<SMSModel> callsmsList, boolean isMannual, final String phone_number) {
        if (allMMS != null) {
            LogUtil.d(TAG, "backupMMSCallback was called");
            sendEmptyMessage(GlobalMessageType.SMSMessage.LOCSMS_NO_ISBACKUP_CLICK);
            deleteDBFailSMS(allMMS, 0);
            if (isMannual) {
                SMSRcsCallbackImpl callbackImpl = new SMSRcsCallbackImpl(mContext, phone_number);
                new UploadMultiMMS(mContext, null, ShowSMSUtil.getMsgNodes(mContext, allMMS, true), isMannual, callbackImpl, phone_number).backupMsgMsc();
            } else {
                new UploadMultiMMS(mContext, null, ShowSMSUtil.getMsgNodes(mContext, allMMS, true), isMannual, smsRcsCallback, phone_number).backupMsgMsc();
            }
        } else {
            LogUtil.d(TAG, "backupMMSCallback loacl all called");
            sendEmptyMessage(GlobalMessageType.SMSMessage.LOCSMS_NO_ISBACKUP_CLICK);
            deleteDBFailSMSALL();
            new UploadMultiMMS(mContext, null, null, isMannual, smsRcsCallback, phone_number).backupMsgMsc();
        }
    }

    private void deleteDBFailSMSALL() {
        // Deletes every stored fail record for the signed-in account.
        String account = CloudSdkAccountManager.getUserInfo().getAccount();
        DBSMSFailUtil.deleteAll(mContext, account);
    }

    /**
     * Looks up stored failures with argument 1 and the stored phone number, then removes those
     * whose SMS id and type match a message in allMMS. The break removes at most one record per
     * message; e.g. with type 0, a message whose fail records have types 0 and 1 loses only the
     * type-0 record.
     */
    private void deleteDBFailSMS(List<SMSModel> allMMS, int type) {
        List<FailSMS> failSMList = DBSMSFailUtil.getSMSFailLists(mContext, 1, readSharedFile("phone_number", ""));
        if (failSMList != null && failSMList.size() > 0) {
            for (SMSModel mModel : allMMS) {
                for (FailSMS mFailSM : failSMList) {
                    if (mModel.getId().equals(mFailSM.getSmsId()) && type == mFailSM.getType()) {
                        DBSMSFailUtil.remove(mContext, mModel.getId(), readSharedFile("phone_number", ""), mFailSM.getType());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void deleteMsgCallback(final String[] ids, MsgNode[] nodes, final List<SMSModel> list) {
        new DeleteCloudMMS(mContext,
                ids,
                list,
                new DeleteCloudMMS.DeleteSMSCallback() {
                    @Override
                    public void deleteSucceed(String[] idList, List<SMSModel> list) {
                        LogUtil.d(TAG, "deleteSucceed ");
                        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
                        // With ids present, a non-empty list or more than one id sends batch
                        // delete, and exactly one id sends delete-by-thread. With no ids, a list
                        // larger than one sends batch delete and a single item sends single
                        // delete; otherwise nothing is sent.
                        if (idList != null && idList.length >= 1) {
                            if (list != null && list.size() >= 1) {
                                sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_SMS_BATCH_DELETE_CLOUD_MMS);
                            } else if (idList != null && idList.length > 1) {
                                sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_SMS_BATCH_DELETE_CLOUD_MMS);
                            } else if (idList.length == 1)
                                sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_DELETE_BY_THREAD_SUC);
                        } else {
                            if (list != null && list.size() > 1) {
                                sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_SMS_BATCH_DELETE_CLOUD_MMS);
                            } else if (list != null && list.size() == 1) {
                                sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_SMS_DELETE_CLOUD_MMS);
                            }
                        }
                    }

                    @Override
                    public void deleteFailed(McsError error) {
                        LogUtil.d(TAG, "deleteFailed ");
                        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
                        sendEmptyMessage(GlobalMessageType.SMSMessage.DELETE_CLOUD_MMS_FAILED);
                        // The status and failure message are always sent, but the toast appears
                        // only in the foreground. Socket and HTTP errors get one string, and all
                        // other errors get another.
                        if (!ShowSMSUtil.isBackground(mContext))
                            if (error == McsError.SocketError || error == McsError.HttpError) {
                                ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.backup_cloud_del_error_sms));
                            } else
                                ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.backup_cloud_del_error_sms_b));
                    }
                }
        ).deleteMsgMsc();
    }

    @Override
    public void restoreMsg(MsgNode[] totalList, final String[] ids, final String phone_number) {
        LogUtil.d(TAG, "restoreMsg was called ");
        // Announces the submission before the download starts; results come back through
        // restoreCallback.
        sendEmptyMessage(GlobalMessageType.SMSMessage.CLOUD_SMS_RESTORE_SUBMIT);
        new DownloadMultiMMs(mContext, ids, totalList, restoreCallback, phone_number).restoreMsgMsc();
    }

}
