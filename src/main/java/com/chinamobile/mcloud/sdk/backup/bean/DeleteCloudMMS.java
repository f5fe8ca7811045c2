/*
 * Deletes a batch of messages from the cloud and reports the outcome. deleteMsgMsc turns the cloud
 * message list into message nodes through ShowSMSUtil and runs a DeleteMsg operation on a new
 * thread. The SDK reports back only through msgCallback, which acts on success and error events
 * alone. Both outcomes set the shared SMS status in GlobalConfig to delete-over and notify the
 * optional DeleteSMSCallback. After a success, a further background thread removes the per-session
 * uploaded records for the current account.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.DBUploadedSMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Des: 批量删除云端彩信接口类
 */

public class DeleteCloudMMS implements Observer {
	/**
	 * May be null: both outcome paths check it before calling, so the deletion still runs without
	 * a listener.
	 */
	private DeleteSMSCallback callback;
	private static final String TAG = "DeleteCloudMMS";

	private Context mContext;
	/**
	 * Sessions whose messages are deleted; after a success they also select which uploaded records
	 * are removed. May be null or empty.
	 */
	private String[] sessionIds;
	private List<SMSModel> smsCloudList;

	public DeleteCloudMMS(Context context, String[] sessionIds, List<SMSModel> smsCloudList, DeleteSMSCallback callback) {
		this.callback = callback;
		this.mContext = context;
		this.sessionIds = sessionIds;
		this.smsCloudList = smsCloudList;
	}

	/**
	 * Returns at once: the deletion runs on a new thread, so callers learn the result only through
	 * DeleteSMSCallback.
	 */
	public void deleteMsgMsc() {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				((DeleteMsg) MsgAPI.deleteMsg(this, ShowSMSUtil.getMsgNodes(mContext, smsCloudList, false), sessionIds, false, msgCallback)).exec();
			}
		});
	}

	/**
	 * Only success and error lead to any action; every other event is ignored, and the method
	 * always returns 0.
	 */
	private MsgCallback msgCallback = new MsgCallback() {
		@SuppressWarnings("unused")
		@Override
		public int msgCallback(Object object, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
			switch (event) {
			case started:
				break;
			case progress:
				break;
			case success:  //删除成功
				deleSucc();
				break;
			case error:
				// Every error code ends in delFailed, so the callback receives the operation's
				// McsError unchanged.
				if (operation.result.mcsError == McsError.SocketError || operation.result.mcsError == McsError.HttpError) {
					delFailed(operation.result.mcsError);
				} else {
					delFailed(operation.result.mcsError);
				}
				break;
			case paused:
				break;
			case canceled:
				break;
			case pendding:
				break;
			case resumed:
				break;
			default:
				break;
			}
			return 0;
		}
	};

	/**
	 * The status is set before the callback runs, so a listener reading GlobalConfig already sees
	 * delete-over.
	 */
	private void deleSucc(){
		GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
		LogUtil.d(TAG, "批量删除短彩信成功");
		if (callback != null) {
			// deleteSucceed fires only if sessionIds or smsCloudList has at least one entry; with
			// null ids and an empty list it is skipped, but the record cleanup below still starts.
			if (sessionIds != null && sessionIds.length > 0) {
				callback.deleteSucceed(sessionIds,smsCloudList);
			} else if (smsCloudList != null && smsCloudList.size() > 0) {
				callback.deleteSucceed(sessionIds,smsCloudList);
			}
		}
		// The cleanup starts only after the callback returns and runs on its own thread, so it may
		// still be running when callers continue.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				delDBUploadedBySession(sessionIds);
			}
		});
	}

	//批量删除session对应的数据库uploaded记录
	private void delDBUploadedBySession(String[] sessionIds) {
		// Null or empty ids do nothing. Each id removes the rows for the account that is logged in
		// when the loop runs.
		if (sessionIds != null && sessionIds.length > 0) {
			for (String sessionId : sessionIds) {
				DBUploadedSMSUtil.delete(mContext, sessionId, CloudSdkAccountManager.getUserInfo().getAccount());
			}
		}
	}

	/**
	 * A failure also ends in delete-over, so the global status leaves the deleting state on either
	 * outcome.
	 */
	private void delFailed(McsError error) {
		GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
		if (callback != null) {
			callback.deleteFailed(error);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	public interface DeleteSMSCallback {
		/**
		 * Des: 短彩信删除成功
		 */
		public void deleteSucceed(String[] sessionIds, List<SMSModel> smsCloudList);

		/**
		 * Des: 短彩信删除失败
		 */
		public void deleteFailed(McsError error);
	}

}
