/*
 * Restores messages from the cloud account to the device as a single shared operation. init takes
 * either explicit message nodes and contact numbers or, when both are null, a restore-all mode.
 * exec then pages through message lists with one reused GetUniMsg request, either across the whole
 * account after first fetching a total count, or per contact session taken from
 * RestoreMsgManager's queue. Each page goes to RestoreMsgManager to save SMS, while MMS ids are
 * fetched one at a time with GetUniMsgByID and, when needed, their attachments are downloaded with
 * DataTransfer. All requests report back through mcsCallback, and progress counters in
 * RestoreMsgManager.mMsgRestoreRes reach the app only when they change.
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
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.Base64;
import com.huawei.mcs.cloud.msg.base.mms.DataTransfer;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restoremsg.MsgRestoreResult.MsgValueType;
import com.huawei.mcs.cloud.msg.operation.restoremsg.RestoreMsgManager;
import com.huawei.mcs.cloud.msg.operation.restoremsg.RestoreMsgTask;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.mcs.cloud.msg.request.GetUniMsgByID;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton operation whose state persists between exec, pause and resume, so every field below is
 * reset in init and not in the constructor.
 */
public class RestoreMsg extends McsOperation {
    private static final String TAG = "RestoreMsg";

    private MsgNode[] mMsgNodes;

    private String[] mMsgContacts;

    private List<MsgNode> callbackMsgNodes = new ArrayList<MsgNode>();

    private MsgCallback msgCallback;

    /**
     * Offset from the first to the last position of one page, not the page size: a page asks for
     * positions curMsgPos..curMsgPos+getUniMsgNumMaxOnce, and a full page holds
     * getUniMsgNumMaxOnce + 1 messages. With SmsBackupBatchCount 200 this is 199, so the first
     * page covers 1..200.
     */
    private int getUniMsgNumMaxOnce = 200;

    // 彩信附件Request
    private DataTransfer mDataTransferReq;

    // 获取不带附件彩信的Request
    private GetUniMsgByID mGetUniMsgByIDReq;

    // 获取SMS和MMS消息体的Request
    private GetUniMsg mGetUniMsgReq;

    /**
     * MMS whose attachment is being downloaded by mDataTransferReq; doParseDataTransferResult
     * saves the decoded attachment against it.
     */
    private UniMsg uniMsg;

    // 是否对所有短信和彩信进行回复
    private boolean isRestoreAll = false;

    // 是否恢复附件
    private boolean isRestoreAttache = false;

    /**
     * 1-based start position of the next page; it advances by the number of messages received and
     * resets to 1 for each new contact.
     */
    private int curMsgPos = 1;

    /**
     * -1 means the restore-all total has not been fetched yet, which makes start and resume send a
     * count request first; getUniMsgContactNext sets it to 0.
     */
    private int totalMsgNum = -1;

    // ----------------------------------------------------------------------------
    // 从config获取的配置信息
    // 是否忽略草稿信息

    private boolean isIgnoreDraftConfig;

    // 是否忽略彩信
    private boolean isIgnoreMMSConfig;

    // 是否全部下载完成，便于Callback信息

    private boolean isDownloadAllFinished = false;

    private static RestoreMsg mRestoreMsgConstant = null;

    private RestoreMsg() {

    }

    /**
     * Creates the instance lazily and registers it with McsTask only on first creation;
     * synchronized so concurrent callers cannot create two instances.
     */
    public static synchronized RestoreMsg getInstance() {
        if (mRestoreMsgConstant == null) {
            mRestoreMsgConstant = new RestoreMsg();
            McsTask.append(mRestoreMsgConstant);
        }
        return mRestoreMsgConstant;
    }

    // ----------------------------------------------------------------------------
    public void init(Object invoker, MsgNode[] msgNodes, String[] msgContacts,
        MsgCallback msgCallback) {
        // When the base class refuses initialisation, the previous run's state is left untouched.
        if (!preInit()) {
            return;
        }

        this.mInvoker = invoker;
        this.mMsgNodes = msgNodes;
        this.mMsgContacts = msgContacts;
        this.msgCallback = msgCallback;

        isStartRestoreMsg = false;
        isDownloadAllFinished = false;
        initConfigValues();
        // Registers restoreManagerCallback so progress inside RestoreMsgManager also reaches
        // callbackToApp.
        RestoreMsgManager.init(restoreManagerCallback);
        // A negative total makes getCallbackEvent report progress until real counts are known.
        RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, -1);
        isRestoreAttache = false;
        curMsgPos = 1;
        totalMsgNum = -1;
        mDataTransferReq = null;
        curRestoreMmsID = null;

        // Both list requests are created per init and then reused for every page and every MMS id;
        // each send only swaps in a new input.
        mGetUniMsgReq = new GetUniMsg(invoker, this);
        mGetUniMsgByIDReq = new GetUniMsgByID(invoker, this);
        // Only sets restore-all on; initInputValues recomputes the flag from the same inputs when
        // the restore actually starts.
        if (mMsgNodes == null && mMsgContacts == null) {
            isRestoreAll = true;
        }
        // Cleared on every init, so option must be called after init for a lock filter to apply.
        locked = "";
    }

    /**
     * Raw filter text from option; sendGetUniMsgReq parses it as an integer into impt, and empty
     * means impt stays -1.
     */
    private String locked;

    @Override
    public void option(Map<String, String> paraMap) {
        if (!preInit()) {
            Logger.i(TAG, "do restoreMsg option failed , curStatus is " + status);
            return;
        }

        // A null, empty or lock-less map keeps the current value instead of clearing it.
        if (null == paraMap || paraMap.isEmpty() || !paraMap.containsKey("locked")) {
            return;
        }
        locked = paraMap.get("locked");
    }

    /**
     * After the first exec, later execs resume instead, so initInputValues does not re-add nodes
     * or reset the total.
     */
    private boolean isStartRestoreMsg;

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }

        // Cancel clears both inputs and the restore-all flag, so exec after cancel without a new
        // init stops here.
        if (mMsgNodes == null && mMsgContacts == null && !isRestoreAll) {
            Logger.d(TAG,
                "RestoreMsg, msgNodes is null and msgContacts is null and isRestoreAll is false, so no msg need to deal with.");
            return;
        }

        RestoreMsgManager.enableSmsResore();

        if (!isStartRestoreMsg) {
            startRestoreMsg();
        } else {
            resumeRestoreMsg();
        }
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        if (null != mGetUniMsgReq) {
            mGetUniMsgReq.cancel();
        }

        if (null != mGetUniMsgByIDReq) {
            mGetUniMsgByIDReq.cancel();
            // The MMS id is kept while an attachment download is in flight, because resume resends
            // that same download; otherwise it is cleared so the duplicate check in getUniMsgByID
            // does not block re-requesting the interrupted MMS.
            if (!isRestoreAttache) {
                curRestoreMmsID = null;
            }
        }

        if (null != mDataTransferReq) {
            mDataTransferReq.cancel();
        }

        RestoreMsgManager.disableSmsResore();
        callbackToApp(McsEvent.paused);
    }

    @Override
    public void hangup() {
        Logger.d(TAG, "RestoreMsg status turn to pendding.");
        super.hangup();
        // Clears the in-progress MMS id so that, once running again, the same id can be requested
        // without the duplicate check skipping it.
        curRestoreMmsID = null;
        NetMonitor.refresh(true);
    }

    @Override
    public void cancel() {
        Logger.d(TAG, "RestoreMsg begin cancel");
        if (!preCancel()) {
            return;
        }
        // The canceled event is sent before the requests are cancelled and the inputs cleared.
        callbackToApp(McsEvent.canceled);

        if (null != mGetUniMsgReq) {
            mGetUniMsgReq.cancel();
        }

        if (null != mGetUniMsgByIDReq) {
            mGetUniMsgByIDReq.cancel();
        }

        RestoreMsgManager.disableSmsResore();

        cleanParam();
    }

    private void startRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, startRestoreMsg");
        isStartRestoreMsg = true;

        // 1. Begin cal local data md5 value
        RestoreMsgManager.calLocalMsgMd5(isIgnoreMMSConfig);

        // 2. Init some input params
        initInputValues();

        if (isRestoreAll) {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            // 下载全量消息列表，总数未知时先获取总数
            if (totalMsgNum == -1) {
                getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            // 按号码消息列表下载
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            // Requests the first page for the head contact; autoSaveMsg2DB then saves any SMS
            // already queued from explicit nodes and starts the first MMS request.
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
                RestoreMsgManager.getCurContactSession());
            autoSaveMsg2DB();
        }
    }

    private void autoSaveMsg2DB() {
        Logger.i(TAG, "RestoreMsg, autoSaveMsg2DB");
        RestoreMsgManager.saveSMSMsg2DB();
        getUniMsgByID(RestoreMsgManager.getCurMMSMsg());
    }

    private void resumeRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, resumeRestoreMsg");
        // Resends the interrupted attachment download on the kept DataTransfer object before
        // listing continues.
        if (isRestoreAttache) {
            if (mDataTransferReq != null) {
                mDataTransferReq.send();
            }
        }

        // Listing continues from the saved curMsgPos, so pages fetched before the pause are not
        // requested again.
        if (isRestoreAll) {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            // 下载全量消息列表，总数未知时先获取总数
            if (totalMsgNum == -1) {
                getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            // 按号码消息列表下载
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
                RestoreMsgManager.getCurContactSession());
            autoSaveMsg2DB();
        }
    }

    private void cleanParam() {
        mMsgNodes = null;
        mMsgContacts = null;
        isRestoreAll = false;
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        Logger.d(TAG, "RestoreMsg, callback EVENT = " + event);
        if (event == McsEvent.error) {
            // stateError is dropped without touching result or calling the app.
            if (mcsError == McsError.stateError) {
                Logger.e(TAG, "RestoreMsg, callback, event = error, mcsError = stateError. no need to callback");
                return;
            }

            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        callbackToApp(event);
    }

    /**
     * Synchronized because it is reached from request callbacks and from RestoreMsgManager's
     * callback. paramInt carries, in order: total, finished, failed, duplicate, succeeded, local
     * total and local calculated counts.
     */
    private synchronized void callbackToApp(McsEvent event) {
        McsParam param = new McsParam();
        param.paramInt = new int[] {
            RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getFailMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getDupMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getSucMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getLocalTotalMsgNum(),
            RestoreMsgManager.mMsgRestoreRes.getLocalCalMsgNum()
        };

        Logger.i(TAG, "RestoreMsg, callbackToApp, event = " + event + ", restoreInfo = "
            + RestoreMsgManager.mMsgRestoreRes);

        if (event == McsEvent.success) {
            status = McsStatus.succeed;
        } else if (event == McsEvent.error) {
            if (McsError.stateError != result.mcsError) {
                status = McsStatus.failed;
            }
        } else if (event == McsEvent.pendding) {
            status = McsStatus.pendding;
        }

        // Delivered only when the status, finished count or local calculated count differs from
        // the last delivered values. A repeated event with the same numbers, including paused,
        // canceled or error, is dropped, and the snapshot is updated only when a callback is sent.
        if (isNeedCallbackToApp()) {
            curMcsStatusTmp = status;
            curFinishMsgNumTmp = RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum();
            curCalMsgNumTmp = RestoreMsgManager.mMsgRestoreRes.getLocalCalMsgNum();

            msgCallback.msgCallback(mInvoker, this, event, param,
                callbackMsgNodes.toArray(new MsgNode[callbackMsgNodes.size()]));
        }
    }

    private McsStatus curMcsStatusTmp;

    private int curFinishMsgNumTmp;

    private int curCalMsgNumTmp;

    private boolean isNeedCallbackToApp() {
        if (curMcsStatusTmp != status
            || curFinishMsgNumTmp != RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum()
            || curCalMsgNumTmp != RestoreMsgManager.mMsgRestoreRes.getLocalCalMsgNum()) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether the restore is complete. A negative total always means progress.
     */
    private McsEvent getCallbackEvent() {
        if (RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() < 0) {
            return McsEvent.progress;
        }

        Logger.d(TAG, "RestoreMsg, getCallbackEvent, " + "isDownloadAllFinished = "
            + isDownloadAllFinished + ", smsTaskQueueSize = " + RestoreMsgTask.getSmsTaskQueueSize()
            + ", isLoopFinished = " + RestoreMsgTask.isLoopFinished() + ", mmsQueueSize = "
            + RestoreMsgManager.getMmsQueueSize());

        // Done only when listing is over (restore-all reached the end, or in contact mode no
        // contact remains), no SMS task is queued, the task loop has finished and no MMS is
        // queued.
        if ((isDownloadAllFinished || (!isRestoreAll && RestoreMsgManager.getContactQueueSize() == 0))
            && RestoreMsgTask.getSmsTaskQueueSize() == 0
            && RestoreMsgTask.isLoopFinished()
            && RestoreMsgManager.getMmsQueueSize() == 0) {
            // The total is aligned to the finished count so the app sees a complete ratio; for
            // example total 500 with 480 finished becomes total 480.
            if (RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() != RestoreMsgManager.mMsgRestoreRes
                .getFinishMsgNum()) {
                RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType,
                    RestoreMsgManager.mMsgRestoreRes.getFinishMsgNum());
            }
            return McsEvent.success;
        }
        return McsEvent.progress;
    }

    // 将输入的消息id信息初始化到内存里面
    private void initInputValues() {
        Logger.i(TAG, "RestoreMsg, initInputValues");
        // In restore-all mode the total stays 0 here until the count response replaces it.
        RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, 0);
        if (mMsgNodes == null && mMsgContacts == null) {
            isRestoreAll = true;
        } else {
            isRestoreAll = false;
            if (null != mMsgNodes) {
                RestoreMsgManager.addMsgNodes(mMsgNodes);
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.totalMsgNumType, mMsgNodes.length);
            }

            if (mMsgContacts != null && ListMsgSessionCache.isHaveNum()) {
                for (String msgContact : mMsgContacts) {
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.totalMsgNumType,
                        ListMsgSessionCache.map.get(msgContact) == null ? 0
                            : ListMsgSessionCache.map.get(msgContact));
                    RestoreMsgManager.addContactSession(msgContact);
                }
            }
        }
    }

    // 从config配置文件获取配置信息
    private void initConfigValues() {
        Logger.i(TAG, "RestoreMsg, initConfigValues");
        // Integer.parseInt throws if SmsBackupBatchCount is missing or not numeric; one is
        // subtracted to get the inclusive end offset.
        getUniMsgNumMaxOnce = Integer.parseInt(McsConfig.get("SmsBackupBatchCount")) - 1;
        // Drafts are ignored and MMS included unless the config says otherwise.
        isIgnoreDraftConfig = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true" : McsConfig.get("HiCloud_Msg_IgnorDraft"));
        isIgnoreMMSConfig = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig.get("HiCloud_Msg_IgnorMMS"));
        initRetryTimes();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // result is copied from the request before any check, so later handlers and callbackToApp
        // read this request's error.
        result = request.result;
        // While pending, every request result is dropped; the pending event itself is forwarded
        // once, in the next branch.
        if (McsStatus.pendding == status) {
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }
        if (event == McsEvent.pendding) {
            callback(event, result.mcsError, result.mcsDesc, null);
            return 0;
        }
        if (request instanceof GetUniMsg) {
            doParseGetUniMsgResult(request, event);
        } else if (request instanceof GetUniMsgByID) {
            doParseGetUniMsgByIDResult(request, event);
        } else if (request instanceof DataTransfer) {
            doParseDataTransferResult(request, event);
        }
        return 0;
    }

    private void doParseGetUniMsgResult(McsRequest request, McsEvent event) {
        Logger.i(TAG, "doParseGetUniMsgResult, event = " + event + ", requestID = "
            + request.curReqestID + ", isRestoreAll = " + isRestoreAll);
        switch (event) {
            case success:
                if (isRestoreAll) {
                    doParseGetUniMsgResultAllSuc(request);
                } else {
                    doParseGetUniMsgResultContactSuc(request);
                }
                break;
            case error:
                // 终止状态，不处理
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                } else {
                    doParseGetUniMsgResultFail(request);
                }
                break;
            default:
                break;
        }
    }

    private void doParseGetUniMsgResultFail(McsRequest request) {
        Logger.e(TAG, "doParseGetUniMsgResultFail: requestID = " + request.curReqestID + ", result = "
            + result);
        // Returns early when doNotRetry(request, false) is false; only otherwise is the page
        // treated as lost.
        if (!doNotRetry(request, false)) {
            return;
        }
        if (isRestoreAll) {
            // 如果totalMsgNum = -1，直接回调错误
            if (-1 == totalMsgNum) {
                callbackToApp(McsEvent.error);
            } else {
                // 剩余消息数不超过一批时，全部计为失败并结束下载
                int tmp = RestoreMsgManager.mMsgRestoreRes.getTotalMsgNum() - curMsgPos;
                if (tmp > getUniMsgNumMaxOnce) {
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,
                        getUniMsgNumMaxOnce + 1);
                    // 超过一批时，跳过失败的这一批，先回调消息然后获取下一批
                    curMsgPos = curMsgPos + getUniMsgNumMaxOnce + 1;
                    callbackToApp(getCallbackEvent());
                    getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
                } else {
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType,
                        tmp + 1);
                    isDownloadAllFinished = true;
                    callbackToApp(getCallbackEvent());
                }
            }
        } else {
            // In contact mode a failed page abandons the rest of that contact and moves to the
            // next one.
            getUniMsgContactNext();
        }
    }

    // 批量获取号码列表中的短信回调
    private void doParseGetUniMsgResultContactSuc(McsRequest request) {
        Logger.i(TAG, "doParseGetUniMsgResultContactSuc, requestID = " + request.curReqestID);
        UniMsg[] uniMsgs = ((GetUniMsg)request).output.uniMsgSet.msgLst;

        // 该号码没有消息，处理下一个号码
        if (uniMsgs == null) {
            getUniMsgContactNext();
            return;
        }

        RestoreMsgManager.addMsgNodes(uniMsgs);
        // 先保存消息，确保新消息添加到队列里
        autoSaveMsg2DB();
        // 保存后再回调，确保回调的消息是完整的
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);

        Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length  = " + uniMsgs.length);
        // Only a full page can be followed by more messages; any shorter page ends this contact.
        if (uniMsgs.length == getUniMsgNumMaxOnce + 1) {
            Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length == getUniMsgNumMaxOnce "
                + (uniMsgs.length));
            curMsgPos = curMsgPos + uniMsgs.length;
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
                RestoreMsgManager.getCurContactSession());
        } else {
            getUniMsgContactNext();
        }
    }

    // 批量获取全量短信回调
    private void doParseGetUniMsgResultAllSuc(McsRequest request) {
        Logger.i(TAG, "doParseGetUniMsgResultAllSuc, requestID = " + request.curReqestID);
        GetUniMsg getUniMsg = (GetUniMsg)request;

        // 是否是获取总数的请求
        boolean isOnlyGetTotal = (getUniMsg.input.numFlg == 2);
        if (isOnlyGetTotal) {
            totalMsgNum = getUniMsg.output.uniMsgSet.count;
            RestoreMsgManager.mMsgRestoreRes.setResultValue(MsgValueType.totalMsgNumType, totalMsgNum);
            // Listing starts at curMsgPos, which is still 1 on a first start or the saved position
            // on resume.
            getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
        } else {
            UniMsg[] uniMsgs = getUniMsg.output.uniMsgSet.msgLst;

            // 没有更多消息时，保存已有的短信并结束下载
            if (uniMsgs == null || uniMsgs.length == 0) {
                autoSaveMsg2DB();

                isDownloadAllFinished = true;
                callbackToApp(getCallbackEvent());
                return;
            }

            RestoreMsgManager.addMsgNodes(uniMsgs);
            // 先保存消息，确保新消息添加到队列里
            autoSaveMsg2DB();

            // 保存后再回调，确保回调的消息是完整的
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);
            // Advances by the number of messages received rather than the requested span, so a
            // short page still moves forward correctly.
            curMsgPos += uniMsgs.length;
            getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
        }
    }

    // 获取不带附件的彩信MMS的回调

    private void doParseGetUniMsgByIDResult(McsRequest request, McsEvent event) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDResult, event = " + event + ", requestID = "
            + request.curReqestID);
        switch (event) {
            case success:
                // Resets the retry counter so the next MMS begins with a full retry allowance.
                initRetryTimes();
                doParseGetUniMsgByIDSuc(request);
                break;

            case error:
                Logger.e(TAG, "RestoreMsg parseMmsResult error: invoker = " + mInvoker + ", result = "
                    + result);

                // 终止状态，不处理
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                } else {
                    if (!doNotRetry(request, false)) {
                        break;
                    }
                    // Without retry, the MMS counts as both failed and finished, and the queue
                    // moves on.
                    uniMsg = null;
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
                    callbackToApp(getCallbackEvent());
                    getUniMsgByIDNext();
                }
                break;

            default:
                // Other events are forwarded with httpCode used as the description.
                callback(event, result.mcsError, result.httpCode, null);
                Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = "
                    + result.mcsError + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    private void doParseGetUniMsgByIDSuc(McsRequest request) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDSuc, requestID = " + request.curReqestID);
        GetUniMsgByID getUniMsgByID = (GetUniMsgByID)request;
        // An inline attachment is saved at once and the queue advances without a second request.
        if (getUniMsgByID.output.attachment != null) {
            // 直接从返回的结果里面获取即可
            uniMsg = getUniMsgByID.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            byte[] attch = getUniMsgByID.output.attachment;
            RestoreMsgManager.saveMMSMsg2DB(uniMsg, attch);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();
        } else {
            // 从url获取
            MsgCtn[] ctnLst = getUniMsgByID.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.ctnLst;
            // With no content URL the MMS cannot be downloaded; it counts as failed and finished
            // and the next MMS is requested.
            if (ctnLst == null || ctnLst.length <= 0 || StringUtil.isNullOrEmpty(ctnLst[0].url)) {
                Logger
                    .e(TAG,
                        "RestoreMsg download mms attach, but donot get the url from server by GetUniMsgByID, the mms :"
                            + getUniMsgByID.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.toString());
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
                RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
                getUniMsgByIDNext();
                return;
            }
            // Kept for doParseDataTransferResult, which saves the attachment against this message.
            uniMsg = getUniMsgByID.output.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            sendDataTransferReq(ctnLst[0].url);
            Logger.d(TAG, "RestoreMsg download attachment, uniMsg:" + uniMsg.toString());
        }
    }

    // 获取彩信附件的回调
    private void doParseDataTransferResult(McsRequest request, McsEvent event) {
        switch (event) {
            case success:
                initRetryTimes();
                // The downloaded body is Base64 text and is decoded with the NO_WRAP flag before
                // saving.
                byte[] attch = Base64.decode(request.byteData, android.util.Base64.NO_WRAP);
                RestoreMsgManager.saveMMSMsg2DB(uniMsg, attch);
                callbackToApp(getCallbackEvent());
                getUniMsgByIDNext();
                break;

            case error:
                Logger.e(TAG, "RestoreMsg parseDataTransfer error: invoker = " + mInvoker + ", result = "
                    + result);

                // 终止状态，不处理
                if (result.mcsError == McsError.stateError) {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                } else {
                    if (!doNotRetry(request, false)) {
                        break;
                    }
                    uniMsg = null;
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
                    RestoreMsgManager.mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
                    callbackToApp(getCallbackEvent());
                    getUniMsgByIDNext();
                }
                break;

            default:
                callback(event, result.mcsError, result.httpCode, null);
                Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = "
                    + result.mcsError + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    private void getUniMsgAll(int bNum, int eNum) {
        Logger.i(TAG, "RestoreMsg, getUniMsgAll, bNum = " + bNum + ", eNum = " + eNum);
        // Empty recipient and threadFlg 0 list the whole account; numFlg 0 asks for messages
        // rather than a count.
        sendGetUniMsgReq("", 0, 0, bNum, eNum);
    }

    private void getUniMsgAllCount() {
        Logger.i(TAG, "RestoreMsg, getUniMsgAllCount");
        // Count request: numFlg 2 with bNum -1 and eNum 0; the reply's count becomes totalMsgNum.
        sendGetUniMsgReq("", 0, 2, -1, 0);
    }

    private void getUniMsgContact(int bNum, int eNum, String msgContact) {
        Logger.d(TAG, "RestoreMsg, getUniMsgContact, bNum = " + bNum + ", eNum = " + eNum
            + ", msgContact = " + msgContact);
        // A null contact means the contact queue is empty, so the current state, possibly success,
        // is reported instead of a request.
        if (msgContact == null) {
            callbackToApp(getCallbackEvent());
            return;
        }
        sendGetUniMsgReq(msgContact, 1, 0, bNum, eNum);
    }

    /**
     * Drops the finished head contact and restarts paging at position 1 for the next one.
     */
    private void getUniMsgContactNext() {
        Logger.i(TAG, "RestoreMsg, getUniMsgContactNext");
        RestoreMsgManager.removeCurContactSession();
        curMsgPos = 1;
        totalMsgNum = 0;
        getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
            RestoreMsgManager.getCurContactSession());
    }

    private void sendGetUniMsgReq(String rcv, int threadFlg, int numFlg, int bNum, int eNum) {
        Logger.i(TAG, "RestoreMsg, sendGetUniMsgReq, bNum = " + bNum + ", eNum = " + eNum
            + ", threadFlg = " + threadFlg + ", rcv = " + rcv);
        // Outside the running state the request is not sent; resume later restarts from the saved
        // curMsgPos.
        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg, sendGetUniMsgReq, curStatus is " + status);
            return;
        }
        GetUniMsgInput getUniMsgInput = new GetUniMsgInput();
        getUniMsgInput.account = McsConfig.get("user_account");
        getUniMsgInput.bNum = bNum;
        getUniMsgInput.eNum = eNum;
        // The catalogue list gains a third entry only when drafts are not ignored.
        getUniMsgInput.ctlg = "1,2" + (isIgnoreDraftConfig ? "" : ",3");
        getUniMsgInput.lType = "0";
        getUniMsgInput.numFlg = numFlg;
        getUniMsgInput.srt = 0;
        getUniMsgInput.dFlg = 0;

        getUniMsgInput.rcv = rcv;
        getUniMsgInput.threadFlag = threadFlg;
        // The message-type filter switches between two server values depending on the ignore-MMS
        // config.
        getUniMsgInput.mType = isIgnoreMMSConfig ? 1 : 5;
        if (threadFlg == 1) {
            getUniMsgInput.snd = McsConfig.get("user_account");
        }

        getUniMsgInput.impt = -1;
        if (!StringUtil.isNullOrEmpty(locked)) {
            // Integer.valueOf throws NumberFormatException if locked is not numeric.
            getUniMsgInput.impt = Integer.valueOf(locked);
        }

        mGetUniMsgReq.input = getUniMsgInput;
        // Rebinds the reused request to the current invoker before each send.
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }

    /**
     * Removes the head MMS from the queue and requests the next one; the in-progress id is cleared
     * first so the next id is not treated as a duplicate.
     */
    private void getUniMsgByIDNext() {
        Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext");
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext, curStatus is " + status);
            return;
        }
        isRestoreAttache = false;
        curRestoreMmsID = null;
        RestoreMsgManager.removeCurMMSMsg();
        // 最开始就判断是否mms队列为空，这样如果有剩余的，就一直处理下去
        getUniMsgByID(RestoreMsgManager.getCurMMSMsg());
    }

    /**
     * MMS id whose GetUniMsgByID request or attachment download is currently in flight.
     */
    private String curRestoreMmsID;

    /**
     * @param mmsMsgID
     *            获取不带附件信息的彩信
     */
    private void getUniMsgByID(String mmsMsgID) {
        Logger.i(TAG, "RestoreMsg, getUniMsgByID, mmsMsgID = " + mmsMsgID + ", mmsTaskQueue.size = "
            + RestoreMsgManager.getMmsQueueSize());
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByID : the status is " + status);
            return;
        }
        // A null id means the MMS queue is empty, so the current state is reported instead.
        if (mmsMsgID == null) {
            callbackToApp(getCallbackEvent());
            return;
        }
        // 同一条彩信正在恢复时不重复请求

        if (curRestoreMmsID != null && curRestoreMmsID.equals(mmsMsgID)) {
            Logger.d(TAG, "RestoreMsg, mmsMsgID is restoring, mmsMsgID = " + mmsMsgID);
            return;
        }

        curRestoreMmsID = mmsMsgID;
        GetUniMsgByIDInput input = new GetUniMsgByIDInput();
        input.account = McsConfig.get("user_account");
        input.msgID = mmsMsgID;
        mGetUniMsgByIDReq.input = input;
        mGetUniMsgByIDReq.init(mInvoker, this);
        mGetUniMsgByIDReq.send();
    }

    /**
     * @param url
     *            恢复彩信附件
     */
    private void sendDataTransferReq(String url) {
        Logger.i(TAG, "RestoreMsg, sendDataTransferReq, url = " + url);
        if (status != McsStatus.running) {
            Logger.i(TAG, "parseMmsResult Download mms attache, but status is " + status);
            return;
        }
        // A new DataTransfer is created for each attachment and kept so pause can cancel it and
        // resume can send it again.
        mDataTransferReq = new DataTransfer(mInvoker, this, url, "GET");
        mDataTransferReq.init(mInvoker, this);
        isRestoreAttache = true;
        mDataTransferReq.send();
    }

    /**
     * Invoked by RestoreMsgManager as its saves progress; it only recomputes the event and
     * notifies the app.
     */
    private McsCallback restoreManagerCallback = new McsCallback() {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            callbackToApp(getCallbackEvent());
            return 0;
        }
    };
}
