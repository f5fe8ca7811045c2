/*
 * Deletes a user's messages on the server by driving one reused MgtMessageInfo request in a loop.
 * exec calls deleteContacts, which picks the next request in a fixed order: all messages when both
 * targets are null, then batches of up to 200 message IDs, then contact groups. Each success trims
 * the finished batch and calls deleteContacts again, until nothing is left and a success event
 * ends the run. Counters and nodes are reported to the MsgCallback.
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
import com.huawei.mcs.cloud.msg.data.mgtmessageinfo.MgtMessageInfoReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.MgtMessageInfo;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeleteMsg extends McsOperation {
    private static final String TAG = "DeleteMsg";

    private MsgCallback msgCallback;

    /**
     * Nodes already handled, each marked with its result. getprogressNode lists them ahead of the
     * pending nodes.
     */
    private List<MsgNode> msgNodesProges = new ArrayList<MsgNode>();

    private MgtMessageInfo mgtMessageInfoReq;

    private boolean mRecyFlag;

    /**
     * Pending nodes. cutMgtMsgNodeArray drops the handled front batch, and an empty array (not
     * null) means all are done.
     */
    private MsgNode[] msgNodes;

    /**
     * 短彩信的会话列表
     */
    private String[] msgContacts;

    /**
     * Pending contact groups, each holding one contact or several joined by blank lines. The front
     * group is sent next and removed once it succeeds.
     */
    private List<String> msgContactGroup;

    private int mgtMessageNum = 20; // 每个会话组最多包含的会话数量

    private int mgtMsgNodeNum = 200; // 每次调用MgtMessageInfo时messageID参数的长度

    /**
     * 需要删除的短彩信全部数量
     */
    private int msgTotalNum = 0;

    /**
     * 执行删除短彩信成功数量
     */
    private int msgSuccNum = 0;

    /**
     * Message-count threshold for one contact group. init replaces it with the
     * HiCloud_Msg_DelSessionMsgs config value.
     */
    private int sessionMsgNumOnce = 500;

    // 会话请求总数量
    private int sessionTotalNum = 0;

    // MgtMessageInfo时成功删除的会话数量
    private int sessionSuccNum = 0;

    // MgtMessageInfo返回错误200000206时的最大重试次数
    private AtomicInteger deleteSessionMax = new AtomicInteger();

    /**
     * 删除信息接口
     */
    public DeleteMsg(Object invoker, MsgNode[] msgNodes, String[] msgContacts, boolean recyFlag, MsgCallback callback) {
        init(invoker, msgNodes, msgContacts, recyFlag, callback);
    }

    public void init(Object invoker, MsgNode[] msgNodes, String[] msgContacts, boolean recyFlag, MsgCallback callback) {
        // If preInit returns false, init leaves every field unchanged.
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.msgNodes = msgNodes;
        this.msgContacts = msgContacts;
        this.mRecyFlag = recyFlag;
        this.msgCallback = callback;

        // The threshold must be read before initContactGroup, because the grouping uses it.
        sessionMsgNumOnce = (Integer) McsConfig.getObject("HiCloud_Msg_DelSessionMsgs");
        initRetryTimes();
        initContactGroup();
        msgNodesProges.clear();
        msgTotalNum = (msgNodes == null) ? 0 : msgNodes.length;
        msgSuccNum = 0;
        sessionTotalNum = (msgContacts == null) ? 0 : msgContacts.length;
        sessionSuccNum = 0;

        // One request object is created here and reused for every batch. deleteContacts gives it
        // fresh input and re-inits it before each send.
        mgtMessageInfoReq = new MgtMessageInfo(invoker, this);
    }

    /**
     * 初始化删除联系人会话组参数
     */
    private void initContactGroup() {
        // Groups are capped at 20 contacts and by the threshold. A negative cached count is
        // replaced by the threshold, which puts that contact in a group of its own.
        if (CommonUtil.isStrArrayNullOrEmpty(msgContacts)) {
            Logger.d(TAG, "initContactGroup, no msgContacts");
            return;
        }

        List<ContactNumBean> datas = new ArrayList<ContactNumBean>();
        msgContactGroup = new ArrayList<String>();
        int curMsgContactNum = 0; // 当前会话组的总数量
        int msgContactsCount = 0; // 当前会话组的会话数量
        for (String contact : msgContacts) {
            ContactNumBean numBean = new ContactNumBean();
            numBean.contactID = contact;
            numBean.msgNum = ListMsgSessionCache.getValue(contact);
            if (numBean.msgNum < 0) {
                numBean.msgNum = sessionMsgNumOnce;
            }
            datas.add(numBean);
        }
        // Worked example, threshold 500, counts A=100, B=200, C=300, D=600. A starts a group at
        // 100 and B joins, making 300. C would bring it to 600, so "A\n\nB" is closed and C starts
        // a new group. D at 600 goes alone, and the final flush adds C, giving the groups A+B, D,
        // C.
        Collections.sort(datas);

        StringBuffer sb = new StringBuffer();
        for (ContactNumBean curBean : datas) {
            Logger.d(TAG, "initContactGroup, <" + curBean.contactID + ", " + curBean.msgNum + ">"
                    + ", curMsgContactNum = " + curMsgContactNum + ", sessionMsgNumOnce = " + sessionMsgNumOnce);
            if (curBean.msgNum >= sessionMsgNumOnce) {
                msgContactGroup.add(curBean.contactID);
            } else if ((curBean.msgNum + curMsgContactNum >= sessionMsgNumOnce) || (msgContactsCount >= mgtMessageNum)) {
                msgContactGroup.add(sb.toString());
                sb = new StringBuffer(curBean.contactID);
                curMsgContactNum = curBean.msgNum;
                msgContactsCount = 1;
            } else {
                if (sb.length() > 0) {
                    sb.append("\n\n");
                    sb.append(curBean.contactID);
                } else {
                    sb.append(curBean.contactID);
                }
                curMsgContactNum += curBean.msgNum;
                msgContactsCount++;
            }
        }
        // Adds the last open group, which the loop itself never adds.
        if (sb.length() > 0) {
            msgContactGroup.add(sb.toString());
        }

        for (String group : msgContactGroup) {
            Logger.d(TAG, "initContactGroup, msgContactGroup: " + group);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void exec() {
        if (!preExec()) {
            Logger.d(TAG, "DeleteMsg preExec : false");
            return;
        }
        deleteContacts(mInvoker);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        // Stops the in-flight request, then reports canceled with the error details of the last
        // result received.
        mgtMessageInfoReq.cancel();

        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
    }

    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);
        // A stateError is dropped without reaching the listener. Any other error is stored in
        // result and marks the operation failed before the listener runs.
        if (mcsEvent == McsEvent.error) {
            if (McsError.stateError == mcsError) {
                Logger.d(TAG, "mcsError = stateError, no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }

        if (null != msgCallback) {
            msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, getprogressNode());
        }

        if (mcsEvent == McsEvent.success) {
            status = McsStatus.succeed;
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam) {
        // Each request callback replaces result, so error reports use the error of the latest
        // request.
        result = request.result;

        if (request instanceof MgtMessageInfo) {
            switch (mcsEvent) {
                case success:
                    doDeleteMsgSuc(request);
                    break;
                case error:
                    doDeleteMsgErr(request);
                    break;
                default:
                    callback(mcsEvent, result.mcsError, result.httpCode, getMcsParam());
                    Logger.e(TAG, "DeleteMsg NO care sate: invoker = " + invoker
                            + " mcsError = " + result.mcsError + " , mcsDec = " + result.mcsDesc);
                    break;
            }
        }
        return 0;
    }

    private void doDeleteMsgErr(McsRequest request) {
        Logger.d(TAG, "DeleteMsg error: invoker = " + mInvoker + " result = " + request.result);
        if (request.result != null && request.result.mcsCode != null) {
            // For code 200000206 the same request is resent while retries remain. getAndDecrement
            // tests the old value, so a budget of 3 allows three resends before the error is
            // reported.
            if (request.result.mcsCode.equals("200000206") && deleteSessionMax.getAndDecrement() > 0) {
                Logger.d(TAG, "DeleteMsg, doDeleteMsgErr, error 200000206, resend request, deleteSessionMax = "
                        + deleteSessionMax);
                request.send();
            } else {
                callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
            }
        } else {
            callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    /**
     * The progress array holds, in order: total messages, messages deleted, total contacts,
     * contacts deleted.
     */
    private McsParam getMcsParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[] { msgTotalNum, msgSuccNum, sessionTotalNum, sessionSuccNum };
        return param;
    }

    /**
     * A progress event goes out first, then the retry budget is reset, so retries count only
     * consecutive failures. The request input shows which batch finished: catalog IDs end the run,
     * while message IDs or a contact group advance a counter, drop that batch and send the next
     * one.
     */
    private void doDeleteMsgSuc(McsRequest request) {
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());

        // 只要有一次请求返回结果正确就立即重置错误次数，而不是删除所有请求完成后才重置
        initRetryTimes();
        MgtMessageInfo mgtMsgInfo = (MgtMessageInfo) request;
        if (mgtMsgInfo.input.catalogID != null) { // 删除所有消息
            callback(McsEvent.success, null, null, null);
        } else if (mgtMsgInfo.input.messageID != null) { // 删除短彩信
            // Rises by mgtMsgNodeNum, 200, for each completed message batch.
            msgSuccNum += mgtMsgNodeNum;
            cutMgtMsgNodeArray(true);
            deleteContacts(mInvoker);
        } else if (mgtMsgInfo.input.contact != null) { // 删除会话
            // Rises by mgtMessageNum, 20, for each completed contact group.
            sessionSuccNum += mgtMessageNum;
            cutMgtContactsArray();
            deleteContacts(mInvoker);
        }
    }

    /**
     * 已处理和待处理的短彩信节点，没有时返回null
     * 
     * @return MsgNode[]
     */
    private MsgNode[] getprogressNode() {
        // Returns handled nodes followed by pending ones, or null when both are empty.
        if (msgNodesProges.size() <= 0 && (msgNodes == null || msgNodes.length <= 0)) {
            return null;
        }

        List<MsgNode> nodeList = new ArrayList<MsgNode>();
        nodeList.addAll(msgNodesProges);
        nodeList.addAll(Arrays.asList(msgNodes));

        return nodeList.toArray(new MsgNode[nodeList.size()]);
    }

    private void deleteContacts(Object invoker) {
        MgtMessageInfoReq input = new MgtMessageInfoReq();
        input.ownerMSISDN = McsConfig.get("user_account");
        input.logType = 0;
        input.msgIdType = 0;
        input.msgType = "0";
        // operate is 1 when mRecyFlag is set and 2 otherwise.
        input.operate = (mRecyFlag) ? 1 : 2;

        // With both targets null, everything is deleted: three catalog IDs are formed by prefixing
        // the user_sysid config value to fixed suffixes.
        if (msgNodes == null && msgContacts == null) { // catalogID, 删除所有
            String uuid = McsConfig.get("user_sysid");
            String[] catalogIDs = new String[3];
            catalogIDs[0] = uuid + "00019700101000000033";
            catalogIDs[1] = uuid + "00019700101000000009";
            catalogIDs[2] = uuid + "00019700101000000014";
            input.catalogID = catalogIDs;
        } else if ((msgNodes != null) && (msgNodes.length > 0)) { // messageID
            input.messageID = getArray();
        } else if ((msgContactGroup != null) && (msgContactGroup.size() > 0)) { // contact
            input.contact = msgContactGroup.get(0);
            Logger.d(TAG, "deleteContacts, msgContactGroup, " + input.contact);
        } else {
            callback(McsEvent.success, null, null, null);
            return;
        }

        input.numCtrlFlag = 1;
        mgtMessageInfoReq.input = input;
        mgtMessageInfoReq.init(invoker, DeleteMsg.this);
        mgtMessageInfoReq.send();
    }

    // 截取
    private void cutMgtContactsArray() {
        if (msgContactGroup != null && msgContactGroup.size() > 0) {
            msgContactGroup.remove(0);
        }
    }

    /**
     * Moves the front batch into msgNodesProges, marked success or fail, and keeps the rest. With
     * 450 pending nodes, nodes 0 to 199 move and 250 remain. With 200 or fewer, all move and
     * msgNodes becomes empty.
     */
    private void cutMgtMsgNodeArray(boolean isDel) {
        if (msgNodes.length <= mgtMsgNodeNum) {
            if (isDel) {
                for (int i = 0; i < msgNodes.length; i++) {
                    msgNodes[i].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[i]);
                }
            } else {
                for (int i = 0; i < msgNodes.length; i++) {
                    msgNodes[i].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[i]);
                }

            }

            msgNodes = new MsgNode[0];
        } else {
            if (isDel) {
                for (int i = 0; i < mgtMsgNodeNum; i++) {
                    msgNodes[i].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[i]);
                }
            } else {
                for (int i = 0; i < mgtMsgNodeNum; i++) {
                    msgNodes[i].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[i]);
                }
            }

            List<MsgNode> list = Arrays.asList(msgNodes).subList(mgtMsgNodeNum, msgNodes.length);
            msgNodes = list.toArray(new MsgNode[list.size()]);
        }
    }

    // 截取短彩信ID
    private String[] getArray() {
        // Takes the IDs of the first min(200, pending) nodes, which are the same nodes that
        // cutMgtMsgNodeArray later removes.
        int retLen = mgtMsgNodeNum; // 每次调用MgtMessageInfo时messageID参数的长度
        retLen = (msgNodes.length < retLen) ? msgNodes.length : retLen;
        String[] retArray = new String[retLen];
        for (int i = 0; i < retArray.length; i++) {
            retArray[i] = msgNodes[i].id;
        }
        return retArray;
    }

    /**
     * Loads the retry budget from HiCloud_Msg_DelSessionMax when that value is configured.
     * Otherwise the current count is kept; it starts at 0, which means no retries.
     */
    @Override
    public void initRetryTimes() {
        Logger.d(TAG, "transTask, initRetryTimes, cur retryTimes = " + deleteSessionMax);
        if (null != McsConfig.get("HiCloud_Msg_DelSessionMax")) {
            deleteSessionMax.set(Integer.valueOf(McsConfig.get("HiCloud_Msg_DelSessionMax")));
        }
    }
}
