/*
 * Counts messages for a caller, either in the cloud through a GetUniMsg request or in the local
 * message database, and reports the result through a MsgCallback. The constructor stores the
 * invoker, callback and type and creates the request. exec, once preExec allows it, picks a path
 * by type. The cloud path fills the request input and sends it, and the response comes back into
 * mcsCallback, which packs the total and unread counts. The local path counts synchronously and
 * reports success at once. Every event goes through callback, which updates the shared result and
 * status before it notifies the listener.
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
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgOutput;
import com.huawei.mcs.cloud.msg.request.GetUniMsg;
import com.huawei.tep.utils.Logger;

/**
 * 查询非草稿短信总数 短信总数 查询彩信总数
 */
public class SumMsg extends McsOperation
{

    /**
     * Receives every event that callback forwards; while it is null, status still changes but
     * nobody is notified.
     */
    private MsgCallback msgCallback = null;

    private static final String TAG = "SumMsg";

    /**
     * Chooses the branch in exec: 0 sends the cloud query, 1 counts the local database, and any
     * other value only logs a warning.
     */
    private int msgType;

    // 获取消息列表的请求
    private GetUniMsg mGetUniMsgReq;

    /**
     * 构造方法
     * 
     * @param invoker invoker
     * @param callback callback
     * @param type 0: 查询云端消息总数, 1: 查询本地消息总数
     */
    public SumMsg(Object invoker, MsgCallback callback, int type)
    {

        // If preInit refuses, init sets none of the fields, so the listener stays null and no
        // event reaches the caller.
        this.init(invoker, callback, type);
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent mcsEvent, McsParam param)
    {
        Logger.i(TAG, "mcsCallback, event = " + mcsEvent);
        // Keeps the request's result so later error, pause and cancel callbacks report the same
        // code and description.
        result = req.result;

        switch (mcsEvent)
        {
            case pendding:
                this.callback(mcsEvent, result.mcsError, result.mcsDesc, null);
                break;
            case success:
                // The cast holds because this operation registers itself as the callback of its
                // own GetUniMsg request.
                GetUniMsgOutput outputData = ((GetUniMsg) req).output;
                if (null != outputData)
                {
                    McsParam output = new McsParam();
                    
                    // Result layout is [total, unread]; for example, a response with count 120 and
                    // unrdMsgSum 7 gives {120, 7}. The local path uses the same layout with 0 as
                    // unread.
                    int[] intParam =
                    {
                            outputData.uniMsgSet.count, outputData.uniMsgSet.unrdMsgSum
                    };
                    output.paramInt = intParam;
                    this.callback(mcsEvent, result.mcsError, result.mcsDesc, output);
                }
                else
                {
                    // A success with no output is turned into an error, which also marks the
                    // operation failed inside callback.
                    this.callback(McsEvent.error, McsError.IllegalOutputParam, "Request.output is null", null);
                }
                break;
            case error:
                this.callback(mcsEvent, result.mcsError, result.mcsDesc, null);
                break;
            // Other events, such as progress, are not forwarded to the listener.
            default:
                break;
        }
        return 0;
    }

    /**
     * 启动方法
     */
    @Override
    public void exec()
    {
        Logger.i(TAG, "exec begin");
        // When preExec returns false, nothing is sent and no callback is made from here.
        if (!this.preExec())
        {
            Logger.d(TAG, "SumMsg preExec : false");
            return;
        }
        if(msgType == 0){
        	this.sendGetUniMsgReq(); // 发送请求
        }else if(msgType == 1){
        	// Local counting runs on the caller's thread and reports success before exec returns.
        	this.sumLocalMsg();
        }else{
        	 Logger.w(TAG, "SumMsg: the type param is invalid.");
        }
        
    }

    /**
     * 暂停方法
     */
    @Override
    public void pause()
    {
        Logger.i(TAG, "pause begin");
        if (!prePause())
        {
            return;
        }
        // Cancels the cloud request if one was created; the paused event is sent either way.
        if (mGetUniMsgReq != null)
        {
            mGetUniMsgReq.cancel();
        }
        this.callback(McsEvent.paused, result.mcsError, result.mcsDesc, null);
    }

    @Override
    public void cancel()
    {
        Logger.i(TAG, "cancel begin");
        if (!preCancel())
        {
            return;
        }
        if (mGetUniMsgReq != null)
        {
            mGetUniMsgReq.cancel();
        }
        this.callback(McsEvent.canceled, result.mcsError, result.mcsDesc, null);

    }

    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam param)
    {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error)
        {
            // A stateError is dropped completely: status is not changed and the listener hears
            // nothing.
            if (McsError.stateError == mcsError)
            {
                Logger.d(TAG, "mcsError = stateError, no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            // Status is updated before the listener is called, so a listener that reads the
            // operation already sees failed or succeed.
            status = McsStatus.failed;
        }
        if (mcsEvent == McsEvent.success)
        {
            status = McsStatus.succeed;
        }
        if (msgCallback != null)
        {
        	// param is non-null only for the success path; error, pending, paused and canceled
        	// events pass null.
        	msgCallback.msgCallback(mInvoker, this, mcsEvent, param, null);
        }
    }

    private void init(Object invoker, MsgCallback callback, int type)
    {
        if (!this.preInit())
        {
            return;
        }
        mInvoker = invoker;
        msgCallback = callback;
        msgType = type;
        // The request is created once and reused; sendGetUniMsgReq replaces its input and re-inits
        // it before each send.
        mGetUniMsgReq = new GetUniMsg(invoker, this);
    }
    private void sumLocalMsg()
    {
        // A missing key counts as "false", so MMS are included unless the setting is "true" (case
        // ignored), in which case only SMS are counted.
        String value = McsConfig.get("HiCloud_Msg_IgnorMMS");
        boolean ignorMMS = Boolean.valueOf(value == null ? "false" : value);
        int sum = ignorMMS ? DBHandler.getInstance().getTotalCount(DBHandler.MSG_SMS, null)
                : DBHandler.getInstance().getTotalCount(DBHandler.MSG_ALL, null);
        
        int[] intParam =
            {
        		sum, 0
            };
        McsParam param = new McsParam();
        param.paramInt = intParam;
        // The local path passes a null error and description; result is not touched because the
        // event is success.
        this.callback(McsEvent.success, null, null, param);
    }
    private void sendGetUniMsgReq()
    {
        Logger.d(TAG, "sendGetUniMsgReq begin");
        // Sends nothing unless the operation is running, for example after it was paused or
        // canceled.
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "sendGetUniMsgReq, curStatus is " + status);
            return;
        }
        GetUniMsgInput getInput = new GetUniMsgInput();
        getInput.account = McsConfig.get("user_account");
        getInput.bNum = -1;
        getInput.eNum = 0;
        String value = McsConfig.get("HiCloud_Msg_IgnorDraft");
        // Drafts are left out by default: a missing key gives "true" and ctlg "1,2". Only a value
        // other than "true" adds ",3", so "false" gives "1,2,3".
        boolean ignoreDraft = Boolean.valueOf(value == null ? "true" : value);
        getInput.ctlg = "1,2" + (ignoreDraft ? "" : ",3");
        getInput.lType = "0";
        getInput.numFlg = 2;
        getInput.srt = 0;
        getInput.dFlg = 0;
        getInput.rcv = "";
        getInput.threadFlag = 0;
        value = McsConfig.get("HiCloud_Msg_IgnorMMS");
        boolean ignorMMS = Boolean.valueOf(value == null ? "false" : value);
        // Reads the same MMS setting that sumLocalMsg uses, so the cloud and local counts agree on
        // whether MMS are included.
        getInput.mType = ignorMMS ? 1 : 5;
        getInput.impt = -1;


        mGetUniMsgReq.input = getInput;

        // Re-init binds the request to the current invoker and to this operation, so the response
        // arrives in mcsCallback.
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }
}
