/*
 * Counts the local messages on the caller's thread and reports the result through the given
 * Handler, so the outcome is handled on the thread that owns that Handler's looper.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;

/**
 * Counts the device's messages and tells the handler: GET_LOC_SMS_COUNT_SUCCE with the count, or
 * GET_LOC_SMS_COUNT_FAIL where they cannot be read.
 */
public class GetCountSMSTask {
    private final Context mContext;
    private final Handler mHandler;

    public GetCountSMSTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * The varargs are never read. Any exception thrown while counting becomes the failure message,
     * which carries no payload. On success the count is sent boxed as the message's obj.
     */
    public void execute(Integer... params) {
        try {
            int count = SMSUtil.getTotalCount(mContext, 0);
            mHandler.obtainMessage(GlobalMessageType.SMSMessage.GET_LOC_SMS_COUNT_SUCCE, count).sendToTarget();
        } catch (Exception e) {
            mHandler.sendEmptyMessage(GlobalMessageType.SMSMessage.GET_LOC_SMS_COUNT_FAIL);
        }
    }
}
