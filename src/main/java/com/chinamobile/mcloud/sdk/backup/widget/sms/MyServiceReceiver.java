/*
 * Reacts to a broadcast result: when the result code is success and the SMS auto-sync setting is
 * on, it asks NotifySMSDataChange to start an automatic sync; any exception is caught, so
 * onReceive never throws.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.sdk.backup.comm.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

public class MyServiceReceiver extends BroadcastReceiver {

    private static final String TAG = "MyServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode returns the code left by the sender or by earlier receivers, not a
            // value carried in the intent.
            int resultCode = getResultCode();
            if (resultCode == Activity.RESULT_OK) {
                final boolean smsAutoSyncSeting = BackupUtil.getSMSAutoSyncSeting();
                if (smsAutoSyncSeting) {
                    Logger.d(TAG, " there has task in transfer list and status no pause or failed");
                    NotifySMSDataChange.sentToAuto();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
