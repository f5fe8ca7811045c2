/*
 * Turns SMS backup outcomes into app-wide effects: it updates the shared SMS status in
 * GlobalConfig, notifies SmsProgressManager or MessageCenter, and shows toasts through the given
 * context. failSMS marks the backup pending. finish marks it successful, shows a count summary
 * unless the app is in the background, turns off BaseSMSTask notices, and records a timeline event
 * when anything succeeded. cancel posts a canceled status to the progress handler when one exists.
 * sendMsg forwards task messages unchanged.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.TimeLineConstant;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.List;

public class SMSRcsCallbackImpl implements SMSRcsCallback {
    static final String TAG = "SMSRcsCallbackImpl";

    private Context mContext;
    private String currActivity;

    public SMSRcsCallbackImpl(Context context, String actyName) {
        this.mContext = context;
        this.currActivity = actyName;
    }

    @Override
    public void failSMS(List<FailSMS> smsList) {
        String faileErrorMsg = mContext.getString(R.string.offline_no_unstable);
        // The status is set to auto-backup pending before the pending message goes to the progress
        // manager, so a receiver that reads GlobalConfig sees the new status.
        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING);
        SmsProgressManager.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING);
        Toast.makeText(mContext, faileErrorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish(int successNum, int failNum, int totalNum, int network, String error) {
        Logger.d(TAG, "UploadMultiMMS  finish");
        GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS);
        //统计备份完成短信更新
        ITimeLineLogic timeLineLogic = (ITimeLineLogic) LogicBuilder.getInstance(CloudSdkApplication.getInstance().getGlobalContext()).getLogicByInterfaceClass(ITimeLineLogic.class);
        // The displayed success count removes duplicates (the network argument, labelled with the
        // duplicate string below) and failures from the total. For example, total 10, network 3
        // and fail 2 give 5. Total 2, network 3 and fail 1 give -2, which is clamped to 0.
        int backupNum = totalNum - network - failNum;
        if (backupNum < 0)
            backupNum = 0;

        StringBuffer buffer = new StringBuffer();
        String backupStr = "备份成功";
        // The summary joins three parts with a full-width comma, and the same unit character
        // follows each count. Only the first label is hard-coded; the other two come from string
        // resources.
        buffer.append(backupStr + backupNum + "\u6761");
        String failStr = mContext.getString(R.string.sms_backup_fail_num);
        buffer.append("，" + failStr + failNum + "\u6761");
        String dupliStr = mContext.getString(R.string.sms_backup_dupli_num);
        buffer.append("，" + dupliStr + network + "\u6761");
        // The summary toast is skipped while BackupUtil reports the app in the background. The
        // status update and the timeline event still happen.
        if (!BackupUtil.isBackground(mContext)) {
            ToastUtil.showDefaultToast(mContext, buffer.toString());
        }

        BaseSMSTask.setShowNoticy(false);

        // The timeline event counts successNum, not the clamped backupNum. It is tagged with the
        // phone number stored in preferences, or an empty string when none is stored.
        if (successNum > 0 && timeLineLogic != null) {
            timeLineLogic.newEvent(null, SharePreferencesUtil.getString("phone_number", ""), TimeLineConstant.EventType.AUTO_BACKUP_MESSAGE, null, null, null, successNum);
        }
    }

    @Override
    public void sendMsg(Message message) {
        MessageCenter.getInstance().sendMessage(message);
    }

    @Override
    public void cancel() {
        // Without a registered handler no cancel status is posted, but the cancel toast still
        // shows.
        if (SmsProgressManager.getInstance().getHandler() != null) {
            SmsProgressManager.getInstance().getHandler().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED);
        }
        Toast.makeText(mContext, mContext.getString(R.string.sms_backup_cancel), Toast.LENGTH_SHORT).show();
    }

}
