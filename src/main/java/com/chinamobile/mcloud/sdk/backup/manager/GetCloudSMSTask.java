/*
 * Fetches one page of cloud-stored messages from MsgAPI and hands the result to a GetSMSCallback:
 * conversation summaries when the show type is "1", or individual SMS/MMS items otherwise. The
 * constructor fixes the show type, allocates only the list that type needs and loads the contact
 * map, then getCloudSMSTask starts the request. Every response arrives in the shared msgCallback,
 * which converts the nodes on the callback's thread. It then resolves display names on a new
 * background thread, so finishThread and finishSMS run off the thread that delivered the data.
 * Errors reach failed once, until a later success resets the flag.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GetCloudSMSTask implements Observer {

    private Context mContext;//上下文

    /**
     * Start and end are passed unchanged to MsgAPI as the requested range.
     */
    private int start;//开始条数

    private int end;//结束条数

    private GetSMSCallback callback;

    /**
     * "1" selects conversation summaries; "1,2" and "2" select individual messages.
     */
    private String mShowtype;
    /**
     * Used only when listing individual messages.
     */
    private String mThreadID;//传输过来的threadid
    private List<SMSThreads> smsThreadLists;
    private List<SMSModel> smsLists;
    private Map<String, String> allContacts;
    /**
     * Suppresses repeated failure reports until a success event clears it.
     */
    private boolean isError = false;

    /**
     * finishThread and finishSMS are called from the "get contact thread" background thread;
     * failed is called from within the MsgAPI callback.
     */
    public interface GetSMSCallback {
        public void finishThread(List<SMSThreads> smsThreadList, String showType);

        public void finishSMS(List<SMSModel> smsList, String showType);

        public void failed(McsError mcsError);

        public void getLocalFailed();
    }

    public GetCloudSMSTask() {

    }

    /**
     * The contact map is loaded synchronously here, on the constructing thread, before any request
     * is made.
     */
    public GetCloudSMSTask(Context context, int start, int end, GetCloudSMSTask.GetSMSCallback callback, String showType,
                           String threadId) {
        this.mContext = context;
        this.start = start;
        this.end = end;
        this.callback = callback;
        this.mShowtype = showType;
        this.mThreadID = threadId;
        if ("1".equals(mShowtype)) {
            smsThreadLists = new ArrayList<>();
        } else {
            smsLists = new ArrayList<>();
        }
        allContacts = SMSUtil.getContactAllForCloud(mContext);
    }

    /**
     * "1".equals tolerates a null show type, which falls through to the message listing.
     */
    public void getCloudSMSTask() {
        if ("1".equals(mShowtype)) {
            getlistMsgSession(start, end);
        } else {
            getlistMsg(start, end, mThreadID);
        }
    }

    /**
     * 获取线程短信
     */
    public void getlistMsgSession(int start, int end) {
        // exec starts the request; results arrive through msgCallback rather than a return value.
        MsgAPI.listMsgSession(this, start, end, msgCallback).exec();
    }

    /**
     * 获取短信/彩信
     */
    public void getlistMsg(int start, int end, String threadId) {

        // Asks for date_Reverse ordering, restricted to threadId.
        MsgAPI.listMsg(this, start, end, MsgNode.Order.date_Reverse, threadId, msgCallback).exec();
    }

    //短信数据回调
    private MsgCallback msgCallback = new MsgCallback() {

        @Override
        public int msgCallback(Object userData, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
            // Events other than success and error are ignored, and the method always returns 0.
            switch (event) {
                case success:
                    isError = false;
                    parseCloudNodes(nodes, mShowtype);
                    break;
                case error:
                    // Two error events in a row therefore produce a single failed call.
                    if (!isError) {
                        isError = true;
                        failToGetSMS(operation.result.mcsError);
                    }
                    break;

                default:
                    break;
            }
            return 0;
        }
    };

    //解析云端数据
    private void parseCloudNodes(MsgNode[] nodes, final String showtype) {
        if ("1".equals(showtype)) {
            if (nodes != null && nodes.length > 0) {
                for (MsgNode node : nodes) {
                    SMSThreads threads = new SMSThreads();
                    // A missing box type takes the sender, or the receiver when there is no
                    // sender; inbox takes the sender and outbox the receiver; any other box type
                    // leaves the address unset.
                    if (node.boxType == null) {
                        if (node.sender != null)
                            threads.setAddress(node.sender);
                        else
                            threads.setAddress(node.receiver);
                    } else if (node.boxType == MsgNode.BoxType.inbox)
                        threads.setAddress(node.sender);
                    else if (node.boxType == MsgNode.BoxType.outbox) {
                        threads.setAddress(node.receiver);
                    }
                    if (null != node.id) {
                        // Integer.valueOf throws NumberFormatException for a non-numeric id, and
                        // the exception leaves the callback.
                        threads.setThreadId(Integer.valueOf(node.id));
                    }
                    if (node.time != null) {
                        // A null time leaves the date unset.
                        threads.setDate(Long.parseLong(node.time));
                    }
                    threads.setMessageCount(node.size);
                    threads.setSnippet(node.content);
                    // The list is never cleared, so every success event appends to the same list.
                    smsThreadLists.add(threads);
                }
            }

            if (callback != null) {
                // Name resolution and the callback run on this new thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        for (SMSThreads smsThread : smsThreadLists) {
                            // With no contact map or an empty address, the name becomes the
                            // address when there is one; otherwise the map is consulted, falling
                            // back to the address, so address "A" with no entry gets name "A".
                            if (allContacts == null || StringUtils.isEmpty(smsThread.getAddress())) {
                                if (!StringUtils.isEmpty(smsThread.getAddress())) {
                                    smsThread.setPersonName(smsThread.getAddress());
                                }
                            } else {
                                smsThread.setPersonName(allContacts.get(smsThread.getAddress()) == null ? smsThread
                                        .getAddress() : allContacts.get(smsThread.getAddress()));
                            }
                        }
                        callback.finishThread(smsThreadLists, showtype);
                    }
                }, "get contact thread").start();

            }
        } else if ("1,2".equals(showtype) || "2".equals(showtype)) {
            if (nodes != null && nodes.length > 0) {
                for (MsgNode node : nodes) {
                    SMSModel model = new SMSModel();
                    model.setId(node.id);
                    model.setAddress(node.sender);
                    model.setReceidaddress(node.receiver);
                    // Type 2 marks outbox messages; everything else, a null box type included,
                    // becomes type 1.
                    if (node.boxType == MsgNode.BoxType.outbox)
                        model.setType(2);
                    else
                        model.setType(1);
                    if (node.isRead)
                        model.setRead(1);
                    else
                        model.setRead(0);
                    if (node.locked == 1)
                        model.setLocked(1);
                    else
                        model.setLocked(0);
                    // Unlike the conversation branch, time is parsed without a null check, so
                    // Long.valueOf throws NumberFormatException for a null or non-numeric time.
                    model.setDate(Long.valueOf(node.time));
                    model.setBody(node.content);
                    // Message types other than sms and mms leave the protocol unset.
                    if (node.msgType == MsgNode.MsgType.sms)
                        model.setProtocol(0);
                    else if (node.msgType == MsgNode.MsgType.mms)
                        model.setProtocol(1);
                    smsLists.add(model);
                }
            }

            if (callback != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        for (SMSModel smsModel : smsLists) {
                            // Messages with an empty sender address keep no person name, even when
                            // outgoing.
                            if (!StringUtils.isEmpty(smsModel.getAddress())) {
                                // Received messages are named by the sender, outgoing ones (type
                                // 2) by the receiver, each looked up in the contact map and
                                // falling back to the raw address.
                                if (smsModel.getType() == 1) {
                                    if (allContacts != null) {
                                        smsModel.setPersonName(allContacts.get(smsModel.getAddress()) == null ? smsModel
                                                .getAddress() : allContacts.get(smsModel.getAddress()));
                                    } else {
                                        smsModel.setPersonName(smsModel.getAddress());
                                    }
                                } else {
                                    if (allContacts != null) {
                                        smsModel.setPersonName(allContacts.get(smsModel.getReceidaddress()) == null ? smsModel
                                                .getReceidaddress() : allContacts.get(smsModel.getReceidaddress()));
                                    } else {
                                        smsModel.setPersonName(smsModel.getReceidaddress());
                                    }
                                }
                            }
                        }
                        callback.finishSMS(smsLists, showtype);
                    }
                }, "get contact thread").start();
            }
        }
    }

    //获取短信失败
    private void failToGetSMS(McsError error) {
        // A null callback silently drops the error.
        if (callback != null) {
            callback.failed(error);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
