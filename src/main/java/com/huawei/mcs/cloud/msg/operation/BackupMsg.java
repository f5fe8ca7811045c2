/*
 * Backs up the device's SMS and MMS messages to the cloud through one shared operation that runs
 * several parallel channels keyed "msg0", "msg1" and so on. Callers get the instance, call init,
 * optionally option, and then exec. Calls to pause, hangup and cancel stop the run, and a later
 * exec resumes it. Each channel sends SMS in batches with an AddMultiMsg request and MMS one at a
 * time with an AddMsg request. When the server gives an upload address, a DataTransfer upload of
 * the attachment follows. Every response comes back through mcsCallback, which updates the shared
 * counters, reports progress and has that channel send its next work, while callback holds back
 * success as long as more requests were sent than answered.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.ability.net.NetMonitor;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.base.mms.DataTransfer;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgRes;
import com.huawei.mcs.cloud.msg.data.addmsg.Upld;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRt;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.AddMsg;
import com.huawei.mcs.cloud.msg.request.AddMultiMsg;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupMsg extends McsOperation {
    private static final String TAG = "BackupMsg";

    /**
     * Single shared instance created lazily by getInstance; init resets its per-run state so the
     * same object serves later backups.
     */
    private static BackupMsg backupMsg = null;

    /**
     * Receiver of every reported event; when null, events are only logged.
     */
    private MsgCallback msgCallback;

    /**
     * Messages handed in by the caller for a selective backup; init selects a full backup when
     * this and sessionIDs are both null.
     */
    private MsgNode[] msgNodes;

    /**
     * Messages read from the database for the given session IDs, merged with msgNodes by
     * divideMsg.
     */
    private MsgNode[] msgSessNodes;

    private String[] sessionIDs;

    /**
     * Nodes whose outcome the next event carries; the parse methods clear it per response, so each
     * progress event reports only the latest batch or message.
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    /**
     * Per channel key: in a selective backup, the messages still to send, SMS first and MMS after;
     * in a full backup, the messages of the request currently in flight on that key.
     */
    private Map<String, List<MsgNode>> backupMap = new HashMap<String, List<MsgNode>>();

    /**
     * Reusable batch SMS request per channel key, created in init and refilled by subSendSms
     * before each send.
     */
    private Map<String, McsRequest> reqMapMultMsg = new HashMap<String, McsRequest>();

    /**
     * Reusable single MMS request per channel key, refilled by subSendMms before each send.
     */
    private Map<String, McsRequest> reqMapMsg = new HashMap<String, McsRequest>();

    /**
     * Request kind last prepared on each key, "sms" or "mms", so a resume in exec resends the
     * matching request.
     */
    private Map<String, String> msgTypeMap = new HashMap<String, String>();

    /**
     * Number of parallel channels; the default of 2 is replaced by the HiCloudMsgBackupThreads
     * setting when present.
     */
    private int threadNum = 2;

    /**
     * Total messages of this run, reported as the first value of getMcsParam.
     */
    private int msgCount;

    /**
     * Messages stored by the server; duplicates are added here as well as to duplicateCounts.
     */
    private static volatile int successCounts;

    private static volatile int failedCounts;

    private volatile int skipCounts = 0;

    private volatile int duplicateCounts = 0;

    /**
     * Largest number of SMS in one batch request; SmsBackupBatchCount may lower it but never raise
     * it above 200.
     */
    private int requestNum = 200;

    private int smsAllNum = 0;

    private int mmsAllNum = 0;

    /**
     * Database offset of the next SMS page in a full backup, advanced by sendSingleAllRequest.
     */
    private volatile int smsPos = 0;

    /**
     * Database offset of the next MMS in a full backup; it advances by one on every read attempt,
     * including reads that return nothing.
     */
    private static volatile int mmsPos = 0;

    /**
     * True when init got neither messages nor session IDs, so the whole database is read page by
     * page.
     */
    private boolean isBackupAll = false;

    private boolean isIgnoreMMS = false;

    /**
     * Set once the SMS offsets of a full backup are used up, so every channel reads MMS from then
     * on.
     */
    private boolean isBeginBackMMS = false;

    /**
     * Set by cancel so that no further event reaches msgCallback; init and exec clear it.
     */
    private boolean isCancel = false;

    private DataTransfer dataTransfer;

    /**
     * Filter passed to every DBHandler query; init resets it and option may replace it with the
     * "locked" parameter.
     */
    private String locked;

    /**
     * Requests sent and responses handled in this run; callback holds back success while the first
     * exceeds the second, and pauses and cancelled responses reset both.
     */
    private static volatile int backupMsgNumReq = 0;

    private static volatile int backupMsgNumResp = 0;

    /**
     * Synchronized so that concurrent first calls create one instance, which is also registered
     * through McsTask.append.
     */
    public static synchronized BackupMsg getInstance() {
        if (backupMsg == null) {
            backupMsg = new BackupMsg();
            McsTask.append(backupMsg);
        }
        return backupMsg;
    }

    /**
     * Starts a new run: zeroes counters, positions and flags, reads the tuning settings and builds
     * one AddMultiMsg and one AddMsg per channel key. It returns without changes when preInit
     * rejects the current state.
     */
    public void init(Object invoker, MsgNode[] msgNodes, String[] sessionIDs, MsgCallback msgCallback) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.msgCallback = msgCallback;
        this.msgNodes = msgNodes;
        this.sessionIDs = sessionIDs;
        this.status = McsStatus.waitting;

        // Every flag, counter and position is zeroed here so the reused singleton begins the run
        // from nothing.
        isBeginBackMMS = false;
        callbackMsgNode.clear();
        msgSessNodes = null;
        backupMap.clear();
        smsPos = 0;
        mmsPos = 0;
        msgCount = 0;
        skipCounts = 0;
        successCounts = 0;
        failedCounts = 0;
        duplicateCounts = 0;
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
        requestNum = 200;
        smsAllNum = 0;
        mmsAllNum = 0;
        isCancel = false;

        if (McsConfig.get("HiCloudMsgBackupThreads") != null) {
            // A non-numeric setting makes Integer.parseInt throw NumberFormatException out of
            // init.
            threadNum = Integer.parseInt(McsConfig.get("HiCloudMsgBackupThreads"));
        }
        Logger.d(TAG, "BackupMsg" + " using num of thread is :" + threadNum);

        if (McsConfig.get("SmsBackupBatchCount") != null) {
            int batchCount = Integer.parseInt(McsConfig.get("SmsBackupBatchCount"));
            // For example, a setting of 500 gives 200 messages per batch, while 50 gives 50.
            requestNum = (batchCount <= 200) ? batchCount : 200;
        }
        Logger.d(TAG, "BackupMsg" + " the num of a request is :" + requestNum);

        // Boolean.valueOf yields true only for the text "true" in any letter case, so a missing or
        // other value keeps MMS in the backup.
        isIgnoreMMS = Boolean
                .valueOf((McsConfig.get("HiCloud_Msg_IgnorMMS") == null) ? "false" : McsConfig
                        .get("HiCloud_Msg_IgnorMMS"));
        Logger.d(TAG, "BackupMsg" + " backup is Ignoreing MMS :" + isIgnoreMMS);

        initRetryTimes();

        if (msgNodes == null && sessionIDs == null) {
            isBackupAll = true;
            Logger.d(TAG, "BackupMsg the type of backupping is full back up.");
        }
        else {
            isBackupAll = false;
            Logger.d(TAG, "BackupMsg the type of backupping is user deliver.");
        }

        // Keys run from "msg0" to "msg" plus threadNum-1; each key starts as "sms", so a resume
        // before any send picks the batch request.
        for (int i = 0; i < threadNum; i++) {
            AddMultiMsg multMsg = new AddMultiMsg("msg" + i, this);
            reqMapMultMsg.put("msg" + i, multMsg);

            AddMsg msg = new AddMsg("msg" + i, this);
            reqMapMsg.put("msg" + i, msg);
            msgTypeMap.put("msg" + i, "sms");
        }
        // Reset to the empty filter; option can set it after init and before exec.
        locked = "";
    }

    /**
     * Reads only the "locked" key; other keys are ignored, and a null or empty map leaves the
     * filter as it was.
     */
    @Override
    public void option(Map<String, String> params) {
        if (!preInit()) {
            Logger.i(TAG, "do backupMsg option failed , curStatus is " + status);
            return;
        }
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("locked")) {
                locked = params.get("locked");
            }
        }
    }

    /**
     * Single entry point for responses from every channel; being synchronized, it handles
     * responses from different channels one at a time.
     */
    @Override
    public synchronized int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent,
            McsParam mcsParam) {
        // While hung up, a response is only counted as answered; nothing is reported and no
        // further request is sent.
        if (McsStatus.pendding == status) {
            backupMsgNumResp++;
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }
        // A pending event is forwarded before result is replaced, so it carries the error of the
        // previous response.
        if (mcsEvent == McsEvent.pendding) {
            callback(mcsEvent, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        // The request's result is copied first, so the parse methods and callback read this
        // response's error and description.
        result = request.result;
        if (request instanceof AddMultiMsg) {
            backupMsgNumResp++;
            AddMultiMsgRes res = ((AddMultiMsg) request).output;
            parseAddMultiMsgProg(invoker, request, mcsEvent, res);
        }
        else if (request instanceof AddMsg) {
            backupMsgNumResp++;
            AddMsgRes res = ((AddMsg) request).output;
            parseAddMsgRes(invoker, request, mcsEvent, res);
        }
        else if (request instanceof DataTransfer) {
            parseDataTransfer(invoker, request, mcsEvent, mcsParam);
        }

        // A paused or cancelled request zeroes both counters, so later sends start the success
        // gate afresh.
        if ((mcsEvent == McsEvent.paused) || (mcsEvent == McsEvent.canceled)) {
            resetReqOrRespNum();
        }
        return 0;
    }

    @Override
    public void exec() {
        // cleanParam leaves exactly this state after a cancel or a finished run, so exec does
        // nothing until init is called again.
        if ((msgNodes == null) && (sessionIDs == null) && isBackupAll == false) {
            Logger.d(TAG, "RestoreMsg msgNodes is null and sessionIDs is null"
                    + " and isBackupAll is false, so no msg need to deal with.");
            return;
        }

        // The started event is reported on every call, resumes included.
        callback(McsEvent.started, result.mcsError, result.mcsDesc, getMcsParam());
        isCancel = false;
        if ((status == McsStatus.paused) || (status == McsStatus.pendding)) {
            status = McsStatus.running;
            // In a full backup each request object still holds the batch or message prepared
            // before the pause, so it is resent unchanged, with msgTypeMap choosing the kind.
            if (isBackupAll) {
                for (int i = 0; i < threadNum; i++) {
                    McsRequest req = null;
                    if ("sms".equals(msgTypeMap.get("msg" + i))) {
                        req = reqMapMultMsg.get("msg" + i);
                    }
                    else {
                        req = reqMapMsg.get("msg" + i);
                    }
                    if (req != null) {
                        backupMsgNumReq++;
                        req.init("msg" + i, this);
                        req.send();
                    }
                    Logger.d(TAG, "BackupMsg thread:msg" + i);
                }
            }
            else {
                // In a selective backup the head of each list in backupMap is still
                // unacknowledged, because lists are trimmed only when a response arrives, so the
                // batches are rebuilt from there.
                sendMultBatchRequest();
            }
            return;
        }
        // A fresh start goes on only when preExec accepts the current state.
        if (!preExec()) {
            return;
        }

        if (isBackupAll) {
            // Totals come from the database under the locked filter; MMS are counted only when
            // they are not ignored.
            smsAllNum = DBHandler.getInstance().getTotalCount(DBHandler.MSG_SMS, locked);
            Logger.d(TAG, "BackupMsg" + " is backing all,and" + " the num of sms is :"
                    + smsAllNum + " locked:" + locked);
            if (isIgnoreMMS == false) {
                mmsAllNum = DBHandler.getInstance().getTotalCount(DBHandler.MSG_MMS, locked);
                Logger.d(TAG, "BackupMsg" + " is backing all, and" + " the num of mms is: "
                        + mmsAllNum + " locked:" + locked);
            }
            msgCount = smsAllNum + mmsAllNum;
            Logger.d(TAG, "BackupMsg" + " is backing all,and" + " the num of msg is :"
                    + msgCount + " locked:" + locked);
            // With nothing to back up, success is reported at once and no request is sent.
            if (msgCount < 1) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            else {
                // Each channel fetches its own first page; sendSingleAllRequest is synchronized,
                // so channels reading pages in turn get different offsets.
                for (int i = 0; i < threadNum; i++) {
                    sendSingleAllRequest("msg" + i);
                    Logger.d(TAG, "BackupMsg" + " thread:msg" + i);
                }
            }
        }
        else {
            if (sessionIDs != null) {
                // Session messages include MMS unless they are ignored; MMS passed in msgNodes are
                // kept either way, since divideMsg does not check the flag.
                msgSessNodes = DBHandler.getInstance().getMsgBySession(sessionIDs,
                        isIgnoreMMS == false, locked);
            }
            divideMsg();
            if (msgCount < 1) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            else {
                sendMultBatchRequest();
            }
        }
    }

    /**
     * Cancels both request kinds on every channel, whichever one is in flight; a later exec
     * resends from the prepared state.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        for (int i = 0; i < threadNum; i++) {
            reqMapMsg.get("msg" + i).cancel();
            reqMapMultMsg.get("msg" + i).cancel();
        }

        resetReqOrRespNum();
        callback(McsEvent.paused, result.mcsError, result.mcsDesc, getMcsParam());
    }

    /**
     * Static because both counters are static; called on pause and on paused or cancelled
     * responses.
     */
    private static void resetReqOrRespNum() {
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
    }

    /**
     * Moves the operation to pending once; a second hangup while pending returns without repeating
     * the parent's work or the NetMonitor refresh.
     */
    @Override
    public void hangup() {
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "BackupMsg" + " current status is pendding, donot callback again.");
            return;
        }
        Logger.d(TAG, "BackupMsg" + " status turn to pendding.");
        super.hangup();
        NetMonitor.refresh(true);
    }

    @Override
    public void cancel() {
        Logger.d(TAG, "BackupMsg cancel BEGIN");
        // The cancelled event is reported before isCancel is set, because callback drops every
        // event once that flag is true.
        if (!preCancel()) {
            return;
        }
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
        isCancel = true;
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
        Logger.d(TAG, "BackupMsg cancel threadNum : " + threadNum);
        for (int i = 0; i < threadNum; i++) {
            Logger.d(TAG, "BackupMsg cancel begin cancel :msg" + i);
            // The null checks let cancel run even when init never filled the request maps for
            // these keys.
            if (null != reqMapMsg.get("msg" + i)) {
                reqMapMsg.get("msg" + i).cancel();
            }
            if (null != reqMapMultMsg.get("msg" + i)) {
                reqMapMultMsg.get("msg" + i).cancel();
            }
            Logger.d(TAG, "BackupMsg cancel end cancel :msg" + i);
        }

        cleanParam();
    }

    /**
     * Leaves no messages, no sessions and no full-backup flag, the state that exec's first check
     * rejects, so a finished or cancelled run cannot restart without init.
     */
    private void cleanParam() {
        msgNodes = null;
        sessionIDs = null;
        isBackupAll = false;
    }

    /**
     * Filters each event and forwards it to msgCallback together with the nodes in
     * callbackMsgNode; a success that gets through also marks the run as succeeded.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        Logger.i(TAG, "backupMsgNumReq = " + backupMsgNumReq + ", backupMsgNumResp = "
                + backupMsgNumResp + ", mcsEvent = " + mcsEvent + ", mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error) {
            Logger.e(TAG, "BackupMsg error: " + "invoker = " + mInvoker + ", mcsError = "
                    + mcsError + ", mcsDec = " + mcsDesc);
            // A state error is logged and dropped entirely.
            if (mcsError == McsError.stateError) {
                Logger.e(TAG, "stateError no need to callback");
                return;
            }
            else {
                // Other errors are stored, so later events report the same error and description.
                result.mcsError = mcsError;
                result.mcsDesc = mcsDesc;
            }
        }
        // Each channel raises success when its own work ends; while requests remain unanswered the
        // event is dropped. For example, with 5 sent and 4 answered, the first channel to finish
        // stays silent, and the success raised after the fifth response is delivered.
        if (((mcsEvent == McsEvent.success) && (backupMsgNumReq > backupMsgNumResp))) {
            return;
        }
        // After cancel nothing reaches the receiver, though a success below still updates status.
        if (msgCallback != null && !isCancel) {
            Logger.d(TAG, "callback[ this.mInvoke= " + mInvoker + ", mcsEvent = " + mcsEvent
                    + "]");
            msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam,
                    callbackMsgNode.toArray(new MsgNode[callbackMsgNode.size()]));
        }

        // Status becomes succeed and the inputs are cleared only for a success that passed the
        // gate above.
        if (mcsEvent == McsEvent.success) {
            Logger.d(TAG, "BackupMsg callback succ.");
            this.status = McsStatus.succeed;
            cleanParam();
        }

    }

    private McsParam getMcsParam() {
        McsParam mcsParam = new McsParam();
        // In order: total, success, duplicate, failed, skipped; duplicates are also part of the
        // success value.
        mcsParam.paramInt = new int[] {
                msgCount, successCounts, duplicateCounts, failedCounts, skipCounts
        };
        Logger.i(TAG, "BackupMsg: total = " + msgCount + ", succ = " + successCounts + ", dup = "
                + duplicateCounts + ",fail = " + failedCounts + ", skip = " + skipCounts);
        return mcsParam;
    }

    /**
     * Splits the selective-backup messages over the channel keys in backupMap, SMS first in runs
     * of whole batches and MMS appended after them, then sums the list sizes into msgCount.
     */
    private void divideMsg() {
        List<MsgNode> smsMsgNodes = new ArrayList<MsgNode>();
        List<MsgNode> mmsMsgNodes = new ArrayList<MsgNode>();

        // Caller messages and session messages are simply concatenated, with no check for the same
        // message in both.
        if (msgNodes != null) {
            for (MsgNode m : msgNodes) {
                if (m.msgType == MsgNode.MsgType.sms) {
                    smsMsgNodes.add(m);
                }
                else {
                    mmsMsgNodes.add(m);
                }
            }
        }
        if (msgSessNodes != null) {
            for (MsgNode m : msgSessNodes) {
                if (m.msgType == MsgNode.MsgType.sms) {
                    smsMsgNodes.add(m);
                }
                else {
                    mmsMsgNodes.add(m);
                }
            }
        }
        int loopNum = DBHandler.getInstance().getLoopNum(smsMsgNodes.size(), requestNum);
        Logger.d(TAG, "BackupMsg sms Num:" + smsMsgNodes.size() + ", mms Num:"
                + mmsMsgNodes.size());

        // avgNum spreads the result of getLoopNum evenly over the channels, with a minimum of 1.
        int avgNum = loopNum / threadNum;

        avgNum = (avgNum > 0) ? avgNum : 1;
        int maxNum = smsMsgNodes.size();
        // Every channel but the last gets up to requestNum*avgNum SMS, clamped to the list end,
        // and the last takes the rest. For example, with 500 SMS, requestNum 200, two channels and
        // a loopNum of 3, avgNum is 1, so msg0 gets indexes 0 to 199 and msg1 gets 200 to 499.
        for (int i = 0; i < threadNum && loopNum > i; i++) {
            if (i == threadNum - 1) {
                backupMap.put("msg" + i,
                        cutList(smsMsgNodes, requestNum * i * avgNum, maxNum));
            }
            else {
                int tempMax = requestNum * (i + 1) * avgNum;
                tempMax = tempMax > maxNum ? maxNum : tempMax;
                backupMap.put("msg" + i,
                        cutList(smsMsgNodes, requestNum * i * avgNum, tempMax));
            }
        }
        // With no more MMS than channels, one MMS goes to each key, starting from the last key and
        // working backwards; a key without SMS gets a new list.
        if (mmsMsgNodes.size() <= threadNum) {
            int j = 0;
            for (int k = threadNum - 1; k >= 0 && j < mmsMsgNodes.size(); k--, j++) {
                List<MsgNode> tempList = backupMap.get("msg" + k);
                if (tempList == null) {
                    tempList = new ArrayList<MsgNode>();
                }
                tempList.add(mmsMsgNodes.get(j));
                backupMap.put("msg" + k, tempList);
            }
        }
        else {
            // Otherwise each channel in turn receives a contiguous block of up to loopNum MMS
            // after its SMS; sendSingleBatchRequest, subReqList and nextGetUniMsgByID rely on this
            // SMS-then-MMS order.
            loopNum = DBHandler.getInstance().getLoopNum(mmsMsgNodes.size(), threadNum);
            int tempIndex = 0;
            int maxMmsNode = mmsMsgNodes.size();
            for (int i = 0; (i < threadNum) && (tempIndex < maxMmsNode); i++) {
                int tempMaxNum = 0;
                List<MsgNode> tempList = new ArrayList<MsgNode>();
                if (backupMap.get("msg" + i) != null) {
                    for (MsgNode m : backupMap.get("msg" + i)) {
                        tempList.add(m);
                    }
                }
                tempMaxNum = tempIndex + loopNum;
                tempMaxNum = tempMaxNum > maxMmsNode ? maxMmsNode : tempMaxNum;
                while (tempIndex < tempMaxNum) {
                    MsgNode mmsTemp = new MsgNode();
                    mmsTemp = mmsMsgNodes.get(tempIndex);
                    tempList.add(mmsTemp);
                    tempIndex++;
                }
                backupMap.put("msg" + i, tempList);
            }
        }

        // msgCount is the sum of what was placed in backupMap, which is what the channels will
        // send.
        for (String s : backupMap.keySet()) {
            List<MsgNode> temp = backupMap.get(s);
            if (temp != null) {
                msgCount += temp.size();
                Logger.d(TAG, "BackupMsg" + " key:" + s + ", num:" + temp.size());
            }
        }
        Logger.d(TAG, "BackupMsg" + " msg count:" + msgCount);
    }

    /**
     * Moves one channel of a full backup forward: it sends the next SMS page while offsets remain,
     * then single MMS, and raises success when both are used up. Being synchronized, it lets the
     * shared offsets advance for one channel at a time.
     */
    private synchronized void sendSingleAllRequest(String key) {
        if (isBeginBackMMS) {
            if (mmsPos >= mmsAllNum) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                return;
            }
            sendSingleMms(key);
        }
        else {
            // smsPos <= smsAllNum - 1 means at least one SMS offset remains.
            if (smsPos <= smsAllNum - 1) {
                MsgNode[] tempMsgList = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_SMS,
                        smsPos, requestNum, locked);
                // An empty page still advances by requestNum, so a short read cannot stall the
                // channel. For example, 450 SMS with batches of 200 are read at offsets 0, 200 and
                // 400, and the channel that reads at 400 moves smsPos to 450.
                int tmpNum = smsPos
                        + (tempMsgList.length == 0 ? requestNum : tempMsgList.length);
                Logger.d(TAG, "BackupMsg" + " sms is beginning the " + smsPos + " - " + tmpNum);
                smsPos = tmpNum;

                subSendSms(key, Arrays.asList(tempMsgList));
                // The page is kept under the key so that an error response can mark exactly these
                // nodes as failed.
                backupMap.put(key, Arrays.asList(tempMsgList));
            }
            else {
                if (isIgnoreMMS) {
                    callback(McsEvent.success, result.mcsError, result.mcsDesc,
                            getMcsParam());
                    return;
                }
                // The flag is shared, so once the first channel switches to MMS every other
                // channel reads MMS too.
                isBeginBackMMS = true;
                sendSingleMms(key);
            }
        }
    }

    /**
     * Reads one MMS at mmsPos and advances the offset before checking the read, so an unreadable
     * row is skipped rather than read again.
     */
    private void sendSingleMms(String key) {
        MsgNode[] tempMsgList = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_MMS, mmsPos, 1,
                locked);
        mmsPos += 1;
        if (tempMsgList != null && tempMsgList.length > 0) {
            backupMap.put(key, Arrays.asList(tempMsgList));
            subSendMms(key, tempMsgList[0]);
            Logger.d(TAG, "BackupMsg" + " mms is beginning the " + mmsPos);
        }
        else {
            // When the read fails and offsets remain, the channel tries the next offset through
            // sendSingleAllRequest, repeating until a row is read or the total is reached.
            if (mmsPos >= mmsAllNum) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                return;
            }
            Logger.e(TAG, "BackupMsg" + " read mms failed." + mmsPos);
            sendSingleAllRequest(key);
        }
    }

    /**
     * Starts every key that has a list in backupMap; keys that divideMsg never filled are not in
     * the map and send nothing.
     */
    private void sendMultBatchRequest() {
        for (String s : backupMap.keySet()) {
            Logger.d(TAG, "BackupMsg" + " backup:" + s);
            sendSingleBatchRequest(s);
        }
    }

    /**
     * Sends the head of a channel's list: up to requestNum leading SMS as one batch, or, when the
     * list starts with an MMS, that MMS alone. An empty list ends the channel with a success that
     * callback holds back while other requests are unanswered.
     */
    private void sendSingleBatchRequest(String key) {
        List<MsgNode> tempMsgList = backupMap.get(key);
        if (tempMsgList.size() > 0) {
            if (tempMsgList.get(0).msgType == MsgNode.MsgType.sms) {
                // If the last SMS slot would fall on an MMS, the batch stops at the first MMS
                // instead. For example, 3 SMS then 2 MMS with requestNum 200 gives index 4, an
                // MMS, so only the 3 SMS are sent.
                int tempNum = requestNum > tempMsgList.size() ? tempMsgList.size()
                        : requestNum;
                tempNum -= 1;
                if (tempMsgList.get(tempNum).msgType != MsgNode.MsgType.sms) {
                    List<MsgNode> temp = new ArrayList<MsgNode>();
                    for (MsgNode m : tempMsgList) {
                        if (m.msgType == MsgNode.MsgType.mms) {
                            break;
                        }
                        temp.add(m);
                    }
                    subSendSms(key, temp);
                }
                else {
                    tempNum += 1;
                    // subReqList later computes the same range and drops it once the response
                    // arrives.
                    List<MsgNode> tempSubList = tempMsgList.subList(0, tempNum);
                    subSendSms(key, tempSubList);
                }
            }
            else {
                subSendMms(key, tempMsgList.get(0));
            }
        }
        else {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    /**
     * Fills the channel's batch request with the messages converted to UniMsg and marks the key as
     * "sms"; the request is sent and counted only while status is running, otherwise it stays
     * prepared for exec to resend.
     */
    private void subSendSms(String key, List<MsgNode> tempMsgList) {
        AddMultiMsgReq addMultiMsgReq = new AddMultiMsgReq();
        UniMsg[] uniMsgs = new UniMsg[tempMsgList.size()];
        for (int i = 0; i < tempMsgList.size(); i++) {
            uniMsgs[i] = new UniMsg();
            DBHandler.getInstance().msgNode2UniMsg(tempMsgList.get(i), uniMsgs[i], false);
        }
        addMultiMsgReq.uniMsgs = uniMsgs;
        addMultiMsgReq.usrType = 0;
        ((AddMultiMsg) reqMapMultMsg.get(key)).input = addMultiMsgReq;
        reqMapMultMsg.get(key).init(key, this);
        msgTypeMap.put(key, "sms");

        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
            return;
        }
        backupMsgNumReq++;
        reqMapMultMsg.get(key).send();
    }

    /**
     * Prepares the channel's single request with one converted MMS and its attachment and marks
     * the key as "mms"; as with SMS, it is sent and counted only while status is running.
     */
    private void subSendMms(String key, MsgNode msgNode) {
        UniMsg uniMsg = new UniMsg();
        AddMsgReq addMsgReq = new AddMsgReq();
        DBHandler.getInstance().msgNode2UniMsg(msgNode, uniMsg, true);
        addMsgReq.uniMsg = uniMsg;
        addMsgReq.usrType = 0;
        ((AddMsg) reqMapMsg.get(key)).attachment = msgNode.attachment;
        ((AddMsg) reqMapMsg.get(key)).input = addMsgReq;
        reqMapMsg.get(key).init(key, this);
        msgTypeMap.put(key, "mms");
        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
            return;
        }
        backupMsgNumReq++;
        reqMapMsg.get(key).send();
    }

    /**
     * Handles a batch SMS response. On success each sent message is matched by id against the
     * server's success, duplicate and fail lists; on a final error the whole batch is marked
     * failed. Either way the channel then sends its next work.
     */
    private synchronized void parseAddMultiMsgProg(Object invoker, McsRequest request,
            McsEvent mcsEvent, AddMultiMsgRes rsp) {
        callbackMsgNode.clear();
        AddMultiMsgReq req = ((AddMultiMsg) request).input;
        // Without the request input there is nothing to match, so the response ends here and the
        // channel does not advance.
        if (null == req) {
            Logger.d(TAG, "parseAddMultiMsgProg addMultiMsgReq is null.");
            return;
        }
        UniMsg[] uniMsg = ((AddMultiMsg) request).input.uniMsgs;

        List<SuccAddMsgRt> successResult = null;
        List<FailMsgRt> failResult = null;
        List<DupMsgRt> duplicateResult = null;
        boolean probarblyError = false;
        switch (mcsEvent) {
            case success:
                initRetryTimes();
                successResult =

                rsp.addMultiMsgRt.succMsgRtList.succAddMsgRtList;
                failResult =

                rsp.addMultiMsgRt.failMsgRtList.failMsgRtList;
                duplicateResult =

                rsp.addMultiMsgRt.dupMsgRtList.dupMsgRtList;

                // Each sent UniMsg becomes a node again, whose id is the oID that is compared with
                // the seq of every result entry.
                for (UniMsg m : uniMsg) {
                    MsgNode msgNode = new MsgNode();
                    DBHandler.getInstance().uniMsg2MsgNode(m, msgNode);
                    msgNode.id = m.oID;
                    // a message not found among the successes is looked up in the duplicate and fail lists
                    probarblyError = true;
                    if (successResult != null) {
                        for (SuccAddMsgRt s : successResult) {
                            if (msgNode.id.equals(s.seq)) {
                                msgNode.result = MsgNode.Result.success;
                                probarblyError = false;
                                break;
                            }
                        }
                    }
                    if (probarblyError && duplicateResult != null) {
                        for (DupMsgRt p : duplicateResult) {
                            if (msgNode.id.equals(p.seq)) {
                                msgNode.result = MsgNode.Result.duplication;
                                probarblyError = false;
                                break;
                            }
                        }
                    }
                    // A message found in none of the lists keeps whatever result uniMsg2MsgNode
                    // gave it.
                    if (probarblyError && failResult != null) {
                        for (FailMsgRt f : failResult) {
                            if (msgNode.id.equals(f.seq)) {
                                msgNode.result = MsgNode.Result.fail;
                                break;
                            }
                        }
                    }
                    callbackMsgNode.add(msgNode);
                }

                // The counters take the length field of each result list, not the number of
                // matched messages; duplicates go into both the duplicate and the success totals.
                if (rsp.addMultiMsgRt.succMsgRtList.succAddMsgRtList != null) {
                    successCounts += rsp.addMultiMsgRt.succMsgRtList.length;
                }
                if (rsp.addMultiMsgRt.failMsgRtList.failMsgRtList != null) {
                    failedCounts += rsp.addMultiMsgRt.failMsgRtList.length;
                }
                if (rsp.addMultiMsgRt.dupMsgRtList.dupMsgRtList != null) {
                    duplicateCounts += rsp.addMultiMsgRt.dupMsgRtList.length;
                    successCounts += rsp.addMultiMsgRt.dupMsgRtList.length;
                }
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                // A full backup reads the next page from the database; a selective backup first
                // drops the acknowledged batch from backupMap and then sends the new head.
                if (isBackupAll == true) {
                    sendSingleAllRequest((String) invoker);
                }
                else {
                    subReqList((String) invoker);
                    sendSingleBatchRequest((String) invoker);
                }
                break;

            case error:
                Logger.e(TAG, "BackupMsg parseAddMultiMsgProg error: " + "invoker = "
                        + invoker + ", result = " + result);
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseAddMultiMsgProg McsError.stateError. "
                            + "No need to call back");
                    break;
                }
                // When doNotRetry returns false, nothing more is done for this response; only when
                // it returns true is the batch given up.
                if (!doNotRetry(request, false)) {
                    break;
                }
                else {
                    // The whole batch counts as failed, whatever its size.
                    failedCounts += ((AddMultiMsg) request).input.uniMsgs.length;

                    if (isBackupAll == true) {
                        // A full backup marks the page stored under the key; a selective backup
                        // builds failed nodes from the request's messages instead.
                        List<MsgNode> listTemp = backupMap.get(invoker);
                        if (listTemp != null) {
                            for (MsgNode m : listTemp) {
                                m.result = MsgNode.Result.fail;
                                callbackMsgNode.add(m);
                            }
                        }
                        callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                                getMcsParam());
                        sendSingleAllRequest((String) invoker);
                    }
                    else {
                        for (UniMsg m : uniMsg) {
                            MsgNode msgNode = new MsgNode();
                            DBHandler.getInstance().uniMsg2MsgNode(m, msgNode);
                            msgNode.id = m.oID;
                            msgNode.result = MsgNode.Result.fail;
                            callbackMsgNode.add(msgNode);
                        }
                        callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                                getMcsParam());
                        subReqList((String) invoker);
                        sendSingleBatchRequest((String) invoker);
                    }
                }
                break;
            // Any other event is forwarded unchanged with the current counts.
            default:
                callback(mcsEvent, result.mcsError, result.mcsDesc, getMcsParam());
                Logger.e(TAG, "BackMsg NO care sate: invoker = " + invoker + " mcsError = "
                        + result.mcsError + " , mcsDec = " + result.mcsDesc);
        }
    }

    /**
     * Handles the response for one MMS. A message with a non-zero deduplicate value or no upload
     * address is finished at once; otherwise its attachment is uploaded through DataTransfer, and
     * parseDataTransfer finishes it.
     */
    private void parseAddMsgRes(Object invoker, McsRequest request, McsEvent mcsEvent,
            AddMsgRes rsp) {
        switch (mcsEvent) {
            case success:
                initRetryTimes();
                // A missing result ends handling without counting the message or advancing the
                // channel.
                if (null == rsp.result) {
                    Logger.w(TAG, "BackupMsg parseAddMsgRes, error =" + " addMsgRes.result"
                            + " is null");

                    return;
                }
                int identical = rsp.result.deduplicate;
                duplicateCounts += identical;
                // Only a zero deduplicate value together with an upload address leads to the
                // upload; every other case takes the else branch and counts the MMS as stored.
                if ((identical == 0) && (rsp.result.upld != null)
                        && (rsp.result.upld.redirectionUrl != null)) {
                    Upld uploadInfo = rsp.result.upld;
                    // The channel's list head is the MMS just sent; its id is parsed as a long to
                    // read the attachment, so a non-numeric id throws NumberFormatException.
                    Long iD = Long.parseLong(backupMap.get(invoker).get(0).id);
                    byte[] stream = DBHandler.getInstance().getAttachment(iD);
                    // With no attachment bytes, the MMS is counted neither as success nor as
                    // failure, and the channel moves on.
                    if (stream == null || stream.length <= 0) {
                        Logger.i(TAG,
                                "BackupMsg upload mms ,and need upload attachment,"
                                        + " but get the attachment fail." + invoker);
                        nextGetUniMsgByID(invoker);
                        return;
                    }
                    Logger.i(TAG, "BackupMsg upload mms, and" + " need upload attachment"
                            + "\uff0cupload info: " + uploadInfo + ". " + invoker);
                    dataTransfer = new DataTransfer(invoker, this,
                            uploadInfo.redirectionUrl, "POST");

                    dataTransfer.setParam(uploadInfo, stream);
                    dataTransfer.init(invoker, this);
                    // The upload is prepared but sent and counted only while running.
                    if (status != McsStatus.running) {
                        Logger.i(TAG, "getUniMsg : the status is " + status);
                        return;
                    }
                    backupMsgNumReq++;
                    dataTransfer.send();
                }
                else {
                    // The MMS counts as stored; when deduplicated, it was already added to the
                    // duplicate total above.
                    successCounts++;
                    callbackMsgNode.clear();
                    MsgNode msgNodeTmp = backupMap.get(invoker).get(0);
                    msgNodeTmp.result = MsgNode.Result.success;
                    callbackMsgNode.add(msgNodeTmp);
                    Logger.i(TAG, "BackupMsg upload mms " + ",but need not upload attachment."
                            + invoker);
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                            getMcsParam());
                    nextGetUniMsgByID(invoker);
                }
                break;

            case error:
                Logger.e(TAG, "BackupMsg parseAddMsgRes error: " + "invoker = " + invoker
                        + ", result = " + result);
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. "
                            + "No need to call back");
                    break;
                }
                if (!doNotRetry(request, false)) {
                    break;
                }
                else {
                    // The MMS counts as failed and is reported; the channel then skips to its next
                    // message.
                    failedCounts++;
                    callbackMsgNode.clear();
                    MsgNode failedNode = backupMap.get(invoker).get(0);
                    failedNode.result = MsgNode.Result.fail;
                    callbackMsgNode.add(failedNode);
                    Logger.d(TAG, "BackupMsg upload mms , msgNode:"
                            + failedNode.toString());
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                            getMcsParam());
                    nextGetUniMsgByID(invoker);
                }
                break;

            default:
                callback(mcsEvent, result.mcsError, result.mcsDesc, getMcsParam());
                Logger.e(TAG, "BackMsg NO care sate: invoker = " + invoker + " mcsError = "
                        + result.mcsError + " , mcsDec = " + result.mcsDesc);
        }
    }

    /**
     * Advances a channel after an MMS. A full backup reads the next row from the database; a
     * selective backup drops the list head and sends the next entry as an MMS, because divideMsg
     * puts every MMS after the SMS. The last entry empties the list and raises success.
     */
    private void nextGetUniMsgByID(Object invoker) {
        if (isBackupAll) {
            sendSingleAllRequest((String) invoker);
            return;
        }
        List<MsgNode> tempMsgList = backupMap.get(invoker);
        if (tempMsgList.size() > 1) {
            backupMap.put((String) invoker, tempMsgList.subList(1, tempMsgList.size()));
            subSendMms((String) invoker, tempMsgList.get(1));
        }
        else {
            backupMap.put((String) invoker, new ArrayList<MsgNode>());
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    /**
     * Removes from a channel's list the batch that sendSingleBatchRequest sent by computing the
     * same cut. For example, 3 SMS then 2 MMS with requestNum 200 gives index 4, an MMS; the 3
     * leading SMS are found, tempNum becomes 2 and the list keeps the 2 MMS.
     */
    private void subReqList(String string) {
        List<MsgNode> tempMsgList = backupMap.get(string);

        boolean isOver = true;
        // An empty list means this channel is done; success is raised here only when every list in
        // backupMap is empty.
        if (tempMsgList.size() < 1) {
            for (String s : backupMap.keySet()) {
                if (backupMap.get(s).size() > 0) {
                    isOver = false;
                    break;
                }
            }
            if (isOver) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            return;
        }

        int tempNum = requestNum > tempMsgList.size() ? tempMsgList.size() : requestNum;
        tempNum -= 1;
        if (tempMsgList.get(tempNum).msgType == MsgNode.MsgType.mms) {
            int i = 0;
            for (MsgNode m : tempMsgList) {
                if (m.msgType == MsgNode.MsgType.mms) {
                    break;
                }
                i++;
            }
            tempNum = i - 1;
        }
        // When nothing is left after the cut, the key gets a new empty list instead of an empty
        // view.
        if (tempMsgList.size() > tempNum + 1) {
            List<MsgNode> temp = tempMsgList.subList(tempNum + 1, tempMsgList.size());
            backupMap.put(string, temp);
        }
        else {
            backupMap.put(string, new ArrayList<MsgNode>());
        }
    }

    /**
     * Finishes an MMS whose attachment was uploaded. The response counter is raised here for
     * success and error, because mcsCallback does not count DataTransfer responses.
     */
    private int parseDataTransfer(Object invoker, McsRequest request, McsEvent mcsEvent,
            McsParam param) {
        callbackMsgNode.clear();
        switch (mcsEvent) {
            case success:
                initRetryTimes();
                backupMsgNumResp++;
                successCounts++;
                Logger.i(TAG, "BackupMsg upload mms ,and" + " upload attachment successed."
                        + invoker);
                MsgNode msgNodeTmp = backupMap.get(invoker).get(0);
                msgNodeTmp.result = MsgNode.Result.success;
                callbackMsgNode.add(msgNodeTmp);
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                nextGetUniMsgByID(invoker);
                break;

            case error:
                backupMsgNumResp++;
                Logger.e(TAG, "BackupMsg parseDataTransfer error: " + "invoker = " + invoker
                        + ", result = " + result);
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseDataTransfer McsError.stateError. "
                            + "No need to call back");
                    break;
                }
                Logger.i(TAG, "BackupMsg upload mms ,but" + " upload attachment failed."
                        + invoker);
                // Only a final failure counts the MMS as failed and advances the channel;
                // otherwise just the response is counted.
                if (doNotRetry(request, false)) {
                    failedCounts++;
                    MsgNode failedNode = backupMap.get(invoker).get(0);
                    failedNode.result = MsgNode.Result.fail;
                    callbackMsgNode.add(failedNode);
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                            getMcsParam());
                    nextGetUniMsgByID(invoker);
                }
                break;
            default:
                callback(mcsEvent, result.mcsError, result.mcsDesc, getMcsParam());
                Logger.e(TAG, "BackMsg NO care sate: invoker = " + invoker + " mcsError = "
                        + result.mcsError + " , mcsDec = " + result.mcsDesc);
        }
        return 0;
    }

    /**
     * Copies the elements from min up to max into a new list, with max clamped to the list size; a
     * min at or past that bound gives an empty list, so a channel whose range starts beyond the
     * SMS gets none.
     */
    private synchronized List<MsgNode> cutList(List<MsgNode> tempRews, int min, int max) {
        List<MsgNode> requestsTemp = new ArrayList<MsgNode>();
        max = (tempRews.size() <= max) ? tempRews.size() : max;
        for (int j = min; j < max; j++) {
            MsgNode req = new MsgNode();
            req = tempRews.get(j);
            requestsTemp.add(req);
        }
        return requestsTemp;
    }

}
