package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;

/**
 * Counts the device's messages and tells the handler: -2147483643 with the count, or
 * -2147483642 where they cannot be read.
 */
public class GetCountSMSTask {
    private final Context mContext;
    private final Handler mHandler;

    public GetCountSMSTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void execute(Integer... params) {
        // Any exception from the count is caught and sent as the failure message, so execute never
        // throws it.
        try {
            int count = SMSUtil.getTotalCount(mContext, 0);
            // The count travels boxed in Message.obj, not in arg1.
            mHandler.obtainMessage(-2147483643, count).sendToTarget();
        } catch (Exception e) {
            mHandler.sendEmptyMessage(-2147483642);
        }
    }
}
