/*
 * Runs a message backup through the cloud message SDK and mirrors its progress into the app's
 * shared status objects. backupMsgMsc resets the shared counters and starts the SDK operation on a
 * new thread; from then on, the SDK's callback events drive all the work. Progress events copy the
 * four SDK counters into fields and the progress manager, collect failed messages into a static
 * list, and record the reported nodes as uploaded on another thread. Success, cancel and error
 * events set the final status, notify listeners through the message center and report to the
 * caller's callback. The running operation is kept in a static field so cancelTask can stop it
 * from anywhere.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.sms.BaseSMSTask;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallback;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSResult;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.DBUploadedSMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogSMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 功能: 上传多媒体短信<br>
 */
public class UploadMultiMMS extends BaseSMSTask implements Observer {
    private static final String TAG = "UploadMultiMMS:";
    /**
     * Progress is reported as a percentage from 0 to 100.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Static, so it holds the most recently started backup across all instances; cancelTask acts
     * on that one.
     */
    private static BackupMsg backupMsg = null;
    private int backUpTotal;

    private int backUpProgress = 0;
    private int backUpFailed = 0;

    private String[] threadIdList;
    private int backUpDupli = 0;
    private MsgNode[] nodes;
    private boolean isFirstStart = false;
    /**
     * Shared by all instances; it is cleared when each backup starts and filled by progress events
     * that report failures.
     */
    public static List<SMSModel> failSMSIDList = new ArrayList<SMSModel>();
    private MsgCallback msgCallback = new MsgCallback() {

        @Override
        public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
            switch (event) {
                case started:
                    LogUtil.d(TAG, "received started state from SDK");
                    // isFirstStart is set only for auto backups that show a notification, and it
                    // is reset on success, so later started events of the same run change nothing.
                    if (!isFirstStart) {
                        // 首次启动
                        if (isShowNoticy() && isAuto) {
                            isFirstStart = true;
                        }

                    }
                    break;
                case progress:
                    LogUtil.d(TAG, "received progress state from SDK");
                    // A backup waiting in the pending state goes back to the running status once
                    // progress arrives.
                    if (ShowSMSUtil.isBackupPendding()) {
                        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUPING);
                    }
                    getIntParam(param);
                    if (backUpFailed > 0) {
                        // Only this event's nodes are scanned; the SDK's failed count only decides
                        // whether to scan.
                        saveFailSMS(nodes, param.paramInt[3]);
                    }
                    // Stored before the progress call because its background thread reads this
                    // field, not the event's parameter.
                    UploadMultiMMS.this.nodes = nodes;
                    backUpProgress(backUpProgress, backUpTotal, backUpFailed);
                    break;
                case canceled:
                    LogUtil.d(TAG, "received canceled state from SDK");
                    backuUpCancelSucc();
                    break;
                case error:
                    LogUtil.d(TAG, "received error state from SDK");
                    // The SDK has ended the backup: it is closed as a cancel is.
                    backuUpCancelSucc();
                    break;
                case paused:
                    LogUtil.d(TAG, "received paused state from SDK");
                    break;
                case pendding:
                    LogUtil.d(TAG, "received pendding state from SDK");
                    // The task manager records the SMS task as pending, then the caller gets a
                    // failure with no message details.
                    recordPenddingToTask();
                    callback.failSMS(null);

                    break;
                case resumed:
                    LogUtil.d(TAG, "received resumed state from SDK");
                    break;
                case success:
                    LogUtil.d(TAG, "received success state from SDK");
                    // 上传成功结果
                    isFirstStart = false;
                    // The final counters are copied first so the finish callback and the log get
                    // this event's totals.
                    getIntParam(param);
                    UploadMultiMMS.this.nodes = nodes;
                    backuUpSucc();

                    break;
                default:
                    break;
            }
            return 0;
        }
    };
    private MsgNode[] smsNodes;
    private boolean isAuto = false;
    private String curActivity = null;

    /**
     * @param isAutoSyncSeting 是否自动同步  true:自动同步   false:手动同步
     */
    public UploadMultiMMS(Context context, String[] list, MsgNode[] smsNodes,
                          boolean isAutoSyncSeting, SMSRcsCallback smsRcsCallback, String acivityAc) {
        mContext = context;
        threadIdList = list;
        this.smsNodes = smsNodes;
        callback = smsRcsCallback;
        isAuto = isAutoSyncSeting;
        curActivity = acivityAc;
        setShowNoticy(true);
    }

    /***
     * 记录短信备份任务进入pendding状态
     **/
    private void recordPenddingToTask() {


        // If no task manager logic is registered, the pending state is not recorded.
        ITasksManagerLogic iTasksManagerLogic =  (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (iTasksManagerLogic != null) {
            iTasksManagerLogic.recordPendding(TaskEnum.TaskActionType.SMS);
        }
    }


    public void backupMsgMsc() {

        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                try {


                    // The progress and the three counters start at zero so views do not show the
                    // last run's numbers before the first progress event.
                    SmsProgressManager.getInstance().setSmsBackupProgress(0);

                    // The running status tells manual and automatic backups apart.
                    if (isAuto) {
                        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING);

                    } else {
                        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUPING);

                    }
                    SmsProgressManager.getInstance().setAllBackupToal(0);
                    SmsProgressManager.getInstance().setAllBackupFailed(0);
                    SmsProgressManager.getInstance().setAllBackupSucced(0);

                    if (failSMSIDList != null) {
                        failSMSIDList.clear();

                    }
                    LogUtil.d(TAG, "backupMsgMsc     backupMsg.exec();");
                    // The operation goes into the static field before exec so cancelTask can reach
                    // it. A failure here is only printed, and no status is reset.
                    backupMsg = (BackupMsg) MsgAPI.backupMsg(this, smsNodes, threadIdList, msgCallback);
                    backupMsg.exec();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * SDK counters by index: 0 total, 1 succeeded, 2 duplicates, 3 failed.
     */
    private void getIntParam(McsParam mcsParam) {
        this.backUpTotal = mcsParam.paramInt[0];
        this.backUpProgress = mcsParam.paramInt[1];
        this.backUpDupli = mcsParam.paramInt[2];
        this.backUpFailed = mcsParam.paramInt[3];
        SmsProgressManager.getInstance().setAllBackupToal(this.backUpTotal);
        SmsProgressManager.getInstance().setAllBackupFailed(backUpFailed);
        SmsProgressManager.getInstance().setAllBackupSucced(backUpProgress);
    }

    private void backUpProgress(int backUpProgress, int backUpTotal, int backUpFailed) {

        try {
            // Succeeded and failed messages both count as processed: 30 succeeded and 10 failed
            // out of 80 gives 40 * 100 / 80 = 50. A total of 0 throws on the division; the catch
            // leaves the shown progress unchanged.
            int progress = (backUpProgress + backUpFailed) * MAX_PROGRESS / backUpTotal;
            SmsProgressManager.getInstance().setSmsBackupProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                // Each reported node is stored in the uploaded-message table under the current
                // phone number; an exception stops the remaining nodes.
                if (nodes == null || nodes.length <= 0) {
                    return;
                }
                try {
                    for (MsgNode node : nodes) {
                        if (node != null) {

                            SMSModel model = ShowSMSUtil.nodeToSMSModel(mContext, node);
                            DBUploadedSMSUtil.insert(mContext, model, ConfigUtil.getPhoneNumber(mContext));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public void update(Observable observable, Object data) {


    }

    public void backuUpSucc() {
        LogUtil.d(TAG, "短彩信备份成功");
        // Clears the waiting-for-auto-backup flag, since this run has ended.
        SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);

        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
        // The key includes the phone number, so each account keeps its own last operation time.
        SharePreferencesUtil.putLong("sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(mContext),
                System.currentTimeMillis());
        callback.finish(backUpProgress, backUpFailed, backUpTotal, backUpDupli, curActivity);
        SMSResult result = new SMSResult();
        result.setTotalNum(backUpTotal);
        result.setSuccNum(backUpProgress);
        result.setDupliNum(backUpDupli);
        result.setFailedNum(backUpFailed);
        setShowNoticy(false);
        // The logged success count is total minus failed, so duplicates count as successes: a
        // total of 80 with 10 failed logs 70.
        LogSMSUtil.setDataToLog(mContext, 1, backUpTotal - backUpFailed, backUpFailed, 1);
    }

    public void backuUpCancelSucc() {
        SharePreferencesUtil.putBoolean("is_waiting_of_autobackup", false);
        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED);

        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED);
        // The caller hears of the cancel only when auto sync is off; with it on, only the status
        // and the message center report it.
        if (!BackupUtil.getSMSAutoSyncSeting()) {
            LogUtil.d(TAG, "backup was canceled");
            callback.cancel();
        }
        setShowNoticy(false);
    }

    private void saveFailSMS(MsgNode[] nodes, int falilSize) {
        if (nodes != null) {
            try {
                for (MsgNode node : nodes) {
                    // Only nodes the SDK marked as failed are added; a null node throws and is
                    // caught, which ends the scan.
                    if (node.result == MsgNode.Result.fail) {
                        failSMSIDList.add(ShowSMSUtil.nodeToSMSModel(mContext, node));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cancelTask() {
        // Does nothing if no backup has been started in this process.
        if (backupMsg != null) {


            LogUtil.d(TAG, " call auto backup msg cancel");
            backupMsg.cancel();
        }
    }


}
