/*
 * Pages through messages from the cloud message service, optionally limited to one contact, in
 * windows of at most REQUEST_NUM items. init fixes the range and the first window, and exec sends
 * the first GetUniMsg. Each reply arrives through mcsCallback, which turns the list into MsgNode
 * objects and lets nextRequest either report success or report progress and send the next window.
 * One shared instance holds all paging state, so a new init restarts any listing in progress. When
 * no end index is given and a contact is named, the expected total is read from
 * ListMsgSessionCache, which ListMsgSession fills.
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
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgOutput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListMsg extends McsOperation
{
    private final static String TAG = "ListMsg";

    private static ListMsg listMsg = null;

    /**
     * Largest window asked for in one request; a reply shorter than the window is taken as the end
     * of the list.
     */
    private final static int REQUEST_NUM = 200;

    private int beginIndex;   // 初始序列

    private int endIndex;  // 结束序列

    /**
     * Decides srt and srtDr for every request; see getSrt and getSrtDr.
     */
    private MsgNode.Order order;

    private boolean isIgnoreDraft; // 是否忽略草稿，默认忽略

    private boolean isIgnoreMMS; // 是否忽略MMS，默认不忽略

    /**
     * Left at 0 when no end index and no cached count exist; sent as the first element of
     * paramInt.
     */
    private int callbackTotal; // 用于回调的总数，当endIndex不指定时，回调总数未知

    private int callbackFinish; // 用于回调的已完成数

    /**
     * These are 1-based inclusive window bounds, sent as bNum and eNum; each full window moves the
     * start to the old end plus one.
     */
    private int requestStartPos; // 用于请求的开始位置

    private int requestEndPos; // 用于请求的结束位置

    private String msgContact; // 短信联系人

    private GetUniMsg getUniMsg;

    /**
     * Holds only the nodes from the latest reply, because parseGetUniMsg clears it first, so each
     * callback hands the listener just that page.
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    private MsgCallback msgCallback;

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // Stored before parsing because parseGetUniMsg, nextRequest and cancel read mcsError and
        // mcsDesc from result.
        result = request.result;

        if (request instanceof GetUniMsg)
        {
            parseGetUniMsg(invoker, request, event);
        }

        return 0;
    }

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot each create one.
     */
    public synchronized static ListMsg getInstance()
    {
        if (listMsg == null)
        {
            listMsg = new ListMsg();
        }
        return listMsg;
    }

    public void init(Object caller, int beginIndex, int endIndex, MsgNode.Order order, String msgContact, MsgCallback msgCallback)
    {
        // When preInit refuses, every field keeps its previous value.
        if (!preInit())
            return;

        this.mInvoker = caller;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.order = order;
        this.msgContact = msgContact;
        this.msgCallback = msgCallback;

        callbackFinish = 0;

        callbackMsgNode.clear();

        // A fresh request object per init, bound to this operation so its replies come back to
        // mcsCallback.
        getUniMsg = new GetUniMsg(mInvoker, this);

        // Boolean.valueOf gives true only for the text "true" in any case, so drafts are skipped
        // when the key is missing and kept for any other value.
        isIgnoreDraft = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true"
                : McsConfig.get("HiCloud_Msg_IgnorDraft"));

        Logger.d(TAG, "ListMsg isIgnoreDraft :" + isIgnoreDraft);

        // Same parsing with the opposite default: MMS are listed unless the key holds "true".
        isIgnoreMMS = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false"
                : McsConfig.get("HiCloud_Msg_IgnorMMS"));

        Logger.d(TAG, "ListMsg isIgnoreMMS :" + isIgnoreMMS);

        // An endIndex below 1 means list everything: the window starts at 1 and paging stops only
        // at a short or empty reply.
        if (endIndex < 1)
        {
            if (StringUtil.isNullOrEmpty(msgContact))
            {
                callbackTotal = 0;
            }
            else
            {
                // The count that ListMsgSession stored for this contact becomes the total; with no
                // entry the total stays 0, meaning unknown.
                callbackTotal = (ListMsgSessionCache.map.get(msgContact) == null ? 0 : ListMsgSessionCache.map
                        .get(msgContact));
            }

            requestStartPos = 1;
            requestEndPos = REQUEST_NUM;
        }
        else
        {
            // Example: beginIndex 150 and endIndex 500 give a total of 351 and a first window of
            // 150 to 349, since 150 + 199 does not pass 500.
            callbackTotal = endIndex - beginIndex + 1;
            requestStartPos = beginIndex;

            // A range of at most REQUEST_NUM items fits in one window cut at endIndex; for 1 to 50
            // the window is 1 to 50.
            if (requestStartPos + REQUEST_NUM - 1 > endIndex)
            {
                requestEndPos = endIndex;
            }
            else
            {
                requestEndPos = requestStartPos + REQUEST_NUM - 1;
            }
        }

    }

    @Override
    public void exec()
    {
        if (!preExec())
            return;

        // Only the first window is sent here; later ones are sent from nextRequest as replies
        // arrive.
        getUniMsg(msgContact);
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

        if (getUniMsg != null)
        {
            // Stops the reply in flight, then tells the listener of the cancel along with the
            // counts so far and the last page.
            getUniMsg.cancel();
        }

        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
    }

    @Override
    protected void callback(McsEvent event, McsError err, String desc, McsParam param)
    {
        // err and desc are not forwarded: the listener gets only the event, the counts in param
        // and the current page of nodes.
        if (msgCallback != null)
        {
            msgCallback.msgCallback(mInvoker,
                    this,
                    event,
                    param,
                    callbackMsgNode.toArray(new MsgNode[callbackMsgNode.size()]));

            // Only success puts status back to waitting here; error does it in parseGetUniMsg, and
            // progress leaves status as it is while paging goes on.
            if (event == McsEvent.success)
            {
                status = McsStatus.waitting;
            }
        }
        else
        {
            Logger.d(TAG, "ListMsg callback is null.");
        }
    }

    private McsParam getMcsParam()
    {
        McsParam mcsParam = new McsParam();
        // Two ints: the expected total, which is 0 when unknown, and the number of messages
        // received so far.
        mcsParam.paramInt = new int[] { callbackTotal, callbackFinish };
        return mcsParam;
    }

    private void parseGetUniMsg(Object invoker, McsRequest request, McsEvent event)
    {
        callbackMsgNode.clear();

        switch (event)
        {
            case success:
                GetUniMsgOutput output = ((GetUniMsg) request).output;
                // A missing set, a missing list or an empty list all end the listing with success
                // and an empty page, leaving callbackFinish unchanged.
                if (output.uniMsgSet != null && output.uniMsgSet.msgLst != null)
                {
                    UniMsg[] msgLst = output.uniMsgSet.msgLst;
                    if (msgLst.length > 0)
                    {
                        MsgNode node = null;
                        for (UniMsg uniMsg : msgLst)
                        {
                            node = new MsgNode();
                            DBHandler.getInstance().uniMsg2MsgNode(uniMsg, node);
                            callbackMsgNode.add(node);
                        }
                        // Reports this page and decides whether to fetch more.
                        nextRequest(msgLst.length);
                    }
                    else
                    {
                        callback(McsEvent.success, result.mcsError, msgContact, getMcsParam());
                    }
                }
                else
                {
                    callback(McsEvent.success, result.mcsError, msgContact, getMcsParam());
                }
                break;
            case error:
            {
                Logger.d(TAG, "ListMsg parseGetUniMsg error: invoker = " + invoker + " mcsError = " + result.mcsError
                        + " , mcsDec = " + result.mcsDesc);
                callback(McsEvent.error, result.mcsError, msgContact, getMcsParam());
                status = McsStatus.waitting;
            }
                break;
            default:
                // Any other event is passed through unchanged; the httpCode given as desc is
                // dropped by callback.
                callback(event, result.mcsError, result.httpCode, getMcsParam());
                Logger.e(TAG, "ListMsg NO care sate: " + "invoker = " + invoker + " mcsError = " + result.mcsError
                        + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    private void nextRequest(int num)
    {
        // Counts every message received across all windows.
        callbackFinish = callbackFinish + num;
        // A reply shorter than its window means the server has no more, so paging ends with
        // success.
        if (num < (requestEndPos - requestStartPos + 1))
        {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
        else
        {
            // With a fixed range, a full window that brings the count to the range size ends
            // paging; in the 150 to 500 example the second window, 350 to 500, returns 151 and the
            // count reaches 351.
            if (endIndex > 0 && callbackFinish == (endIndex - beginIndex + 1))
            {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            else
            {
                // The page is reported as progress before the next window is sent.
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                requestStartPos = requestEndPos + 1;
                // Later windows are cut at endIndex as well, so the count check above ends the
                // range.
                requestEndPos = requestStartPos + REQUEST_NUM - 1;
                // In the 150 to 500 example the second window, 350 to 549, is cut to 350 to 500.
                if (endIndex > 0 && requestEndPos > endIndex)
                {
                    requestEndPos = endIndex;
                }
                getUniMsg(msgContact);
            }
        }
    }

    private void getUniMsg(String rcv)
    {
        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.bNum = requestStartPos;
        input.eNum = requestEndPos;
        // ctlg is "1,2" when drafts are ignored and "1,2,3" otherwise; mType is 1 when MMS are
        // ignored and 5 otherwise.
        input.ctlg = isIgnoreDraft ? "1,2" : "1,2,3";
        input.numFlg = 0;
        input.mType = isIgnoreMMS ? 1 : 5;
        input.srt = getSrt();
        input.dFlg = 0;
        input.srtDr = getSrtDr();
        input.rcv = rcv;
        // threadFlag is 1 for any non-null contact, the empty string included, and 0 when no
        // contact is given.
        input.threadFlag = rcv != null ? 1 : 0;
        input.impt = -1;

        // The same request object is reused for each window; only its input is replaced.
        getUniMsg.input = input;
        getUniMsg.send();
    }

    private int getSrt()
    {
        // sender and its reverse map to 1, receiver and its reverse map to 4, and every other
        // order maps to 0.
        switch (order)
        {
            case sender_Reverse:
            case sender:
                return 1;
            case receiver_Reverse:
            case receiver:
                return 4;
            default:
                return 0;
        }
    }

    private int getSrtDr()
    {
        // Direction is 1 for date, thread, sender and receiver, and 0 for every other order, the
        // reversed ones among them.
        switch (order)
        {
            case date:
            case thread:
                return 1;
            case sender:
            case receiver:
                return 1;
            default:
                return 0;
        }
    }
}
