/*
 * Catches incoming text-message broadcasts on API level 19 and above, and only when
 * ActivityUtil.isReception returns true. It parses each PDU into an SMSModel and passes the list
 * to SmsReceiveService, which writes it off the receiver thread. The list travels as a
 * Serializable extra under "pdus", the key the service reads back.
 */
package com.chinamobile.mcloud.sdk.backup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.util.Log;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：增量短消息接受
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsReceiver";
    /**
     * API level compared with Build.VERSION.SDK_INT; below it the broadcast is ignored.
     */
    private static final int KITKAT_VERSION = 19;

    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= KITKAT_VERSION && ActivityUtil.isReception(context)) {
            try {
                // The "pdus" extra is an array holding one byte array per message part; a failure
                // here, such as absent extras, ends in the catch below and is only logged.
                Object[] pdu = (Object[]) intent.getExtras().get("pdus");
                if (pdu == null || pdu.length == 0) {
                    LogUtil.d(TAG, "pdu is null, return");
                    return;
                }

                List<SMSModel> msg = changeToMsgNode(pdu);
                Intent mIntent = new Intent(context, SmsReceiveService.class);
                // Sent as Serializable because putExtra needs it; the service casts the extra back
                // to List<SMSModel>.
                mIntent.putExtra("pdus", (Serializable) msg);
                context.startService(mIntent);
            } catch (Exception e) {
                LogUtil.e(TAG, "error occurred " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 短信信息转message list
     *
     * @param pdu
     * @return
     */
    private List<SMSModel> changeToMsgNode(Object[] pdu) {
        List<SMSModel> result = new ArrayList<SMSModel>();
        for (int i = 0; i < pdu.length; i++) {
            SMSModel node = new SMSModel();

            // Each PDU is parsed on its own, so a message split into several parts gives one
            // SMSModel per part, each holding only that part's body.
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu[i]);
            node.setDate(smsMessage.getTimestampMillis());
            node.setBody(smsMessage.getMessageBody());
            node.setAddress(smsMessage.getOriginatingAddress());
            result.add(node);
            LogUtil.d(TAG, "receivce msg nodes " + node);
        }

        return result;
    }

}
