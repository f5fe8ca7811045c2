/*
 * Builds the upload transfer list and drives upload tasks through OkGoUpload and the UploadManager
 * database. A lazily created singleton owns mTransLists. loadTransListDatas refills that list on
 * the cached pool: it restores the current user's uploading and finished rows as tasks, then
 * flattens them into a header row plus item rows for each section. Start, pause, retry,
 * wait-for-network and clear requests are queued on the fixed pool of 15 threads. Starting on a
 * mobile network first asks for consent, which is remembered in a preference flag. File taps are
 * routed by extension to image, audio, video or document screens, and findPushMessage sends a
 * group push only when no task in the group is still unstarted, waiting, loading or paused.
 */
package com.chinamobile.mcloud.sdk.trans.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.CloudSdkZoomImageInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.bean.TransListItemInfo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.PushMessagePresenter;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadUtil {
    private final static String TAG = "UploadUtil";
    /**
     * Cached pool used only for loading list data; being public and static, other code can queue
     * work on it too.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Fixed pool of 15 threads that runs start, pause, remove and retry work, so UI callers return
     * before OkGoUpload or the database is touched.
     */
    public static ExecutorService mUploadFixedExecutor = Executors.newFixedThreadPool(15);
    /**
     * Shared list that getTransListDatas hands out by reference; setTransListDatas and
     * clearTransListData rewrite it under the instance lock, so a caller holding the reference
     * sees later rewrites.
     */
    private List<TransListItemInfo> mTransLists = new ArrayList<>();

    /**
     * Invoked on the mExecutor worker thread, not the main thread, with the shared mTransLists
     * itself rather than a copy.
     */
    public interface LoadCallBack {
        void callBack(List<TransListItemInfo> transListItems);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class UploadUtilHolder {
        private static UploadUtil instance = new UploadUtil();
    }

    public static UploadUtil getInstance() {
        return UploadUtilHolder.instance;
    }

    /**
     * 恢复正在上传的任务
     */
    @SuppressWarnings("rawtypes")
    public List<UploadTask> restoreUploadingTask() {
        // With no logged-in user an empty list comes back; otherwise the rows the database reports
        // as uploading for that user are rebuilt into tasks, and a null result from restore also
        // leaves the list empty.
        List<UploadTask> taskList = new ArrayList<UploadTask>();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            return taskList;
        }
        String userid = userInfo.getUserid();
        List<Progress> progressList = UploadManager.getInstance().getAllUploading(userid);
        List<UploadTask<?>> restoredTasks = OkGoUpload.restore(progressList);
        if (restoredTasks != null) {
            taskList.addAll(restoredTasks);
        }
        return taskList;
    }

    /**
     * 通过ContentId从上传数据库中获取本地仍存在的文件路径
     */
    public String getFilePathByContentId(String contentId) {
        // Returns an empty string when there is no user, no user id or no contentId; the search
        // then walks every stored row, not just the current user's, and returns the first path
        // whose contentId matches and whose file still exists.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null || userInfo.getUserid() == null || StringUtil.isEmpty(contentId)) {
            return "";
        }
        List<Progress> progresslist = UploadManager.getInstance().getAll();
        if (progresslist != null && !progresslist.isEmpty()) {
            for (Progress progress : progresslist) {
                if (contentId.equals(progress.contentId) && FileToolUtil.exists(progress.filePath)) {
                    return progress.filePath;
                }
            }
        }
        return "";
    }

    /**
     * 恢复上传完成/取消的任务
     */
    public List<UploadTask<?>> resoreFinishTasks() {
        // Rows come from getFinishedBySql in its order; when OkGoUpload already holds a live task
        // under the same tag, that instance is reused so the list and the upload engine share
        // state, otherwise a new task wraps the stored Progress.
        List<UploadTask<?>> finishTasks = new ArrayList<UploadTask<?>>();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            return finishTasks;
        }
        String userid = userInfo.getUserid();
        List<Progress> progressList = UploadManager.getInstance().getFinishedBySql(userid);
        if (progressList != null && progressList.size() > 0) {
            Map<String, UploadTask<?>> sTaskMap = OkGoUpload.getInstance().getTaskMap();
            UploadTask<?> task;
            for (Progress progress : progressList) {
                task = sTaskMap.get(progress.tag);
                if (task == null) {
                    task = new UploadTask(progress);
                }
                finishTasks.add(task);
            }
        }
        return finishTasks;
    }

    public List<TransListItemInfo> getTransListDatas() {
        return mTransLists;
    }

    public void loadTransListDatas(final LoadCallBack loadCallBack) {
        // The load and the callback both run on the cached pool, so a caller that touches views
        // must switch to the main thread itself.
        mExecutor.execute(() -> {
            loadUploadDatas();
            loadCallBack.callBack(UploadUtil.getInstance().getTransListDatas());
        });
    }

    private void loadUploadDatas() {
        //历史上传中的文件数据
        List<UploadTask> uploadTasks = UploadUtil.getInstance().restoreUploadingTask();
        //历史上传完成的文件数据
        List<UploadTask<?>> finishTasks = UploadUtil.getInstance().resoreFinishTasks();
        // Uploading tasks are restored before finished ones, and setTransListDatas places them in
        // that order.
        UploadUtil.getInstance().setTransListDatas(uploadTasks, finishTasks);
    }

    //修改传进来的集合数据源
    public List<TransListItemInfo> resetUploadTransListDatas(List<TransListItemInfo> transLists) {
        // Regroups the caller's rows into an uploading section followed by a finished section,
        // classing each row by whether its task's status is FINISH, and mutates the rows' flags in
        // place. Example: [header on loading A, A, finished B] becomes [header count 1, A, new
        // finished header on B count 1, B].
        List<TransListItemInfo> updateTrans = new ArrayList<>();
        try {
            List<TransListItemInfo> uploadingList = new ArrayList<>();
            List<TransListItemInfo> finishedList = new ArrayList<>();
            List<TransListItemInfo> clearList = new ArrayList<>();
            // The loop walks this copy, and the result is built in updateTrans, so the caller's
            // list keeps its original order.
            clearList.addAll(transLists);
            //记录正在上传头与完成头
            TransListItemInfo uploadingHead = null;
            TransListItemInfo finishedHead = null;
            if (clearList.size() > 0) {
                for (TransListItemInfo itemInfo : clearList) {
                    // Every row, headers included, must carry a task; a row without one throws
                    // here, and the catch below then returns updateTrans while it is still empty.
                    Progress progress = itemInfo.getUploadTask().progress;
                    // If several header rows fall in the same class, the last one seen becomes
                    // that section's header and the others are dropped from the result.
                    if (itemInfo.isHeader() && progress.status != Progress.FINISH) {    //正在上传的头
                        itemInfo.setHeader(true);
                        itemInfo.setTransferFinish(false);
                        uploadingHead = itemInfo;
                    } else if (itemInfo.isHeader() && progress.status == Progress.FINISH) {   //完成的头
                        itemInfo.setHeader(true);
                        itemInfo.setTransferFinish(true);
                        finishedHead = itemInfo;
                    } else if (!itemInfo.isHeader() && progress.status != Progress.FINISH) {    //正在上传的非头
                        itemInfo.setHeader(false);
                        itemInfo.setTransferFinish(false);
                        uploadingList.add(itemInfo);
                    } else if (!itemInfo.isHeader() && progress.status == Progress.FINISH) { //完成的非头
                        itemInfo.setHeader(false);
                        itemInfo.setTransferFinish(true);
                        finishedList.add(itemInfo);
                    }
                }
                //生成正在上传头部,非头，添加到返回列表
                if (uploadingList.size() > 0) {
                    // A new header borrows the first item's task so that every header row carries
                    // a task, which the loop above needs when this method runs again.
                    if (uploadingHead == null) {  //没有头则新建
                        uploadingHead = new TransListItemInfo();
                        uploadingHead.setHeader(true);
                        uploadingHead.setTransferFinish(false);
                        uploadingHead.setUploadTask(uploadingList.get(0).getUploadTask());
                    }
                    // The count is always reset to the section's current size, so a stale count on
                    // a reused header is overwritten.
                    uploadingHead.setCount(uploadingList.size());
                    updateTrans.add(uploadingHead);
                    updateTrans.addAll(uploadingList);
                }

                //生成完成头部，非头，添加到返回列表
                if (finishedList.size() > 0) {
                    if (finishedHead == null) {    //没有头则新建
                        finishedHead = new TransListItemInfo();
                        finishedHead.setHeader(true);
                        finishedHead.setTransferFinish(true);
                        finishedHead.setUploadTask(finishedList.get(0).getUploadTask());
                    }
                    finishedHead.setCount(finishedList.size());
                    updateTrans.add(finishedHead);
                    updateTrans.addAll(finishedList);
                }
            }
        } catch (Throwable throwable) {
            // Any failure is only printed; the caller gets whatever was added before it.
            throwable.printStackTrace();
        }
        return updateTrans;
    }

    public synchronized void clearTransListData() {
        mTransLists.clear();
        Logger.d("TAG", "clear TransList Data");
    }

    /**
     * Synchronized with clearTransListData so a clear cannot interleave with the clear-then-fill
     * here; the uploading section always comes first.
     */
    public synchronized void setTransListDatas(List<UploadTask> uploadingTasks, List<UploadTask<?>> finishedTasks) {
        mTransLists.clear();
        List<TransListItemInfo> uploadTransLists = getUploadTransLists(uploadingTasks);
        mTransLists.addAll(uploadTransLists);
        List<TransListItemInfo> finishedTransLists = getFinishedTransLists(finishedTasks);
        mTransLists.addAll(finishedTransLists);
        Logger.d(TAG, " upload 组装上传数据完成 count =" + mTransLists.size());
    }

    /**
     * For n tasks this yields n+1 rows: one header sharing the first task, then one item per task,
     * every row with count n. Example: tasks [A, B] give [header(A, 2), item(A, 2), item(B, 2)].
     */
    private List<TransListItemInfo> getUploadTransLists(List<UploadTask> uploadingTasks) {
        List<TransListItemInfo> uploadTransLists = new ArrayList<>();
        if (uploadingTasks != null && uploadingTasks.size() > 0) {
            Logger.i(TAG, "upload 组装上传中数据");
            int count = 0;
            TransListItemInfo transListItemHead;
            TransListItemInfo transListItem;
            int uploadHeadCount = uploadingTasks.size();
            Iterator<UploadTask> iterator = uploadingTasks.iterator();
            while (iterator.hasNext()) {
                // A header object is built on every pass, but only the one from the first pass is
                // added.
                transListItemHead = new TransListItemInfo();
                transListItem = new TransListItemInfo();
                UploadTask uploadTask = iterator.next();
                transListItemHead.setUploadTask(uploadTask);
                transListItem.setUploadTask(uploadTask);
                count++;
                if (count == 1) {
                    transListItemHead.setHeader(true);
                    transListItemHead.setTransferFinish(false);
                    transListItemHead.setCount(uploadHeadCount);
                    uploadTransLists.add(transListItemHead);
                    transListItem.setHeader(false);
                    transListItem.setTransferFinish(false);
                    transListItem.setCount(uploadHeadCount);
                } else {
                    transListItem.setHeader(false);
                    transListItem.setTransferFinish(false);
                    transListItem.setCount(uploadHeadCount);
                }
                uploadTransLists.add(transListItem);
            }
        }
        return uploadTransLists;
    }

    /**
     * Same shape as getUploadTransLists, except every row is marked transferFinish true; tasks [C]
     * give [header(C, 1), item(C, 1)].
     */
    private List<TransListItemInfo> getFinishedTransLists(List<UploadTask<?>> finishedTasks) {
        List<TransListItemInfo> finishedTransLists = new ArrayList<>();
        if (finishedTasks != null && finishedTasks.size() > 0) {
            Logger.i(TAG, "upload 组装上传完成数据");
            int count = 0;
            TransListItemInfo transListItemHead;
            TransListItemInfo transListItem;
            int finishedTaskContentTitleCount = finishedTasks.size();
            for (UploadTask<?> uploadTask : finishedTasks) {
                transListItemHead = new TransListItemInfo();
                transListItem = new TransListItemInfo();
                transListItemHead.setUploadTask(uploadTask);
                transListItem.setUploadTask(uploadTask);
                count++;
                if (count == 1) {
                    transListItemHead.setHeader(true);
                    transListItemHead.setTransferFinish(true);
                    transListItemHead.setCount(finishedTaskContentTitleCount);
                    finishedTransLists.add(transListItemHead);
                    transListItem.setHeader(false);
                    transListItem.setTransferFinish(true);
                    transListItem.setCount(finishedTaskContentTitleCount);
                } else {
                    transListItem.setHeader(false);
                    transListItem.setTransferFinish(true);
                    transListItem.setCount(finishedTaskContentTitleCount);
                }
                finishedTransLists.add(transListItem);
            }
        }
        return finishedTransLists;
    }

    /**
     * 以获取路径没有进行上传操作
     *
     * @param progress 上传进度信息
     * @return true:已经获取到路径；false:没有获取到路径
     */
    public boolean isGetSyncInfo(Progress progress) {
        // True only when taskId is non-empty and resultCodeGetURl differs from the given code; a
        // null progress throws.
        return !StringUtil.isEmpty(progress.taskId) && !"1809099999".equals(progress.resultCodeGetURl);
    }

    /**
     * 全部上传状态更改
     *
     * @param isPauseAll 暂停还是开启
     */
    public void pauseOrStartAllUploadTasks(Context context, boolean isPauseAll) {
        Logger.d(TAG, "isPauseAll:" + isPauseAll);
        // Pausing skips every network and consent check.
        if (isPauseAll) {
            startOrPauseAllUploadTasksInThread(isPauseAll);
        } else {
            if (NetworkUtil.isActiveNetworkConnected(context)) {
                // The flag stays false until the user taps allow in the dialog below; once it is
                // true, later resumes never prompt, even on a mobile network.
                boolean isFirstUploadSetting = SharePreferencesUtil.getBoolean("flag_mcs_sdk_upload_setting", false);
                if (!isFirstUploadSetting) {
                    if (NetworkUtil.isMobileNetType(context)) {
                        // On a mobile network with the flag unset, nothing starts until allow is
                        // tapped; cancel has a null listener, so it only closes the dialog.
                        CloudSdkDialogUtil.createCustomDialog(context, ResourcesUtil.getString(R.string.txt_trans_dialog_title),
                                ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content)
                                , ResourcesUtil.getString(R.string.txt_trans_allow_upload), (view) -> {
                                    SharePreferencesUtil.putBoolean("flag_mcs_sdk_upload_setting", true);
                                    startOrPauseAllUploadTasksInThread(isPauseAll);
                                }, ResourcesUtil.getString(R.string.txt_trans_cancel), null).show();
                    } else {
                        startOrPauseAllUploadTasksInThread(isPauseAll);
                    }
                } else {
                    startOrPauseAllUploadTasksInThread(isPauseAll);
                }
            } else { //网络不可用
                // With no active network, resuming shows a toast and starts nothing.
                Toast.makeText(context, ResourcesUtil.getString(R.string.txt_trans_net_error_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
    全部开始或者全部暂停
     */
    private static void startOrPauseAllUploadTasksInThread(boolean isPauseAll) {
        // The chosen action runs on the fixed pool: pauseAll when pausing, continueAllstar when
        // resuming.
        mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPauseAll) {
                    OkGoUpload.getInstance().pauseAll();
                } else {
                    OkGoUpload.getInstance().continueAllstar();
                }
            }
        });
    }

    public void clearSingleUploadTask(UploadTask task, boolean isFinish) {
        // When isFinish is true the task is removed without pausing it first.
        if (!isFinish) {
            // Only unfinished tasks are paused before remove is called.
            task.pause();
        }
        task.remove();
    }

    public static void clearAllUploadTask(boolean isFinished) {
        if (isFinished) {
            // Clearing the finished tasks deletes stored rows by status 5 right away. Otherwise the
            // loading tasks are removed later on the fixed pool.
            UploadManager.getInstance().delete(Progress.FINISH);
        } else {
            // The notify event below is sent as soon as this removal is queued, so listeners may
            // reload before removeAllLoading has run.
            mUploadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OkGoUpload.getInstance().removeAllLoading();
                }
            });
        }
        // 发送更新上传中  上传完成两个tab的列表数据的通知信息
        TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD , EventTag.TRANSFER_ACTION);
    }

    public void pauseOrStartUploadTask(Context context, UploadTask task) {
        // LOADING, WAITING and NONE count as active and are paused; every other status, such as
        // PAUSE or ERROR, goes down the resume path.
        if ((task.progress.status == Progress.LOADING) || (task.progress.status == Progress.WAITING) ||
                (task.progress.status == Progress.NONE)) {
            task.pause();
        } else {
            if (NetworkUtil.isActiveNetworkConnected(context)) {
                // Same one-time mobile-network consent as pauseOrStartAllUploadTasks, but only
                // this task is resumed.
                boolean isFirstUploadSetting = SharePreferencesUtil.getBoolean("flag_mcs_sdk_upload_setting", false);
                if (!isFirstUploadSetting) {
                    if (NetworkUtil.isMobileNetType(context)) {
                        CloudSdkDialogUtil.createCustomDialog(context, ResourcesUtil.getString(R.string.txt_trans_dialog_title),
                                ResourcesUtil.getString(R.string.txt_trans_dialog_upload_content)
                                , ResourcesUtil.getString(R.string.txt_trans_allow_upload), (view) -> {
                                    SharePreferencesUtil.putBoolean("flag_mcs_sdk_upload_setting", true);
                                    UploadUtil.getInstance().continueStart(task);
                                }, ResourcesUtil.getString(R.string.txt_trans_cancel), null).show();
                    } else {
                        UploadUtil.getInstance().continueStart(task);
                    }
                } else {
                    UploadUtil.getInstance().continueStart(task);
                }
            } else { //网络不可用
                Toast.makeText(context, ResourcesUtil.getString(R.string.txt_trans_net_error_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 继续开始数据
     */
    public void continueStart(UploadTask task) {
        // Runs on the fixed pool; the task's stored priority goes up by one on each resume, e.g. 0
        // becomes 1, then 2 on the next resume, before start is called.
        mUploadFixedExecutor.execute(() -> {
            int nowPriority = task.progress.priority + 1;
            Logger.i(TAG, "continueStart---priority-->" + nowPriority);
            task.priority(nowPriority);
            task.start();
        });
    }

    /**
     * Routes by fileToType. Images hand their data to the zoom screen through static
     * ZoomActivityData fields, set before the activity starts, with position 0, no bottom bar and
     * info null. Audio and video get an McsContentInfo built from the row, and anything else opens
     * as a local document by file path.
     */
    public void onFileClick(Context context, Progress data) {
        String fileName = data.fileName;
        int type = fileToType(fileName);
        if (type == 1) {
            CloudSdkZoomImageInfo bean = convertImageInfoToContent(data);
            ZoomActivityData.showBottom = false;
            ZoomActivityData.bean = bean;
            ZoomActivityData.position = 0;
            ZoomActivityData.info = null;
            ActivityUtil.startActivity("/community/cloudSdk/CloudSdkZoomActivity");
        } else if (type == 2) {
            playMusicWithFile(UploadUtil.convertWithFileToContent(data));
        } else if (type == 3) {
            playVideoWithFile(UploadUtil.convertWithFileToContent(data));
        } else {
            openLocalDocument(data.filePath);
        }
    }

    /**
     * Checks suffixes in the order video (3), image (1), audio (2), falling back to 4 for null or
     * unmatched names. Matching is case-sensitive: images list some upper-case forms, while video
     * and audio do not, so "clip.mov" gives 3 but "clip.MOV" gives 4.
     */
    public int fileToType(String fileName) {
        if (fileName != null) {
            if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".3gpp") || fileName.endsWith
                    (".3gp") || fileName.endsWith(".mov")) {
                return 3;
            }
            if (fileName.endsWith(".PNG") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")
                    || fileName.endsWith(".gif") || fileName.endsWith(".GIF") || fileName.endsWith(".jpg")
                    || fileName.endsWith(".webp") || fileName.endsWith(".WEBP") || fileName.endsWith(".JPEG") || fileName
                    .endsWith(".JPG")) {
                return 1;
            }
            if (fileName.endsWith(".mp3") || fileName.endsWith(".amr") || fileName.endsWith(".aac") || fileName
                    .endsWith(".wav") || fileName.endsWith(".flac")) {
                return 2;
            }
        }
        return 4;
    }

    public static CloudSdkZoomImageInfo convertImageInfoToContent(Progress progress) {
        CloudSdkZoomImageInfo bean = new CloudSdkZoomImageInfo();
        // Both the large-image path and the cache path point at the local file the upload read
        // from.
        bean.bigPah = progress.filePath;
        bean.name = progress.fileName;
        bean.contentID = progress.contentId;
        bean.cachePath = progress.filePath;
        return bean;
    }

    //    音乐播放
    private void playMusicWithFile(McsContentInfo dto) {
        // presentURL holds the local file path set by convertWithFileToContent.
        Logger.i("File", "音乐播放地址:" + dto.presentURL);
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("data", dto);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkAudioPlayActivity", bundle);
    }

    public static McsContentInfo convertWithFileToContent(Progress progress) {
        McsContentInfo dto = new McsContentInfo();
        // The player reads presentURL, so it is given the local file path rather than a remote
        // address; the thumbnail comes from the row's thumbUrl.
        dto.presentURL = progress.filePath;
        dto.contentName = progress.fileName;
        dto.bigthumbnailURL = progress.thumbUrl;
        dto.contentID = progress.contentId;
        return dto;
    }

    //    视频播放
    private void playVideoWithFile(McsContentInfo dto) {
        // convertWithFileToContent sets only presentURL, so the high and low quality fields logged
        // here keep whatever McsContentInfo defaults to.
        Logger.i("File", "视频高清播放地址:" + dto.presentHURL);
        Logger.i("File", "视频标清播放地址:" + dto.presentURL);
        Logger.i("File", "视频流畅播放地址:" + dto.presentLURL);
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("data", dto);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkVideoPlayActivity", bundle);
    }

    //    在线文档预览
    private void openOnlineDocument(McsContentInfo dto) {
        // The content object is passed under the key "Serializable", while openLocalDocument
        // passes only a path under its own key to the same screen.
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("Serializable", dto);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", bundle);
    }

    private void openLocalDocument(String path) {
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("INTENT_LOCAL_FILE_PATH", path);
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkDocumentPreviewActivity", bundle);
    }

    public static String getSuffixName(String fileName) {
        // Takes the text after the last dot and lower-cases it, e.g. "Photo.JPG" gives "jpg"; with
        // no dot, lastIndexOf returns -1, so "README" gives "readme", and null or empty gives "".
        if (TextUtils.isEmpty(fileName)) return "";
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }


    /**
     * 重新上传 主要修改状态
     * 只有未开始和出错的任务才会进入到这里面
     */
    public void reUpload() {
        Logger.i("su", "reUpload---");
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        // Without a logged-in user nothing is queued.
        if (userInfo == null || userInfo.getUserid() == null) {
            Logger.i("su", "reUpload-null--");
            return;
        }
        mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole retry is skipped while OkGoUpload reports that it is running; the
                    // userInfo checks below always pass, because userInfo was checked before
                    // queuing.
                    boolean isRunning = OkGoUpload.getInstance().isRunning();
                    Logger.i("su", "reUpload-isRunning--" + isRunning);
                    if (!isRunning && userInfo != null) {
                        String userid = userInfo.getUserid();
                        //取出上传任务中所有因为网络中断而失败的上传信息
                        List<Progress> progressList = UploadManager.getInstance().getUploadingExceptionWithNetError(userid);
                        Logger.i("su", "reUpload---progressList->" + progressList.size());
                        List<UploadTask> uploadTaskList = new ArrayList<>();
                        List<Progress> progresses = new ArrayList<>();
                        for (int i = 0; i < progressList.size(); i++) {
                            if (userInfo != null) {
                                Progress progress = progressList.get(i);
                                Logger.i("su", "reUpload---isAuto->" + progress.isAuto);
                                //任务没开始上传或者上传失败 重开任务
                                UploadTask task = OkGoUpload.restore(progress);
                                task.progress.status = Progress.NONE;
                                task.progress.speed = 0;
                                task.progress.status = Progress.WAITING;
                                task.progress.isAuto = 0;
                                task.progress.netWorkException = 0;
                                task.progress.priority = 0;

                                task.startAll();
                                uploadTaskList.add(task);

                                progresses.add(progress);
                            } else {
                                break;
                            }
                        }
                        Logger.i("su", "uploadTaskList--size-->" + uploadTaskList.size());
                        if (progresses.size() > 0) {
                            // All reset rows are written back in one batch and the upload list is
                            // told to refresh; when no rows were found, neither happens.
                            UploadManager.getInstance().updateAll(progresses);
                            TransferUtil.sendUpdateNotifyEvent(new UpdateNotifyEvent(UpdateNotifyEvent.UpLoadType), EventTag.TRANSFER_ACTION);
                        }
                    }
                } catch (Exception e) {
                    // A failure part way through leaves the tasks started so far running, but none
                    // of their rows are written back, because updateAll is never reached.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 全部改成等待网络的状态
     */
    public void waitNet() {
        mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Pending runnables are dropped from OkGo's pool queue first, so queued uploads
                // cannot start while statuses are being switched to ERROR.
                OkGoUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> progresses = new ArrayList<>();
                Map<String, UploadTask<?>> taskMap = OkGoUpload.getInstance().getTaskMap();
                // The task map is walked while holding its monitor; a null entry is logged and
                // skipped.
                synchronized (taskMap) {
                    for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                        UploadTask<?> task = entry.getValue();
                        if (task == null) {
                            Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                            continue;
                        }
                        Progress progress = task.progress;
                        // Tasks already in ERROR, FINISH or PAUSE are left alone; every other task
                        // gets speed 0, status ERROR, both result codes set to the network error
                        // code, isAuto 0, and its runnable removed.
                        if (!(progress.status == Progress.ERROR || progress.status == Progress.FINISH || progress.status == Progress.PAUSE)) {
                            progress.speed = 0;
                            progress.status = Progress.ERROR;
                            //设置网络异常的错误码
                            progress.resultCodeGetURl = "00009999";
                            progress.resultCode = "00009999";
                            progress.isAuto = 0;
                            progresses.add(progress);
                            task.removeRunnable();
                        }
                    }
                }
                // The changed rows are written in one batch, which runs even when the list is
                // empty.
                UploadManager.getInstance().updateAll(progresses);
            }
        });

    }

    /**
     * 查找默认推送消息
     */
    public static void findPushMessage(Progress progress) {
        // Push is allowed only if every task in the group passes isCanPushMessage and none has
        // dynamic 1, and the loop stops at the first blocker. An empty group keeps isCanPush true,
        // so updatePushMsg still runs with nothing to push.
        List<Progress> pushProgress = UploadManager.getInstance().getGroupIDTask(progress);
        boolean isCanPush = true;
        if (pushProgress != null) {
            for (int i = 0; i < pushProgress.size(); i++) {
                Progress item = pushProgress.get(i);
                isCanPush = isCanPushMessage(item);
                if (!isCanPush) {
                    break;
                }
                //遇到dynamic为1的任务则不推送
                if (item.dynamic == 1) {
                    isCanPush = false;
                    break;
                }
            }
        }
        Logger.i(TAG, "findPushMessage:isCanPush:" + isCanPush);
        if (isCanPush && pushProgress != null) {
            // When the group query returned null, nothing is pushed or updated.
            updatePushMsg(pushProgress, progress);
        }
    }

    private static boolean isCanPushMessage(Progress progress) {
        int status = progress.status;
        // ERROR, FINISH and any other status not listed allow the push.
        switch (status) {
            case Progress.NONE:
            case Progress.WAITING:
            case Progress.LOADING:
            case Progress.PAUSE:
                //未开始、上传中、暂停中、等待中，不可以push，其他情况都可以push
                //这里表明上传没有完成
                return false;
            default:
                return true;
        }
    }

    /**
     * 更新推送数据、插入表中、用于推送
     */
    private static void updatePushMsg(List<Progress> progressList, Progress progress) {
        // contentIds gathers every row, photoType ends up as the last row's value, targetName and
        // cloudName take the first non-empty values, and finishCount counts rows in FINISH.
        List<String> contentIds = new ArrayList<>();
        String photoType = "";
        String pushType = "";
        String targetName = "";
        String cloudName = "";
        int finishCount = 0;
        for (Progress item : progressList) {
            contentIds.add(item.contentId);
            photoType = item.photoType;
            if (StringUtil.isEmpty(targetName)) {
                targetName = item.targetName;
            }
            if (StringUtil.isEmpty(cloudName)) {
                cloudName = item.cloudName;
            }
            if (item.status == Progress.FINISH) {
                finishCount++;
            }
        }
        String path = "";

        // photoType decides both the push path and the code sent: "1" uses the catalog id, "2" and
        // "4" use the task path, and "4" is sent on as "3"; anything else sends an empty path and
        // an empty code.
        switch (photoType) {
            case "1":
                //表示照片
                path = progress.catalogId;
                pushType = "张照片";
                photoType = "1";
                break;
            case "2":
                //表示音乐
                path = progress.path;
                pushType = "首音乐";
                photoType = "2";
                break;
            case "4":
                //表示文件
                path = progress.path;
                pushType = "个文件";
                photoType = "3";
                break;
            default:
                pushType = "个文件";
                photoType = "";
                break;
        }
        // Pushes only when at least one row finished. Example: with three rows, two FINISH and one
        // ERROR, finishCount is 2, and the push carries count 2 with all three contentIds.
        if (finishCount > 0) {
            new PushMessagePresenter(OkGo.getInstance().getContext()).pushMessage(progress.cloudID, cloudName,
                    targetName, pushType, photoType, path, finishCount, progress.path, contentIds);
        }
        // The group's rows are always written back, whether or not a push was sent.
        UploadManager.getInstance().updateAll(progressList);
    }

}
