/*
 * Saves incoming text messages to the message database on the IntentService worker thread, one
 * intent at a time. It reads the SMSModel list that SmsReceiver puts in the "pdus" extra, turns
 * each entry into an inbox MsgNode, and passes the whole list to DBHandler in a single saveSms2DB
 * call.
 */
package com.chinamobile.mcloud.sdk.backup.sms;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：将接收到的短消息写入数据库
 */
public class SmsReceiveService extends IntentService {

    private static final String TAG = "SmsReceiveService";
    public SmsReceiveService() {
        super("SmsReceiveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // The extra holds the serialized SMSModel list built by SmsReceiver, not raw PDUs; a
            // missing or empty list stops here.
            List<SMSModel> pdus = (List<SMSModel>) intent.getSerializableExtra("pdus");
            if (pdus == null || pdus.size() == 0) {
                LogUtil.d(TAG, "pdu is null, return");
                return;
            }
            List<MsgNode> rootNodes = changeToMsgNode(pdus);
            DBHandler.getInstance().saveSms2DB(rootNodes);
        } catch (Exception e) {
            // Failures in conversion or saving are logged, and the intent's messages are not
            // saved.
            LogUtil.e(TAG, "save sms to db error" + Log.getStackTraceString(e));
        }

    }

    /**
     * 短信信息转message list
     *
     * @param msg
     * @return
     */
    private List<MsgNode> changeToMsgNode(List<SMSModel> msg) {
        List<MsgNode> result = new ArrayList<MsgNode>();
        for (int i = 0; i < msg.size(); i++) {
            MsgNode node = new MsgNode();

            SMSModel smsMessage = msg.get(i);
            // Every message is marked as received into the inbox, with the originating address as
            // sender.
            node.boxType = MsgNode.BoxType.inbox;
            node.content = smsMessage.getBody();
            // Formats the millisecond timestamp as a fourteen-digit year-to-second string in the
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            node.time = sdf.format(smsMessage.getDate());
            node.sender = smsMessage.getAddress();
            node.msgType = MsgNode.MsgType.sms;

            result.add(node);
            LogUtil.d(TAG, "receivce msg nodes " + node);
        }

        return result;
    }

}
