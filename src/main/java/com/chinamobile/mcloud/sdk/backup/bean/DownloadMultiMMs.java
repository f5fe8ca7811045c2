/*
 * Restores message threads from the cloud and tracks progress, failures and the final result.
 * restoreMsgMsc sets the status to recovering, resets progress to 0 and runs a RestoreMsg
 * operation on a new thread. msgCallback then receives the SDK events. Progress events copy the
 * SDK counters into the fields and into SmsProgressManager, compute a percentage and collect
 * failed nodes. Success publishes the final state, passes the failures and counts to the
 * SMSRcsCallback, writes a log entry and stores the restore time; error and cancel events both go
 * through restoreCancel. The counter fields persist between events, and each event that carries
 * ints overwrites them.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.sms.BaseSMSTask;
import com.chinamobile.mcloud.sdk.backup.bean.sms.FailSMS;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSRcsCallback;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSResult;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogSMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Des: 短彩信批量恢复任务接口类
 */

public class DownloadMultiMMs extends BaseSMSTask implements Observer {
	private static final String TAG = "DownloadMultiMMs:";
	
	/**
	 * Counters written only by getIntParam from paramInt slots 0 to 6. A success event with no
	 * ints therefore reports the values from the last progress event.
	 */
	private int restoreTotal;
	private int restoreProgress;
	private int restoreFailed = 0;
	private int restoreDupli = 0;
	private int restoreSucc = 0;
	private int md5Total;
	private int localTotal;

	private String[] threadIdList;
	private MsgNode[] smsNodes;
	
	private String curActivity;
	/**
	 * Failed nodes keyed by node id. It is created lazily and stays null until a progress event
	 * reports failures.
	 */
	private Map<String, MsgNode> failSMSs;

	public DownloadMultiMMs(Context cont,String[] threadIdList,MsgNode[] smsNodes,
							SMSRcsCallback callback,String curActivity) {
		this.mContext = cont;
		this.callback = callback;
		this.threadIdList = threadIdList;
		this.smsNodes = smsNodes; 
		this.curActivity = curActivity;
		// Notification display starts enabled; restoreCancel turns it off.
		setShowNoticy(true);
	}

	/**
	 * Returns at once; the outcome arrives through msgCallback on the SDK's schedule.
	 */
	public void restoreMsgMsc() {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVERING);
				SmsProgressManager.getInstance().setSmsRecoverProgress(0);
				((RestoreMsg) MsgAPI.restoreMsg(this, smsNodes, threadIdList,
						msgCallback)).exec();
				LogUtil.d(TAG, "restoreMsgMsc was called");
			}
		});
	}

	private MsgCallback msgCallback = new MsgCallback() {
		@SuppressWarnings("unused")
		@Override
		public int msgCallback(Object object, McsOperation operation,
				McsEvent event, McsParam param, MsgNode[] nodes) {
			switch (event) {
			case started:
				LogUtil.d(TAG, "received started state from SDK");
				break;
			case progress:
				// A progress event after a pending pause moves the global status back to
				// recovering.
				if(ShowSMSUtil.isRestorePendding()){
					GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVERING);
				}
				getIntParam(param);
				restoreProgress(restoreTotal, restoreSucc, restoreProgress,
						restoreFailed, md5Total, localTotal);
				// restoreFailed is the SDK's running count, so after the first failure every later
				// progress event scans its nodes; ids already stored are skipped.
				if(restoreFailed > 0){
					saveFailSMS(nodes);
				}
				break;
			case success:
				LogUtil.d(TAG, "received success state from SDK");
				getIntParam(param);
				// When the SDK reports a total of 0, the succeeded count is overwritten with 1
				// after getIntParam stored 0.
				if (restoreTotal == 0) {
					SmsProgressManager.getInstance().setAllBackupSucced(1);
				}
				restoreSucc();
				break;
			case error:
				LogUtil.d(TAG, "received error state from SDK");
				// The SDK has ended the restore: it is closed as a cancel is.
				restoreCancel();
				break;
			case paused:
				LogUtil.d(TAG, "received paused state from SDK");
				break;
			case canceled:
				LogUtil.d(TAG, "received canceled state from SDK");
				restoreCancel();
				break;
			case pendding:
				LogUtil.d(TAG, "received pendding state from SDK");
                // A pending event calls failSMS with null instead of a list, so the callback must
                // accept null.
                callback.failSMS(null);
				break;
			case resumed:
				LogUtil.d(TAG, "received resumed state from SDK");
				break;
			default:
				break;
			}
			return 0;
		}
	};

	/**
	 * Des: 获得数据中的进度
	 */
	private void getIntParam(McsParam param) {
		// A null paramInt leaves every counter unchanged; otherwise the array must hold at least 7
		// entries.
		if (null != param.paramInt) {
			restoreTotal = param.paramInt[0];
			restoreProgress = param.paramInt[1];
			restoreFailed = param.paramInt[2];
			restoreDupli = param.paramInt[3];
			restoreSucc = param.paramInt[4];
			localTotal = param.paramInt[5];
			md5Total = param.paramInt[6]; //已校验的数量
			SmsProgressManager.getInstance().setAllBackupToal(
					param.paramInt[0]);
			SmsProgressManager.getInstance().setAllBackupFailed(
					param.paramInt[2]);
			SmsProgressManager.getInstance().setAllBackupSucced(
					param.paramInt[4]);
		}
	}

	/**
	 * Des: 恢复进度的显示
	 */
	private void restoreProgress(int totalNum, int restoreSucc,
			int restoreProgress, int restoreFailed, int md5Total, int localTotal) {
		// With local items, transfer counts for 95 points and checking for 5, using integer
		// division: total 200, progress 100, md5 30, local 60 gives 100*95/200=47 plus 30*5/60=2,
		// so 49. Without local items the result is linear, e.g. 50 of 200 gives 25.
		int progress;
		if(localTotal > 0){
			int transferPart = restoreProgress * 95 / totalNum;
			int checkPart = md5Total * 5 / localTotal;
			progress = checkPart + transferPart;
		} else {
			progress = restoreProgress * 100 / totalNum;
		}
		SmsProgressManager.getInstance().setSmsRecoverProgress(progress);
	}

	/**
	 * Des: 恢复成功，调用callback的相应回调方法
	 */
	private void restoreSucc() {

		// Status, broadcast and 100% progress are published before any callback, so listeners see
		// the finished state first.
		GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS);
		MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS);
		SmsProgressManager.getInstance().setSmsRecoverProgress(100);

		// Failures are handed over through callback.failSMS before finish is called.
		if (failSMSs != null && !failSMSs.isEmpty()) {
			saveFailSMSToDB();
		}

		LogUtil.d(TAG, "批量恢复短彩信成功");
		// finish receives processed, failed, total and duplicate counts, plus the activity name
		// given to the constructor.
		callback.finish(restoreProgress, restoreFailed, restoreTotal, restoreDupli,
				curActivity);

		SMSResult model = new SMSResult();
		model.setTotalNum(restoreTotal);
		model.setSuccNum(restoreSucc);
		model.setDupliNum(restoreDupli);
		model.setFailedNum(restoreFailed);
		// The log counts successes as total minus failed, e.g. 50 total with 3 failed logs 47.
		LogSMSUtil.setDataToLog(mContext,
				2, restoreTotal
						- restoreFailed, restoreFailed,
				2);
		// 记录恢复成功的时间
		ConfigUtil.LocalConfigUtil.putLong(mContext, "last_sms_restore_time", Calendar
					.getInstance().getTimeInMillis());

	}

	/**
	 * Des: 恢复取消，调用callback的相应回调方法
	 */
	private void restoreCancel() {
		GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS);
		
		// Cancellation is announced to both SmsProgressManager and MessageCenter before
		// callback.cancel runs.
		SmsProgressManager.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_RECOVER_CANCELED);
		MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SMSMessage.STATUS_RECOVER_CANCELED);
		LogUtil.d(TAG, "批量恢复短彩信取消");
		callback.cancel();
		setShowNoticy(false);
	}

	/**
	 * Keeps only nodes whose result is fail, and keeps the first node seen for each id.
	 */
	private void saveFailSMS(MsgNode[] nodes){
		if (null != nodes) {
			if (null == failSMSs) {
				failSMSs = new HashMap<>();
			}
			for (MsgNode node : nodes) {
				if (node.result == MsgNode.Result.fail && !failSMSs.containsKey(node.id)) {
					failSMSs.put(node.id, node);
				}
			}
		}
	}

	/**
	 * Des: 失败的短彩信保存到数据库，供后续的操作
	 */
	private void saveFailSMSToDB(){
		// Each record takes the node id, the result's text as its description, opType 2, and a
		// type parsed from msgType's text, which must be numeric or Integer.valueOf throws.
		List<FailSMS> fails = new ArrayList<>();
		FailSMS model;
		for (Map.Entry<String, MsgNode> entry : failSMSs.entrySet()) {
			model = new FailSMS();
			model.setSmsId(entry.getKey());
			model.setDescription(entry.getValue().result.toString());
			model.setOpType(2);
			model.setType(Integer.valueOf(entry.getValue().msgType.toString()));
			fails.add(model);
		}
		// Nothing is sent when no failed node survives the loop.
		if(callback != null && !fails.isEmpty()){
			callback.failSMS(fails);
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {

	}
}
