/*
 * Drives a cloud restore by polling the status of one task, identified by taskID, and reporting
 * progress to listeners. connect polls until the task reports its subtasks, then fills a fixed
 * six-slot summary of contacts, messages, apps, photos, videos and WeChat files and stores it in
 * RecoverDataCache. recoverPolling then polls the same task every two seconds, reports each
 * finished subtask through ISyncRecover.onRecover, and pulls the photo, video and WeChat item
 * lists through three detail queries. Progress is a handshake: index_suc counts reports and the
 * caller must call Increment after each one before the next is reported. All retries are posted on
 * main-looper handlers, and the instance-wide state is reset by connect.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sdk.backup.imagebackup.api.BaseFileOperation;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverDataCache;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.RecoverManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as one shared instance through getInstance, so the task id, counts and lists set by one
 * screen are seen by the next.
 */
public class RecoverPollingManager {

    /**
     * All three handlers post to the main looper, so the queued poll runnables run on the main
     * thread; each handler carries only its own runnable, so stopCon can cancel connect retries
     * without touching the restore poll.
     */
    private Handler scanHandler = new Handler(Looper.getMainLooper());
    private Handler connectHandler = new Handler(Looper.getMainLooper());
    private Handler recoverHandler = new Handler(Looper.getMainLooper());
    private Runnable scanRunnable;
    private Runnable connectRunnable;
    private Runnable recoverRunnable;
    /**
     * Error codes passed to ISyncRecover.onError: network or detail-query failure, an auth result
     * from the server, and a task the server reports as status 3.
     */
    public static final int ERROR_NET_TYPE = 0;
    public static final int ERROR_AUTH_FAIL_TYPE = 1;
    public static final int ERROR_CANCEL_TYPE = 2;
    private static String TAG = "RecoverPollingManager";
    private static RecoverPollingManager singleton;
    /**
     * Set once the matching subtask has been reported, so a finished contacts, messages or apps
     * subtask triggers onRecover only once across polls.
     */
    private boolean isContactDone = false;
    private boolean isSmsDone = false;
    private boolean isAppDone = false;
    /**
     * True means that media type needs no more work: connect sets all three to true and clears
     * each only when the task has that subtask, and the detail callbacks set it back once the item
     * list is complete.
     */
    private boolean isImage = false;
    private boolean isVideo = false;
    private boolean isWeChat = false;
    private final String TASK_CONTACT_NANE = "contacts";
    private final String TASK_APP_NANE = "app";
    private final String TASK_SMS_NANE = "message";
    private final String TASK_IMAGE_NAME = "photo";
    private final String TASK_VIDEO_NAME = "video";
    private final String TASK_WECHAT_NAME = "wechat";

    /**
     * Number of onRecover reports sent so far in this restore run.
     */
    private int index_suc;
    /**
     * Number of reports the caller has acknowledged through Increment; comparing it with index_suc
     * keeps at most one report unacknowledged at a time.
     */
    private int index_compelte;
    private ISyncRecover mISyncRecover;
    private boolean isConnected;
    /**
     * Detail queries that list the item ids of the photo, video and WeChat subtasks;
     * recoverPolling creates them, and the main poll calls them.
     */
    private QryCloudChangDetailTaskOpr mQryCloudChangImageDetailTaskOpr;
    private QryCloudChangDetailTaskOpr mQryCloudChangVideoDetailTaskOpr;
    private QryCloudChangDetailTaskOpr mQryCloudChangWeChatDetailTaskOpr;
    /**
     * Keyed by contentID, so items repeated across detail replies are added to the list only once;
     * the stored path is not read again here.
     */
    private Map<String, String> imageItemMap = new HashMap<>();
    private List<FileBase> imageList = new ArrayList<>();
    private Map<String, String> videoItemMap = new HashMap<>();
    private List<FileBase> videoList = new ArrayList<>();

    private Map<String, String> weChatItemMap = new HashMap<>();
    private ArrayList<FileNode> weChatList = new ArrayList<>();

    /**
     * Separate task queries for the connect phase and the restore phase, each with its own
     * callbacks and retry runnable.
     */
    private QryCloudChangTaskOpr conQryCloudChangTaskOpr;
    private QryCloudChangTaskOpr recoverQryCloudChangTaskOpr;
    /**
     * Counts extra connect attempts made because the reply did not list six subtasks; capped at
     * one retry.
     */
    private int conConfirm = 0;
    /**
     * Item count per media subtask, first taken from the server's subtask total and later replaced
     * by the number of items actually collected.
     */
    private int imageTotal = 0;
    private int videoTotal = 0;
    private int weChatTotal = 0;

    /**
     * Latest subTaskStatus seen for each media subtask; the detail callbacks only finish a type
     * when this is 2.
     */
    private int imageStatus = 0;
    private int videoStatus = 0;
    private int weChatStatus = 0;

    /**
     * Counts supplied from outside through the setters; when above zero they replace the server's
     * totals, and for apps the size, in the summary built by connect.
     */
    private int SmsCloudNum = 0;
    private int ConctactCloudNum = 0;
    private int appNum = 0;
    private long appSize = 0l;
    private String taskID = "";

    /**
     * Six slots in fixed order: contacts, messages, apps, photos, videos, WeChat. Slots stay null
     * for subtasks the server does not list.
     */
    private ArrayList<RecoverStatisticsItem> TaskList = new ArrayList<>();

    public RecoverPollingManager() {

    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static RecoverPollingManager getInstance() {
        if (singleton == null) {
            synchronized (RecoverPollingManager.class) {
                if (singleton == null) {
                    singleton = new RecoverPollingManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Clears the outside-supplied counts and the connect retry counter, so a new session falls
     * back to the server's totals until the setters are called again.
     */
    public void loadData(Context context) {
        ConctactCloudNum = 0;
        SmsCloudNum = 0;
        appNum = 0;
        appSize = 0;
        conConfirm = 0;
    }

    /**
     * 轮询，获取所有任务信息
     *
     * @param context
     * @param listener
     */
    public void connect(Context context, final ISyncConnect listener) {
        // The restore flag is cleared and then set again after every list, map, counter and media
        // flag is reset, so a second connect starts from an empty state.
        Logger.i(TAG, "connect: " + taskID);
        TaskList.clear();
        RecoverManager.getInstance(context).setSyncRecover(false);
        isConnected = false;
        isImage = true;
        isVideo = true;
        isWeChat = true;
        imageTotal = 0;
        videoTotal = 0;
        conConfirm = 0;
        imageStatus = 0;
        videoStatus = 0;
        weChatStatus = 0;
        videoItemMap.clear();
        imageItemMap.clear();
        weChatItemMap.clear();
        imageList.clear();
        videoList.clear();
        weChatList.clear();
        RecoverManager.getInstance(context).setSyncRecover(true);
        // The lambda reads the field when it runs, not when it is made, so assigning the query
        // object on the next line before the first post at the end of the method is enough.
        connectRunnable = () -> conQryCloudChangTaskOpr.query(taskID);
        conQryCloudChangTaskOpr = new QryCloudChangTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "conQryCloudChangTaskOpr: onSuccess==>" + object.toString());
                if (object instanceof QryCloudChangTask) {
                    QryCloudChangTaskRsp qryCloudChangTaskRsp = ((QryCloudChangTask) object).output;
                    if (qryCloudChangTaskRsp != null && qryCloudChangTaskRsp.qryCloudChangTask != null) {
                        Logger.i(TAG, "qryCloudChangTaskRsp.taskStatus = " + qryCloudChangTaskRsp.qryCloudChangTask.taskStatus);
                        // Status 3 ends the connect phase through onCancel with no further retry.
                        if (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 3) {
                           listener.onCancel();
                            return;
                        }
                        // Only status 1 or 2 yields a summary; any other status retries after 1.5
                        // s, and a reply with no response or no task retries after 2 s.
                        if (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 1
                            || qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 2) {
                            if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList != null) {
                                Logger.i(TAG, "conQryCloudChangTaskOpr: subTaskLists lenght==>" + qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size());
                                // The six null slots are added only on the first reply, so a
                                // retried reply overwrites the same slots instead of growing the
                                // list.
                                if (TaskList.size() == 0) {
                                    for (int i = 0; i < 6; i++) {
                                        TaskList.add(null);
                                    }
                                }
                                // A reply without exactly six subtasks is polled once more after
                                // 1.2 s; on the second reply conConfirm is 1 and the code goes on
                                // with whatever subtasks are listed. Example: two replies of four
                                // subtasks fill four slots, and the other two stay null.
                                if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size() !=6 && conConfirm <1) {
                                    conConfirm = conConfirm +1;
                                    connectHandler.postDelayed(connectRunnable, 1200L);
                                    return;
                                }
                                // Matching uses contains, so a subtask whose name holds more than
                                // one keyword fills every matching slot.
                                for (SubTask subTask : qryCloudChangTaskRsp.qryCloudChangTask.subTaskList) {
                                    if (subTask.subTaskName.contains(TASK_CONTACT_NANE)) {// contact
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 1;
                                        item.name = "联系人";
                                        item.dirSize = subTask.subTaskCapacity;
                                        item.expandAble = false;
                                        item.isSelected = true;
                                        // An outside count above zero wins. Example: with
                                        // setConctactCloudNum(120) and a subtask total of 118, the
                                        // summary shows 120.
                                        item.totol = (ConctactCloudNum > 0) ? ConctactCloudNum : subTask.subTaskTotalNum;
                                        TaskList.set(0, item);
                                    }
                                    if (subTask.subTaskName.contains(TASK_SMS_NANE)) {// message
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 2;
                                        item.name = "短信";
                                        item.dirSize = subTask.subTaskCapacity;
                                        item.isSelected = true;
                                        item.expandAble = false;
                                        item.totol = (SmsCloudNum > 0) ? SmsCloudNum : subTask.subTaskTotalNum;
                                        TaskList.set(1, item);
                                    }
                                    if (subTask.subTaskName.contains(TASK_APP_NANE)) {// App
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 3;
                                        item.name = "应用";
                                        // App size and count come from setAppSize and setAppNum
                                        // when these are above zero, otherwise from the subtask.
                                        item.dirSize = (appSize > 0l) ? appSize : subTask.subTaskCapacity;
                                        item.isSelected = true;
                                        item.expandAble = false;
                                        item.totol = (appNum > 0) ? appNum : subTask.subTaskTotalNum;
                                        TaskList.set(2, item);
                                    }
                                    if (subTask.subTaskName.contains(TASK_IMAGE_NAME)) {// image
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 4;
                                        item.name = "图片";
                                        item.dirSize = subTask.subTaskCapacity;
                                        item.isSelected = true;
                                        item.expandAble = true;
                                        item.totol = subTask.subTaskTotalNum;
                                        // Marking the photo subtask as pending here is what later
                                        // lets recoverPolling query its details; a task without a
                                        // photo subtask leaves isImage true, and photos count as
                                        // done.
                                        imageTotal = subTask.subTaskTotalNum;
                                        isImage = false;
                                        TaskList.set(3, item);
                                    }
                                    if (subTask.subTaskName.contains(TASK_VIDEO_NAME)) {// video
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 5;
                                        item.name = "视频";
                                        item.isSelected = true;
                                        item.dirSize = subTask.subTaskCapacity;
                                        item.expandAble = true;
                                        item.totol = subTask.subTaskTotalNum;
                                        videoTotal = subTask.subTaskTotalNum;
                                        isVideo = false;
                                        TaskList.set(4, item);
                                    }
                                    if (subTask.subTaskName.contains(TASK_WECHAT_NAME)) {// weChat
                                        RecoverStatisticsItem item = new RecoverStatisticsItem();
                                        item.type = 6;
                                        item.name = "微信文件";
                                        item.isSelected = true;
                                        item.dirSize = subTask.subTaskCapacity;
                                        item.expandAble = true;
                                        item.totol = subTask.subTaskTotalNum;
                                        weChatTotal = subTask.subTaskTotalNum;
                                        isWeChat = false;
                                        TaskList.set(5, item);
                                    }
                                }
                                // Null slots for missing subtasks are dropped, so the cached list
                                // keeps the fixed order but only holds the types the task has.
                                ArrayList<RecoverStatisticsItem> tmpList = new ArrayList<>();
                                for (RecoverStatisticsItem item : TaskList){
                                    if (item != null){
                                        tmpList.add(item);
                                        Logger.i(TAG, "conQryCloudChangTaskOpr: TmpTaskList==>" + item.type);
                                    }
                                }
                                RecoverDataCache.get().setRecoverStatisticsItemList(tmpList);
                                // Must be set before onConnected, because recoverPolling returns
                                // at once while isConnected is false.
                                isConnected = true;
                                connectHandler.removeCallbacks(connectRunnable);
                                listener.onConnected();
                            }
                        } else {
                            // Task still in another state: poll again in 1.5 s.
                            connectHandler.postDelayed(connectRunnable, 1500L);
                        }
                    } else {
                        connectHandler.postDelayed(connectRunnable, 2000L);
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                Logger.e(TAG, "conQryCloudChangTaskOpr: onWeakNetError==>" + object.toString());
                // A failed connect query both schedules another try in 2 s and reports onFail, so
                // the listener can be told several times while polling goes on.
                connectHandler.postDelayed(connectRunnable, 2000L);
                listener.onFail();
            }

            @Override
            public void onError(Object object) {
                Logger.e(TAG, "conQryCloudChangTaskOpr: onError==>" + object.toString());
                connectHandler.postDelayed(connectRunnable, 2000L);
               listener.onFail();
            }
        });
        // First query runs on the next main-loop pass; later ones are scheduled by the callbacks
        // above.
        connectHandler.post(connectRunnable);
    }

    /**
     * 轮询，获取所有任务信息
     *
     * @param context
     * @param listener
     */
    public void recoverPolling(Context context, final ISyncRecover listener) {
        Logger.i(TAG, "recoverPolling: " + taskID);
        // Needs a finished connect: without it the media flags, totals and summary are not set, so
        // nothing is polled.
        if (!isConnected) {
            return;
        }
        // The listener is kept in a field because the query callbacks, not this method, report
        // progress and errors.
        mISyncRecover = listener;
        // Both counters restart at zero and the three non-media done flags are cleared, so each
        // call is a new run of the report handshake.
        index_compelte = 0;
        index_suc = 0;
        isContactDone = false;
        isSmsDone = false;
        isAppDone = false;
        // Posted only at the end of the method, after all three detail queries exist, because the
        // first reply may call them.
        recoverRunnable = () -> recoverQryCloudChangTaskOpr.query(taskID);
        recoverQryCloudChangTaskOpr = new QryCloudChangTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "recoverQryCloudChangTaskOpr: onSuccess");
                if (object instanceof QryCloudChangTask) {
                    QryCloudChangTaskRsp qryCloudChangTaskRsp = ((QryCloudChangTask) object).output;
                    // An auth failure is matched either by this result code or by the description
                    // text; it reports ERROR_AUTH_FAIL_TYPE and schedules no further poll.
                    if (qryCloudChangTaskRsp.result.resultCode.equals("1909011501") ||
                            qryCloudChangTaskRsp.result.resultDesc.contains("Authorization Failed")) {
                        mISyncRecover.onError(ERROR_AUTH_FAIL_TYPE); // 鉴权失败
                    } else if (qryCloudChangTaskRsp.qryCloudChangTask != null
                            && qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 3) {
                        mISyncRecover.onError(ERROR_CANCEL_TYPE); //取消
                        return;
                    } else {
                        // A reply without task data is not an error here; it just polls again in 2
                        // s.
                        if (qryCloudChangTaskRsp.qryCloudChangTask == null) {
                            recoverHandler.postDelayed(recoverRunnable, 2000L);
                            return;
                        }
                        if (qryCloudChangTaskRsp.qryCloudChangTask.subTaskList != null) {
                            Logger.i(TAG, "recoverQryCloudChangTaskOpr: tasklist length==> " + qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size());
                            for (SubTask subTask : qryCloudChangTaskRsp.qryCloudChangTask.subTaskList) {
                                // A non-media subtask is reported only when its status is 2, it
                                // was not reported before, and every earlier report was
                                // acknowledged. Example: contacts and messages both done in one
                                // reply report only contacts; messages wait for Increment and the
                                // next poll.
                                if (subTask.subTaskName.contains(TASK_CONTACT_NANE) && !isContactDone && index_suc == index_compelte
                                        && subTask.subTaskStatus == 2) {
                                    ++index_suc;
                                    mISyncRecover.onRecover();
                                    Logger.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>TASK_CONTACT_NANE");
                                    isContactDone = true;
                                }
                                if (subTask.subTaskName.contains(TASK_SMS_NANE) && !isSmsDone && index_suc == index_compelte
                                        && subTask.subTaskStatus == 2) {
                                    ++index_suc;
                                    mISyncRecover.onRecover();
                                    Logger.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>TASK_SMS_NANE");
                                    isSmsDone = true;
                                }
                                if (subTask.subTaskName.contains(TASK_APP_NANE) && !isAppDone && index_suc == index_compelte
                                        && subTask.subTaskStatus == 2) {
                                    ++index_suc;
                                    mISyncRecover.onRecover();
                                    Logger.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>TASK_APP_NANE");
                                    isAppDone = true;
                                }
                                // Media subtasks are queried only while pending, and only once the
                                // server gives a non-zero status; the total is refreshed from each
                                // reply.
                                if (subTask.subTaskName.contains(TASK_IMAGE_NAME) && !isImage) {
                                    imageStatus = subTask.subTaskStatus;
                                    if (subTask.subTaskStatus != 0) {
                                        mQryCloudChangImageDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                        imageTotal = subTask.subTaskTotalNum;
                                    }
                                }
                                if (subTask.subTaskName.contains(TASK_VIDEO_NAME) && !isVideo) {
                                    videoStatus = subTask.subTaskStatus;
                                    if (subTask.subTaskStatus != 0) {
                                        mQryCloudChangVideoDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                        videoTotal = subTask.subTaskTotalNum;
                                    }
                                }
                                if (subTask.subTaskName.contains(TASK_WECHAT_NAME) && !isWeChat) {
                                    weChatStatus = subTask.subTaskStatus;
                                    if (subTask.subTaskStatus != 0) {
                                        mQryCloudChangWeChatDetailTaskOpr.query(qryCloudChangTaskRsp.qryCloudChangTask.taskID, subTask.subTaskObjectID);
                                        weChatTotal = subTask.subTaskTotalNum;
                                    }
                                }
                            }
                        }
                        Logger.e(TAG, "imageList size==>" + imageList.size());
                        Logger.e(TAG, "videoList size==>" + videoList.size());
                        Logger.e(TAG, "weChatList size==>" + weChatList.size());
                        Logger.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>index_compelte " + index_compelte);
                        Logger.e(TAG, "recoverQryCloudChangTaskOpr: onSuccess==>index_suc " + index_suc);
                        // Finishes when the acknowledged count reaches the number of subtasks, or
                        // when the task status is 2, every report was acknowledged and all three
                        // media types are done. Finishing stops the poll and clears the restore
                        // flag before onFinish.
                        if (index_compelte >= qryCloudChangTaskRsp.qryCloudChangTask.subTaskList.size() ||
                                (qryCloudChangTaskRsp.qryCloudChangTask.taskStatus == 2 && index_compelte >= index_suc && isImage && isVideo && isWeChat)) {
                            recoverHandler.removeCallbacks(recoverRunnable);
                            RecoverManager.getInstance(context).setSyncRecover(false);
                            mISyncRecover.onFinish();
                        } else {
                            // Otherwise the task is polled again in 2 s, which also re-runs the
                            // detail queries of pending media.
                            recoverHandler.postDelayed(recoverRunnable, 2000L);
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                Logger.e(TAG, "recoverQryCloudChangTaskOpr: onWeakNetError==>" + object.toString());
                // Network errors keep polling every 2 s and report ERROR_NET_TYPE on each failed
                // attempt.
                recoverHandler.postDelayed(recoverRunnable, 2000L);
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

            @Override
            public void onError(Object object) {
                Logger.e(TAG, "recoverQryCloudChangTaskOpr: onError==>" + object.toString());
                recoverHandler.postDelayed(recoverRunnable, 2000L);
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }
        });
        // The three detail callbacks share one pattern: merge new items into their list, then mark
        // the type done once the list stops growing.
        mQryCloudChangImageDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + object.toString());
                if (object instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = ((QryCloudChangDetailTask) object).output;
                    if (qryCloudChangDetailTaskRsp != null && qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail != null) {
                        if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {
                            // total is the list size before this reply is merged; comparing it
                            // with the size after shows whether the reply added anything.
                            int total = imageList.size();
                            for (ContentDetail item : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                                // New items get a name built as the current milliseconds, an
                                // underscore and the last path segment of contentName, which keeps
                                // names unique when two items share a file name.
                                if (!imageItemMap.containsKey(item.contentID)) {
                                    imageItemMap.put(item.contentID, item.path);
                                    FileBase itemFileNode = new FileBase();
                                    itemFileNode.setId(item.contentID);
                                    itemFileNode.setName(System.currentTimeMillis() + "_" + fileNameOf(item.contentName));
                                    // A bad size is only logged here. The item is still added with
                                    // whatever size FileBase defaults to.
                                    try {
                                        itemFileNode.setSize(Long.parseLong(item.contentSize));
                                    } catch (Exception e) {
                                        Logger.i(TAG, "size error");
                                    }
                                    itemFileNode.setDigest(item.digest);
                                    imageList.add(itemFileNode);
                                    Logger.i(TAG, "QryCloudChangDetailTaskOpr: imageList==>" + item.contentID);
                                }
                            }
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: image listsize==>" + total);
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: imageList size==>" + imageList.size());
                            // Done only when the list was already non-empty and this reply added
                            // nothing, the count does not exceed the server total, the subtask
                            // status is 2 and no report is pending. Example: one reply adds 40
                            // items (total 0, not done); the next adds none (total 40 = size 40,
                            // at most imageTotal 40), so photos are reported.
                            if (total != 0 && total == imageList.size() && total <= imageTotal && imageStatus == 2 && index_compelte >= index_suc) {
                                // The total is replaced by the number of items actually collected.
                                imageTotal = imageList.size();
                                isImage = true;
                                ++index_suc;
                                mISyncRecover.onRecover();
                            }
                        } else {
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: imageList fail");
                            // A reply with no item list counts as an empty, finished photo
                            // subtask, once the status is 2 and no report is pending.
                            if (imageStatus == 2 && index_compelte >= index_suc) {
                                isImage = true;
                                ++index_suc;
                                mISyncRecover.onRecover();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                // Detail-query failures only report ERROR_NET_TYPE; the retry comes from the next
                // main poll, which queries the details again while the type is still pending.
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

            @Override
            public void onError(Object object) {
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

        });
        mQryCloudChangVideoDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + object.toString());
                if (object instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = ((QryCloudChangDetailTask) object).output;
                    if (qryCloudChangDetailTaskRsp != null && qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail != null) {
                        // Same stable-list rule as photos, but videos are only finished after
                        // photos (isImage), keeping the report order photos, videos, WeChat.
                        int total = videoList.size();
                        if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {
                            for (ContentDetail item : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                                if (!videoItemMap.containsKey(item.contentID)) {
                                    videoItemMap.put(item.contentID, item.path);
                                    FileBase itemFileNode = new FileBase();
                                    itemFileNode.setId(item.contentID);
                                    itemFileNode.setName(System.currentTimeMillis() + "_" + fileNameOf(item.contentName));
                                    try {
                                        itemFileNode.setSize(Long.parseLong(item.contentSize));
                                    } catch (Exception e) {
                                        Logger.i(TAG, "size error");
                                    }
                                    itemFileNode.setDigest(item.digest);
                                    videoList.add(itemFileNode);
                                    Logger.i(TAG, "QryCloudChangDetailTaskOpr: videoList id==>" + item.contentID);
                                }
                            }
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: video List ==>" + total);
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: videoList size==>" + videoList.size());
                            // Example: video total 12 with status 2 and photos done; a reply that
                            // adds nothing to a 12-item list finishes videos and sets videoTotal
                            // to 12.
                            if (total != 0 && total == videoList.size() && total <= videoTotal && isImage && videoStatus == 2 && index_compelte >= index_suc) {
                                videoTotal = videoList.size();
                                ++index_suc;
                                isVideo = true;
                                mISyncRecover.onRecover();
                            }
                        } else {
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: videoList fail");
                            // No item list: videos count as done with nothing to fetch, still only
                            // after photos.
                            if (isImage && videoStatus == 2 && index_compelte >= index_suc) {
                                ++index_suc;
                                isVideo = true;
                                mISyncRecover.onRecover();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

            @Override
            public void onError(Object object) {
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

        });
        mQryCloudChangWeChatDetailTaskOpr = new QryCloudChangDetailTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "QryCloudChangDetailTaskOpr: onSuccess==>" + object.toString());
                if (object instanceof QryCloudChangDetailTask) {
                    QryCloudChangDetailTaskRsp qryCloudChangDetailTaskRsp = ((QryCloudChangDetailTask) object).output;
                    if (qryCloudChangDetailTaskRsp != null && qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail != null) {
                        // WeChat items are built as FileNode with a full local path rather than
                        // FileBase, and finish only after both photos and videos.
                        int total = weChatList.size();
                        if (qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList != null) {
                            for (ContentDetail item : qryCloudChangDetailTaskRsp.qryCloudChangTaskDetail.contentIDList) {
                                if (!weChatItemMap.containsKey(item.contentID)) {
                                    weChatItemMap.put(item.contentID, item.path);
                                    FileNode itemFileNode = new FileNode();
                                    itemFileNode.id = item.contentID;
                                    String lacalName = System.currentTimeMillis() + "_" + fileNameOf(item.contentName);
                                    // Items whose cloud path mentions photo or video go to the
                                    // download folder from RecoverDataCache; all others go under
                                    // M_cloud/download/recover/WeChat on external storage.
                                    if (item.path.contains("photo") || item.path.contains("video")) {
                                        itemFileNode.localPath = RecoverDataCache.get().getDownloadPath(context) + File.separator + lacalName;
                                    }else {
                                        itemFileNode.localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                                                "M_cloud/download/recover/WeChat" + File.separator + lacalName;
                                    }
                                    itemFileNode.digest = item.digest;
                                    try {
                                        itemFileNode.size = Long.parseLong(item.contentSize);
                                    } catch (Exception e) {
                                        Logger.i(TAG, "size error");
                                    }
                                    weChatList.add(itemFileNode);
                                    Logger.i(TAG, "QryCloudChangDetailTaskOpr: weChatList id==>" + item.contentID);
                                }
                            }
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: weChat List==>" + total);
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: weChatList size==>" + weChatList.size());
                            // Same stable-list rule, gated on both earlier media types so WeChat
                            // is always reported last.
                            if (total != 0 && total == weChatList.size() && total <= weChatTotal && isImage && isVideo && weChatStatus == 2 && index_compelte >= index_suc) {
                                weChatTotal = weChatList.size();
                                ++index_suc;
                                isWeChat = true;
                                mISyncRecover.onRecover();
                            }
                        } else {
                            Logger.i(TAG, "QryCloudChangDetailTaskOpr: weChat List fail");
                            if (isImage && isVideo && weChatStatus == 2 && index_compelte >= index_suc) {
                                ++index_suc;
                                isWeChat = true;
                                mISyncRecover.onRecover();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

            @Override
            public void onError(Object object) {
                mISyncRecover.onError(ERROR_NET_TYPE); //弱网
            }

        });
        // Starts the restore poll; each later poll is scheduled by its callbacks until onFinish, a
        // cancel or an auth failure.
        recoverHandler.post(recoverRunnable);
    }

    /**
     * Acknowledges the last onRecover; the next subtask is reported only after this, since the
     * checks compare index_compelte with index_suc.
     */
    public void Increment() {
        index_compelte = index_compelte + 1;
    }

    /**
     * Keeps only the part after the last slash or backslash. Example: "dir/sub\\pic.jpg" gives
     * "pic.jpg"; a name with no separator comes back whole, and null stays null.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        // Taking the larger of the two indexes handles paths that mix both separators; -1 from
        // both means no separator.
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }

    /**
     * Returns the live list, so the caller sees items added by later detail replies.
     */
    public List<FileBase> getImageListIds() {
        return imageList;
    }

    public List<FileBase> getVideoListIds() {
        return videoList;
    }

    /**
     * True only after connect built and cached the summary.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Cancels only a queued connect retry; a query already sent can still post a new retry when
     * its reply arrives.
     */
    public void stopCon() {
        if (connectHandler != null && connectRunnable != null) {
            connectHandler.removeCallbacks(connectRunnable);
        }
    }

    /**
     * Removes queued runs from all three handlers; a query already in flight can still schedule
     * another poll when it answers.
     */
    public void stopPolling() {
        if (scanHandler != null && scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
        if (connectHandler != null && connectRunnable != null) {
            connectHandler.removeCallbacks(connectRunnable);
        }
        if (recoverHandler != null && recoverRunnable != null) {
            recoverHandler.removeCallbacks(recoverRunnable);
        }
    }

    /**
     * Count set by setSmsCloudNum, reset to zero by loadData.
     */
    public int getSmsCloudNum() {
        return SmsCloudNum;
    }

    public int getConctactCloudNum() {
        return ConctactCloudNum;
    }

    public int getAppNum() {
        return appNum;
    }

    public int getImageTotal() {
        return imageTotal;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    /**
     * Non-zero values here replace the server's app count and size in the next connect summary.
     */
    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    public void setAppSize(long appSize){
        this.appSize = appSize;
    }

    public void setSmsCloudNum(int smsCloudNum) {
        SmsCloudNum = smsCloudNum;
    }

    public void setConctactCloudNum(int conctactCloudNum) {
        ConctactCloudNum = conctactCloudNum;
    }

    /**
     * Returns the live list of WeChat items with their local target paths.
     */
    public ArrayList<FileNode> getWeChatList() {
        return weChatList;
    }

    public void stopScan() {
        if (scanHandler != null && scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
    }

    public String getTaskID() {
        return taskID;
    }

    /**
     * Must be set before connect and recoverPolling, since every poll queries this id.
     */
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
