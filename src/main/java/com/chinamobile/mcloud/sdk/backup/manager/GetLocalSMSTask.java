/*
 * Reads messages from the device rather than the cloud, with the same constructor arguments, show
 * types and GetSMSCallback as GetCloudSMSTask. For show type "1" the conversation list is loaded
 * on a new thread. Any other show type reads messages on the calling thread. Both paths end in
 * matchResult. It passes conversations straight to finishThread, while messages get display names
 * from the contact map before finishSMS.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetLocalSMSTask {

    private Context mContext;//上下文

    private int start;//开始条数

    private int end;//结束条数

    private GetCloudSMSTask.GetSMSCallback callback;

    private String mShowtype;
    private String mThreadID;//传输过来的threadid
    private List<SMSThreads> smsThreadLists;
    private List<SMSModel> smsLists;
    private Map<String, String> allContacts;

    public GetLocalSMSTask() {

    }

    /**
     * The lists allocated here are replaced by the SMSUtil results before matchResult reads them.
     */
    public GetLocalSMSTask(Context context, int start, int end, GetCloudSMSTask.GetSMSCallback callback, String showType,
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
     * A null show type takes the message path, as "1".equals tolerates null.
     */
    public void getLocalSMSTask() {
        if ("1".equals(mShowtype)) {
            getlistMsgSession(start, end);
        } else {
            getlistMsg(start, end, mThreadID);
        }
    }

    /**
     * 获取线程短信
     */
    public void getlistMsgSession(final int startNum, final int endNum) {
        // The callback therefore fires on this new thread.
        new Thread() {
            @Override
            public void run() {
                smsThreadLists = SMSUtil.getAllSMSThread(mContext, startNum, endNum);
                matchResult();
                super.run();
            }
        }.start();

    }

    /**
     * 获取短信/彩信
     */
    public void getlistMsg(int start, int end, String threadId) {
        // A non-null thread id lists that conversation's messages only.
        if (threadId == null) {
            smsLists = SMSUtil.getAllSMSAndMMS(mContext, start, end);
        } else {
            smsLists = SMSUtil.getThreadSMSAndMMS(mContext, threadId, start, end);
        }
        // This path is synchronous, so the callback fires before getlistMsg returns.
        matchResult();
    }

    /**
     * Conversations are passed through without name resolution; show types other than "1", "1,2"
     * and "2" produce no callback.
     */
    private void matchResult() {
        if ("1".equals(mShowtype)) {
            if (callback != null) {
                callback.finishThread(smsThreadLists, mShowtype);
            }
        } else if ("1,2".equals(mShowtype) || "2".equals(mShowtype)) {
            if (callback != null) {
                String adss = null;
                for (SMSModel smsModel : smsLists) {
                    adss = smsModel.getAddress();

                    if (!StringUtils.isEmpty(adss)) {
                        adss = adss.replaceAll("-", "").replaceAll(" ", "");
                        // The lookup uses the raw sender address whatever the message direction,
                        // falling back to the address when the map is null or has no entry.
                        if (allContacts != null && !StringUtils.isEmpty(smsModel.getAddress())) {
                            smsModel.setPersonName(allContacts.get(smsModel.getAddress()) == null ? smsModel
                                    .getAddress() : allContacts.get(smsModel.getAddress()));
                        } else {
                            smsModel.setPersonName(smsModel.getAddress());
                        }
                    }
                }
                callback.finishSMS(smsLists, mShowtype);
            }
        }
    }

}
