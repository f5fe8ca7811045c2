/*
 * Pages SMS conversations or single messages into lists that the caller reads after a Handler
 * message arrives; the source is the device when the local flag is set, otherwise the cloud.
 * getNetSMS restarts from page 1 with a page size of 20. getNextNetSMS requests the following
 * page, but only while no load is running and more pages remain. Each page result is checked
 * against the current request generation on the main thread, then the shared callback appends it,
 * updates hasNextPage and advances the page number. isGetting is the in-flight flag shared by
 * these paths, and outcomes go to the weakly held Handler as message ids.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.sms.FailSMS;
import com.chinamobile.mcloud.sdk.backup.bean.sms.SMSPageModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.DBSMSFailUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.huawei.mcs.base.constant.McsError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 云端短信管理类
 */
public class CloudSMSManager {
    /**
     * Only one of the two lists is created, chosen by the show type; the other stays null until
     * getNetSMS switches to its type.
     */
    private List<SMSThreads> curSMSThreadLists;  //短信会话列表
    private List<SMSModel> curSMSLists;
    private Context mContext;
    private boolean mIsLoal = false;//是否为本地短信
    private boolean isGetting;
    private boolean isHasNextPage;  //标记是否还有下一页
    /**
     * Weak, so the manager does not keep the caller's Handler alive; once it is collected,
     * messages are no longer sent.
     */
    private WeakReference<Handler> mHandler;
    private String mShowType; //展示类型，按会话还是按短信
    private SMSPageModel pageModel;
    private String mThreadId;
    /**
     * Incremented on every restart; each callback carries the value it was created with, and
     * results whose value no longer matches are dropped.
     */
    private int mRequestGen;
    /** The tasks answer on their own threads; their pages reach the lists and flags on the main thread. */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * "1" shows conversations; any other show type shows individual messages.
     */
    public static final String DATA_CLOUND_THREAD = "1";
    public static final String DATA_CLOUND_SMS_BYTHREAD = "2";
    public static final String DATA_GET_AND_SEND = DATA_CLOUND_THREAD + ","
            + DATA_CLOUND_SMS_BYTHREAD;

    public CloudSMSManager(Context context, Handler handler, String showType, String threadId, boolean isLoal) {
        // Only the application context is kept, so a passed Activity is not retained.
        mContext = context.getApplicationContext();
        this.mHandler = new WeakReference<>(handler);
        this.mShowType = showType;
        this.mThreadId = threadId;
        this.mIsLoal = isLoal;
        if (DATA_CLOUND_THREAD.equals(this.mShowType)) {
            curSMSThreadLists = new ArrayList<SMSThreads>();
        } else {
            curSMSLists = new ArrayList<SMSModel>();
        }

    }

    public void getNetSMS(String showType) {
        mShowType = showType;
        // Pages of 20 start at page 1, so the first request below covers items 1 to 20.
        pageModel = new SMSPageModel(20, 1);
        if (DATA_CLOUND_THREAD.equals(this.mShowType)) {
            curSMSThreadLists = new ArrayList<SMSThreads>();
        } else {
            curSMSLists = new ArrayList<SMSModel>();
        }
        isHasNextPage = true;
        // Any in-flight load is ignored rather than waited for; its result is discarded when it
        // arrives.
        mRequestGen++;
        if (isGetting) {
            isGetting = false;
        }
        isGetting = true;
        getNetSMS(1, pageModel.getPageNo() * pageModel.getPageSize(), showType);
    }

    public void getNextNetSMS(String showType) {
        // The call is ignored while a load is running, or after a short page has ended the list.
        if (isGetting) {
            return; //终止本次操作
        }
        if (!isHasNextPage) {
            return; //终止本次操作
        }
        isGetting = true;
        // Example: after two pages pageNo is 3, so this asks for items 41 to 60.
        getNetSMS((pageModel.getPageNo() - 1) * pageModel.getPageSize()
                + 1, pageModel.getPageNo() * pageModel.getPageSize(), showType);
    }

    public void getNetSMS(int start, int end, String showType) {

        if (mIsLoal) {
            // The local task receives a zero-based start, so start 1 becomes 0; the cloud task
            // receives start unchanged.
            GetLocalSMSTask getLocal = new GetLocalSMSTask(mContext,
                    start - 1, end, callbackFor(mRequestGen), showType,
                    this.mThreadId);
            getLocal.getLocalSMSTask();
        } else {
            GetCloudSMSTask getCloudSMSTask = new GetCloudSMSTask(mContext,
                    start, end, callbackFor(mRequestGen), showType,
                    this.mThreadId);
            getCloudSMSTask.getCloudSMSTask();
        }
    }

    /**
     * Wraps getCloudCallback with the generation that was current when the request was made.
     * Finish and failure results are posted to the main thread so the lists and flags are only
     * changed there, and results from an older request are dropped.
     */
    private GetCloudSMSTask.GetSMSCallback callbackFor(final int gen) {
        return new GetCloudSMSTask.GetSMSCallback() {
            @Override
            public void getLocalFailed() {
                // Checked on the calling thread without posting; the shared callback's
                // getLocalFailed does nothing.
                if (gen == mRequestGen) getCloudCallback.getLocalFailed();
            }

            @Override
            public void finishThread(List<SMSThreads> list, String showType) {
                mMainHandler.post(() -> { if (gen == mRequestGen) getCloudCallback.finishThread(list, showType); });
            }

            @Override
            public void finishSMS(List<SMSModel> list, String showType) {
                mMainHandler.post(() -> { if (gen == mRequestGen) getCloudCallback.finishSMS(list, showType); });
            }

            @Override
            public void failed(McsError error) {
                mMainHandler.post(() -> { if (gen == mRequestGen) getCloudCallback.failed(error); });
            }
        };
    }

    /**
     * Read from the database on the first check and reused for later pages.
     */
    private List<FailSMS> failSMSs;

    /** 检查短信是否上传备份失败*/
    private void checkSMSFail(List<SMSModel> curList) {
        if (failSMSs == null) {
            failSMSs = DBSMSFailUtil.getSMSFailLists(mContext,
                    2,
                    CloudSdkAccountManager.
                            getUserInfo().getAccount());
        }
        // Marks each message whose id matches a failure record; every message is compared with
        // every record, stopping at the first match.
        for (SMSModel smsm : curList) {
            for (FailSMS fs : failSMSs) {
                if (smsm.getId().equals(fs.getSmsId())) {
                    smsm.setFail(true);
                    break;
                }
            }
        }
    }

    public List<SMSThreads> getThreadLists() {
        return curSMSThreadLists;
    }

    public List<SMSModel> getSMSLists() {
        return curSMSLists;
    }

    public boolean hasNextPage() {
        return isHasNextPage;
    }

    /**
     * 入参 Message的Id
     */
    private void sendMsm(int msg) {
        // The Handler reference is null once the caller's Handler has been collected, and no
        // message is sent then.
        if (null != this.mHandler && mHandler.get() != null) {
            Message message = mHandler.get().obtainMessage();
            message.what = msg;
            message.sendToTarget();
        }

    }

    private GetCloudSMSTask.GetSMSCallback getCloudCallback = new GetCloudSMSTask.GetSMSCallback() {
        @Override
        public void getLocalFailed() {

        }

        @Override
        public void finishThread(List<SMSThreads> list, String showType) {
            if (!showType.equals(mShowType)) { //如果已经不是当初的模式，则抛弃此次结果
                return;
            }
            // Local conversation pages compare the first item's getNumber with the page size;
            // other pages compare the list size. Example: a cloud page of 13 against a size of 20
            // ends paging.
            if (mIsLoal && (null != list) && (list.size() > 0)) {
                if (list.get(0).getNumber() < pageModel.getPageSize()) {
                    isHasNextPage = false;
                }
            } else {
                if ((null != list) && (list.size() < pageModel.getPageSize())) {
                    isHasNextPage = false;
                }
            }

            curSMSThreadLists.addAll(list);
            if (mIsLoal) {
                sendMsm(GlobalMessageType.SMSMessage.FIND_MESSAGE_SUCCES);
            } else {
                sendMsm(GlobalMessageType.SMSMessage.GET_CLOUD_SMS_SUCESS);
            }

            // Cleared and advanced only after a page is appended, so the next getNextNetSMS asks
            // for the following range.
            isGetting = false;
            pageModel.setPageNo(pageModel.getPageNo() + 1);
        }

        @Override
        public void finishSMS(List<SMSModel> list, String showType) {
            if (!showType.equals(mShowType)) { //如果已经不是当初的模式，则抛弃此次结果
                return;
            }
            // A page shorter than 20 is the last one; an exactly full page leaves paging on, so
            // one more request follows and returns the short or empty page that ends it.
            if (list.size() < pageModel.getPageSize()) {
                isHasNextPage = false;
            }
            // Failure flags are set before the messages join the shared list.
            checkSMSFail(list);

            curSMSLists.addAll(list);

            if (mIsLoal) {
                sendMsm(GlobalMessageType.SMSMessage.FIND_MESSAGE_SUCCES);
            } else {
                sendMsm(GlobalMessageType.SMSMessage.GET_CLOUD_SMS_SUCESS);
            }

            isGetting = false;
            pageModel.setPageNo(pageModel.getPageNo() + 1);
        }

        @Override
        public void failed(McsError error) {
            // Socket and HTTP errors send the timeout id and show a toast only when
            // ShowSMSUtil.isBackground returns false.
            if ((error == McsError.SocketError) || (error == McsError.HttpError)) {
                sendMsm(GlobalMessageType.SMSMessage.MESSAGE_OPERATOR_TIMEOUT);
                if (!ShowSMSUtil.isBackground(mContext))
                    ToastUtil.showDefaultToast(mContext,
                            mContext.getString(R.string.backup_cloud_error_sms));
            } else {   // 获取失败
                // For other errors, local mode sends the find-failed id and cloud mode sends the
                // timeout id.
                if (mIsLoal) {
                    sendMsm(GlobalMessageType.SMSMessage.FIND_MESSAGE_FAILED);
                } else {
                    sendMsm(GlobalMessageType.SMSMessage.MESSAGE_OPERATOR_TIMEOUT);
                }
                isGetting = false;
            }
        }
    };

    /**
     * Sets the in-flight flag directly, which decides whether getNextNetSMS proceeds.
     */
    public void setGetting(boolean isGetting) {
        this.isGetting = isGetting;
    }
}
