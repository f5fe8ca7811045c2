/*
 * Pages through the account's message contacts in windows of requestNum, turning each into a
 * MsgNode that carries the address, content, time, message count and unread count. init fixes the
 * range, and exec sends the first GetMsgContacts. mcsCallback hands each reply to
 * parseGetMsgContact, and nextRequest either ends with success or reports progress and asks for
 * the next window. Each contact's message count is also stored in ListMsgSessionCache, where
 * ListMsg reads it as the total for that contact. All state lives in one shared instance, so init
 * restarts any listing in progress.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.MsgContact;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetMsgContacts;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListMsgSession extends McsOperation
{
    private final static String TAG = "ListMsgSession";

    private static ListMsgSession listMsgSession = null;

    private GetMsgContacts getMsgContacts;

    /**
     * Window size; a reply shorter than the window ends the listing.
     */
    private int requestNum = 200;

    private int beginIndex; // 起始位置

    private int endIndex; // 结束位置

    private int callbackFinishNum; // 已回调数量

    private int callbackTotalNum; // 总数量

    /**
     * These are 1-based inclusive bounds, sent as startNum and endNum.
     */
    private int requestStartPos = 0; // 开始索引

    private int requestEndPos = 0; // 结束索引

    private MsgCallback msgCallback;

    /**
     * Unlike in ListMsg, this list is cleared only in init, so each callback carries every node
     * gathered since the listing began.
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    private boolean isIgnoreMMS; // 是否忽略MMS，默认不忽略

    /**
     * Sent as msgType: this one when MMS are listed too, the next one when they are ignored.
     */
    private static final String MSG_TYPE_SMS_MMS = "10100000000000000000000000000000";

    private static final String MSG_TYPE_SMS = "10000000000000000000000000000000";

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // Kept before parsing since every callback path reads mcsError and mcsDesc from it.
        result = request.result;

        if (request instanceof GetMsgContacts)
        {
            parseGetMsgContact(invoker, request, event);
        }

        return 0;
    }

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot each create one.
     */
    public synchronized static ListMsgSession getInstance()
    {
        if (listMsgSession == null)
        {
            listMsgSession = new ListMsgSession();
        }
        return listMsgSession;
    }

    public void init(Object caller, int beginIndex, int endIndex, MsgCallback msgCallback)
    {
        // When preInit refuses, every field keeps its previous value.
        if (!preInit())
            return;

        this.mInvoker = caller;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.msgCallback = msgCallback;

        callbackFinishNum = 0;
        callbackMsgNode.clear();

        getMsgContacts = new GetMsgContacts(mInvoker, this);

        // A listing from the first item, or of everything, starts the cache afresh; a later range
        // adds to or overwrites the counts already cached.
        if (beginIndex == 1 || endIndex < 1)
        {
            ListMsgSessionCache.clearMap();
        }

        // An endIndex below 1 lists everything: the first window is 1 to requestNum and the total
        // is reported as 0, meaning unknown.
        if (endIndex < 1)
        {
            Logger.d(TAG, "ListMsgSession get all of msg");
            callbackTotalNum = 0;
            requestStartPos = 1;
            requestEndPos = 1 + requestNum - 1;
        }
        else
        {
            // Example: 1 to 450 gives a total of 450 and a first window of 1 to 200.
            callbackTotalNum = endIndex - beginIndex + 1;
            requestStartPos = beginIndex;

            if (requestStartPos + requestNum - 1 > endIndex)
            {
                requestEndPos = endIndex;
            }
            else
            {
                requestEndPos = requestStartPos + requestNum - 1;
            }
        }

        // When the key is absent the field keeps its value, which is false on the first run and
        // otherwise whatever an earlier init set; when the key is present, only "true" in any case
        // turns MMS off.
        if (McsConfig.get("HiCloud_Msg_IgnorMMS") != null)
        {
            isIgnoreMMS = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false"
                    : McsConfig.get("HiCloud_Msg_IgnorMMS"));
        }

        Logger.d(TAG, "ListMsgSession isIgnoreMMS :" + isIgnoreMMS);
    }

    @Override
    public void exec()
    {
        // status is set to waitting before preExec runs, which ListMsg.exec does not do.
        status = McsStatus.waitting;
        if (!preExec())
            return;

        getMsgContacts();
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void cancel()
    {
        if (!preCancel())
            return;

        if (getMsgContacts != null)
        {
            getMsgContacts.cancel();
        }

        // Tells the listener of the cancel with the counts and nodes gathered so far.
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
    }

    @Override
    protected void callback(McsEvent event, McsError err, String desc, McsParam param)
    {
        // err and desc are dropped; the listener gets the event, the counts and all nodes gathered
        // so far.
        if (msgCallback != null)
        {
            msgCallback.msgCallback(mInvoker,
                    this,
                    event,
                    param,
                    callbackMsgNode.toArray(new MsgNode[callbackMsgNode.size()]));

            if (event == McsEvent.success)
            {
                status = McsStatus.waitting;
            }
        }
        else
        {
            Logger.d(TAG, "ListMsgSession callback is null.");
        }
    }

    private McsParam getMcsParam()
    {
        McsParam mcsParam = new McsParam();
        // Two ints: the expected total, which is 0 when unknown, and the number of contacts
        // received so far.
        mcsParam.paramInt = new int[] { callbackTotalNum, callbackFinishNum };
        return mcsParam;
    }

    private void nextRequest(int num)
    {
        callbackFinishNum = callbackFinishNum + num;
        // A reply shorter than its window ends paging with success.
        if (num < (requestEndPos - requestStartPos + 1))
        {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
        else
        {
            // With a fixed range, reaching the range size ends paging; in the 1 to 450 example the
            // third window, 401 to 450, returns 50 and the count reaches 450.
            if (endIndex >= 1 && callbackFinishNum == (endIndex - beginIndex + 1))
            {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            else
            {
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                requestStartPos = requestEndPos + 1;
                // The next window is cut at endIndex when one is set: after 201 to 400 in the 1 to
                // 450 example it becomes 401 to 450.
                requestEndPos = endIndex >= 1 ? Math.min(endIndex, requestStartPos + requestNum - 1)
                        : requestStartPos + requestNum - 1;
                getMsgContacts();
            }
        }
    }

    private void parseGetMsgContact(Object invoker, McsRequest request, McsEvent event)
    {
        switch (event)
        {
            case success:

                MsgContact[] msgContacts = ((GetMsgContacts) request).output.msgContacts;
                // A null or empty list ends with success and leaves the counts unchanged.
                if (msgContacts != null && msgContacts.length > 0)
                {
                    MsgNode node = null;
                    for (MsgContact msgContact : msgContacts)
                    {
                        node = new MsgNode();
                        node.receiver = msgContact.msisdn;
                        node.content = getContent(msgContact);
                        node.time = msgContact.maxTime;
                        node.msgType = getMstType(msgContact);
                        // size holds the contact's message count and number holds its unread
                        // count.
                        node.size = msgContact.msgNum;
                        node.number = msgContact.unReadMsgNum;
                        callbackMsgNode.add(node);

                        // A repeated address keeps only the latest count.
                        ListMsgSessionCache.addMap(msgContact.msisdn, msgContact.msgNum);

                    }
                    nextRequest(msgContacts.length);
                }
                else
                {
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                }
                break;
            case error:
            {
                Logger.d(TAG, "ListMsgSession parseGetMsgContact error: invoker = " + invoker + " mcsError = "
                        + result.mcsError + " , mcsDec = " + result.mcsDesc);
                callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
                status = McsStatus.waitting;
            }
                break;
            default:
                // Any other event is passed through unchanged; the httpCode given as desc is
                // dropped by callback.
                callback(event, result.mcsError, result.httpCode, getMcsParam());
                Logger.e(TAG, "ListMsgSession NO care sate: " + "invoker = " + invoker + " mcsError = "
                        + result.mcsError + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    private void getMsgContacts()
    {
        GetMsgContactsReq req = new GetMsgContactsReq();
        req.msisdn = McsConfig.get("user_account");
        req.operation = 1;
        req.startNum = requestStartPos;
        req.endNum = requestEndPos;
        // The MMS setting from init picks which type string is sent.
        req.msgType = isIgnoreMMS ? MSG_TYPE_SMS : MSG_TYPE_SMS_MMS;

        getMsgContacts.input = req;
        getMsgContacts.send();
    }

    private String getContent(MsgContact msgContact)
    {
        // Content of type 4 is passed through DBHandler.decodeBase64; any other type is used as
        // given.
        if (msgContact.msgCtntType == 4)
        {
            return DBHandler.getInstance().decodeBase64(msgContact.msgCtnt);
        }
        else
        {
            return msgContact.msgCtnt;
        }
    }

    private MsgNode.MsgType getMstType(MsgContact msgContact)
    {
        // 0 means SMS; every other value is treated as MMS.
        if (msgContact.msgType == 0)
        {
            return MsgNode.MsgType.sms;
        }
        return MsgNode.MsgType.mms;
    }

}
