/*
 * Builds and maintains the rows of the download transfer list and carries out download actions
 * requested from the UI. loadTransListDatas reads the current user's downloading and finished
 * records on a background thread, turns them into task objects, and lays them out as a downloading
 * section followed by a finished section, each led by one header row. resetDownloadTransListDatas
 * regroups an existing row list after task states change. The start and pause methods check the
 * network type and a stored mobile-data preference and may ask the user through a dialog, while
 * bulk start, pause, delete and restart work runs on a fixed thread pool. State is shared through
 * a process-wide singleton that keeps the last built row list and the two section counts.
 */
package com.chinamobile.mcloud.sdk.trans.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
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
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoDownload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadFileManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadUtil {

    private static final String  TAG = "DownLoadUtils";


    /**
     * Unbounded cached pool used for the list load and for waitNet; it is static, so every caller
     * shares it.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Up to 15 threads for bulk start, pause, delete and restart jobs; extra jobs wait in its
     * queue.
     */
    public static ExecutorService mDownloadFixedExecutor = Executors.newFixedThreadPool(15);

    /**
     * Replaced as a whole by the background load, so readers never see it mid-rebuild;
     * clearTransListData empties the current list.
     */
    private volatile List<TransListItemInfo> mTransLists = new ArrayList<TransListItemInfo>();
    /**
     * Set by loadDownloadDatas from the number of downloading records it reads, and only when that
     * number is above zero; it becomes the header count of the downloading section.
     */
    private int mDownloadingCount = 0;
    /**
     * Same as the downloading count, but for finished records.
     */
    private int mDownloadedCount = 0;

    public int getDownloadingCount() {
        return mDownloadingCount;
    }

    public int getDownloadedCount() {
        return mDownloadedCount;
    }


    /**
     * Holder idiom: the JVM creates the instance when this class is first loaded, which happens on
     * the first getInstance call, and class initialization is thread-safe.
     */
    private static class DownLoadUtilsHolder {
        private static DownLoadUtil instance = new DownLoadUtil();
    }

    /**
     * Receives the freshly built row list; it is invoked on the pool thread, so callers that touch
     * views must post back to the main thread.
     */
    public interface LoadCallBack {
        void callBack(List<TransListItemInfo> tasks);
    }

    public static DownLoadUtil getInstance() {
        return DownLoadUtilsHolder.instance;
    }

    /**
     * Queues the database read on the cached pool and returns at once; the callback gets the same
     * list object that getTransListDatas returns until the next load replaces it.
     */
    public void loadTransListDatas(LoadCallBack callBack) {
        mExecutor.execute(() -> {
            //查询数据库
            loadDownloadDatas();
            //回调下载信息（后台线程）
            callBack.callBack(getTransListDatas());
        });
    }

    /**
     * Returns the live list reference, not a copy; each load swaps in a new list rather than
     * changing this one.
     */
    public List<TransListItemInfo> getTransListDatas() {
        return mTransLists;
    }

    /**
     * Empties the list in place, so any list already handed out by getTransListDatas or a load
     * callback becomes empty too; the section counts are left unchanged.
     */
    public void clearTransListData() {
        mTransLists.clear();
        Logger.d("TAG", "clear TransList Data");
    }

    /**
     * Expects a logged-in user, since the account result is used without a null check; returns
     * task objects restored from that user's unfinished records.
     */
    public List<DownloadTask> getDownloadingTask() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String uid = userInfo.getUserid();
        List<Progress> downloadingList = DownloadManager.getInstance().getDownloading(uid);

        return OkGoDownload.restore(downloadingList);


    }

    /**
     * Same as getDownloadingTask, but for the user's finished records.
     */
    public List<DownloadTask> getDownloadedTask() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String uid = userInfo.getUserid();
        List<Progress> downloadedList = DownloadManager.getInstance().getFinished(uid);

        return OkGoDownload.restore(downloadedList);


    }

    /**
     * Builds a fresh list and publishes it with one assignment to the volatile field, so readers
     * see either the old rows or the complete new ones. Example: 2 downloading and 3 finished
     * records give 7 rows: downloading header, 2 items, finished header, 3 items.
     */
    private void loadDownloadDatas() {
        List<TransListItemInfo> transLists = new ArrayList<TransListItemInfo>();
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String uid = userInfo.getUserid();
        List<DownloadTask> downloadingList = new ArrayList<DownloadTask>();
        List<DownloadTask> downloadedList = new ArrayList<DownloadTask>();
        List<Progress> downloadings = DownloadManager.getInstance().getDownloading(uid);

        List<Progress> downloadeds = DownloadManager.getInstance().getFinished(uid);
        // A null or empty query keeps the empty task list, so that section contributes no rows,
        // not even a header.
        if (downloadings != null && downloadings.size() > 0) {
            Logger.i(TAG, "download downloadinglist:" + downloadings.size());
            downloadingList = OkGoDownload.restore(downloadings);
            mDownloadingCount = downloadings.size();
        }
        if (downloadeds != null && downloadeds.size() > 0) {
            Logger.i(TAG, "download finishedlist:" + downloadeds.size());
            downloadedList = OkGoDownload.restore(downloadeds);
            mDownloadedCount = downloadeds.size();
        }

        // Downloading rows are added first, so the finished section always comes after them.
        transLists.addAll(getDownloadingTransList(downloadingList, mDownloadingCount));
        transLists.addAll(getDownloadFinishedTransList(downloadedList, mDownloadedCount));
        mTransLists = transLists;
        Logger.i(TAG, "download 组装数据完成 count=" + transLists.size());
    }

    /**
     * Returns a header row followed by one item row per task, or no rows when the task list is
     * null or empty. The header holds the first task, and every row carries downloadingCount as
     * passed in.
     */
    private List<TransListItemInfo> getDownloadingTransList(List<DownloadTask> downloadingList,
            int downloadingCount) {
        List<TransListItemInfo> transListItemInfos = new ArrayList<TransListItemInfo>();
        if (downloadingList != null && downloadingList.size() > 0) {
            Logger.i(TAG, "download 组装下载中数据");
            boolean headerAdded = false;
            for (DownloadTask downloadTask : downloadingList) {
                // A candidate header is built on every pass, but only the first one is added; the
                // later ones are dropped.
                TransListItemInfo headInfo = new TransListItemInfo();
                TransListItemInfo itemInfo = new TransListItemInfo();
                headInfo.setDownloadTask(downloadTask);
                itemInfo.setDownloadTask(downloadTask);
                // The header is added before the first item, giving the order header, item1, item2
                // and so on.
                if (!headerAdded) {
                    headInfo.setHeader(true);
                    headInfo.setTransferFinish(false);
                    headInfo.setCount(downloadingCount);
                    transListItemInfos.add(headInfo);
                    headerAdded = true;
                    itemInfo.setHeader(false);
                    itemInfo.setTransferFinish(false);
                    itemInfo.setCount(downloadingCount);
                } else {
                    itemInfo.setHeader(false);
                    itemInfo.setTransferFinish(false);
                    itemInfo.setCount(downloadingCount);
                }
                transListItemInfos.add(itemInfo);
            }
        }
        return transListItemInfos;
    }

    /**
     * 构建下载完成逻辑数据
     *
     * @param finishedList
     * @return
     */
    private List<TransListItemInfo> getDownloadFinishedTransList(List<DownloadTask> finishedList,
            int finishedCount) {
        List<TransListItemInfo> transListItemInfos = new ArrayList<TransListItemInfo>();
        if (finishedList != null && finishedList.size() > 0) {
            Logger.i(TAG, "download 组装下载完成数据");
            boolean headerAdded = false;
            for (DownloadTask downloadTask : finishedList) {
                TransListItemInfo headInfo = new TransListItemInfo();
                TransListItemInfo itemInfo = new TransListItemInfo();
                headInfo.setDownloadTask(downloadTask);
                itemInfo.setDownloadTask(downloadTask);
                // Mirrors the downloading builder, with the finished flag set on both the header
                // and the items.
                if (!headerAdded) {
                    headInfo.setHeader(true);
                    headInfo.setTransferFinish(true);
                    headInfo.setCount(finishedCount);
                    transListItemInfos.add(headInfo);
                    headerAdded = true;
                    itemInfo.setHeader(false);
                    itemInfo.setTransferFinish(true);
                    itemInfo.setCount(finishedCount);
                } else {
                    itemInfo.setHeader(false);
                    itemInfo.setTransferFinish(true);
                    itemInfo.setCount(finishedCount);
                }
                transListItemInfos.add(itemInfo);
            }
        }
        return transListItemInfos;
    }

    /**
     * 刷新下载数据，重新构建数据结构
     *
     * @param transLists
     * @return
     */
    public List<TransListItemInfo> resetDownloadTransListDatas(List<TransListItemInfo> transLists) {
        // Regroups rows by each task's current status and rebuilds the headers with fresh counts.
        // Rows are reused and their flags rewritten, so the passed-in row objects change even
        // though the passed list does not. Every row must hold a download task with progress, or
        // the loop throws.
        List<TransListItemInfo> reTransLists = new ArrayList<TransListItemInfo>();
        List<TransListItemInfo> reDownloingTransLists = new ArrayList<TransListItemInfo>();
        List<TransListItemInfo> reDownloadFinishedTransLists = new ArrayList<TransListItemInfo>();

        //数据与头数据
        TransListItemInfo downloadingHeaderInfo = null;
        TransListItemInfo downloadedHeaderInfo = null;
        List<TransListItemInfo> transList = new ArrayList<TransListItemInfo>();
        // Iterates over a copy, so the caller's list is not structurally changed by this method.
        transList.addAll(transLists);
        if (transList.size() > 0) {
            for (TransListItemInfo transListItemInfo : transList) {
                Progress progress = transListItemInfo.getDownloadTask().progress;
                int status = progress.status;

                // A header is classified by the status of the task it holds, not by the section it
                // came from; if two headers fall into the same section, the later one wins.
                if (transListItemInfo.isHeader()) {
                    if(status!=Progress.FINISH){
                        downloadingHeaderInfo = transListItemInfo;
                        downloadingHeaderInfo.setHeader(true);
                        downloadingHeaderInfo.setTransferFinish(false);
                    }else if(status==Progress.FINISH){
                        downloadedHeaderInfo = transListItemInfo;
                        downloadedHeaderInfo.setHeader(true);
                        downloadedHeaderInfo.setTransferFinish(true);
                    }

                } else {
                    if(status!=Progress.FINISH){
                        transListItemInfo.setHeader(false);
                        transListItemInfo.setTransferFinish(false);
                        reDownloingTransLists.add(transListItemInfo);
                    }else if(status == Progress.FINISH){
                        transListItemInfo.setHeader(false);
                        transListItemInfo.setTransferFinish(true);
                        reDownloadFinishedTransLists.add(transListItemInfo);
                    }
                }
            }
            // Example: rows [H(A), A, B, H(C), C] where A has just finished, B is loading and C is
            // finished. H(A) and then H(C) count as finished headers, so H(C) wins. No downloading
            // header is left, so a new one is made from B. The result is [new header count 1, B,
            // H(C) count 2, A, C].
            if (reDownloingTransLists.size() > 0) {
                // When no header survived for this section, a new one is made from the first
                // item's task, matching the builders.
                if (downloadingHeaderInfo == null) {
                    downloadingHeaderInfo = new TransListItemInfo();
                    downloadingHeaderInfo.setHeader(true);
                    downloadingHeaderInfo.setTransferFinish(false);
                    downloadingHeaderInfo.setDownloadTask(reDownloingTransLists.get(0).getDownloadTask());
                }
                // The count here is the section's item count after regrouping, not a database
                // count.
                downloadingHeaderInfo.setCount(reDownloingTransLists.size());
                reTransLists.add(downloadingHeaderInfo);
                reTransLists.addAll(reDownloingTransLists);

            }
            if (reDownloadFinishedTransLists.size() > 0) {
                if (downloadedHeaderInfo == null) {
                    downloadedHeaderInfo = new TransListItemInfo();
                    downloadedHeaderInfo.setHeader(true);
                    downloadedHeaderInfo.setTransferFinish(true);
                    downloadedHeaderInfo.setDownloadTask(reDownloadFinishedTransLists.get(0).getDownloadTask());
                }
                downloadedHeaderInfo.setCount(reDownloadFinishedTransLists.size());
                reTransLists.add(downloadedHeaderInfo);
                reTransLists.addAll(reDownloadFinishedTransLists);

            }
        }
        return reTransLists;
    }

    /**
     * @Description 删除单个下载任务
     */
    public void clearSingleDownloadTask(DownloadTask downloadTask, boolean isFinish) {
        // A running task is paused before it is removed; a finished one is only removed.
        if (!isFinish) {
            downloadTask.pause();
        }
        downloadTask.removeSingeTask();
    }
    /**
     * @Description 停止/开启下载任务
     */
    public void pauseOrStartDownloadTask(Context context, DownloadTask downloadTask) {
        // Any status other than loading, waiting or none takes the start branch; those three take
        // the pause branch.
        int status = downloadTask.progress.status;
        if (status != Progress.LOADING && status != Progress.WAITING && status != Progress.NONE) {
            // Resuming needs an active connection; without one, a toast is shown and nothing
            // changes.
            if (!NetworkUtil.isActiveNetworkConnected(context)) {
                Toast.makeText(context, ResourcesUtil.getString(R.string.txt_trans_net_error_tips),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Each resume raises the priority by one from its stored value; for example, 2 becomes
            // 3.
            int priority = downloadTask.progress.priority + 1;
            Logger.i(TAG, "pauseOrStartDownloadTask---priority-->" + priority);
            downloadTask.priority(priority);

            // Once the stored mobile-data flag is set, the task starts without a dialog on any
            // network type.
            boolean isDownloadByMobile = SharePreferencesUtil.getBoolean(
                    "flag_mcs_sdk_download_setting", false);
            if(isDownloadByMobile){
                downloadTask.start();
                return;
            }
            if (NetworkUtil.isMobileNetType(context)) {
                // On mobile data without the flag, the user is asked; allowing stores the flag and
                // starts every task, while cancelling does nothing.
                CloudSdkDialogUtil.createCustomDialog(context,
                        ResourcesUtil.getString(R.string.txt_trans_dialog_title),
                        ResourcesUtil.getString(R.string.txt_trans_dialog_download_content),
                        ResourcesUtil.getString(R.string.txt_trans_allow_download),
                        v -> {
                            downloadByMobileNet(downloadTask);
                        },
                        ResourcesUtil.getString(R.string.txt_trans_cancel), null).show();
            } else {
                downloadTask.start();
            }
        } else {
            // With the mobile-data flag set, the task is paused at once with no dialog.
            boolean isDownloadByMobile = SharePreferencesUtil.getBoolean(
                    "flag_mcs_sdk_download_setting", false);
            if(isDownloadByMobile){
                downloadTask.pause();
                return;
            }
            // Pausing on mobile data asks first only when the tips setting is on; cancelling
            // pauses the task, allowing the download leaves it running.
            if (NetworkUtil.isMobileNetType(context) && CloudSdkDialogUtil.isShowDownloadTips()) {
                CloudSdkDialogUtil.createDownloadDialog(context,
                        ResourcesUtil.getString(R.string.txt_trans_dialog_download_content), "",
                        ResourcesUtil.getString(R.string.txt_trans_cancel),
                        v -> {
                            downloadTask.pause();
                        },
                        ResourcesUtil.getString(R.string.txt_trans_allow_download), null, v -> {
                        }).show();
            } else {
                downloadTask.pause();
            }
        }
    }


    /**
     *@Description 全部开始/全部暂停
     */
    public void pauseOrStartAllDownloadTasks(Context context, boolean isPause) {

        // Pausing everything needs no checks and goes straight to the pool.
        if (isPause) {
            startOrPauseAllDownloadTasksInThread(isPause);
        } else {
            if (!NetworkUtil.isActiveNetworkConnected(context)) {
                Toast.makeText(context, ResourcesUtil.getString(R.string.txt_trans_net_error_tips),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isDownloadByMobile = SharePreferencesUtil.getBoolean(
                    "flag_mcs_sdk_download_setting", false);
            if(isDownloadByMobile){
                startOrPauseAllDownloadTasksInThread(isPause);
                return;
            }

            // Unlike the single-task start, this dialog appears only when the tips setting is on,
            // and allowing does not store the mobile-data flag.
            if (NetworkUtil.isMobileNetType(context) && CloudSdkDialogUtil.isShowDownloadTips()) {
                CloudSdkDialogUtil.createDownloadDialog(context,
                        ResourcesUtil.getString(R.string.txt_trans_dialog_download_content), "",
                        ResourcesUtil.getString(R.string.txt_trans_cancel), null,
                        ResourcesUtil.getString(R.string.txt_trans_allow_download),
                        v -> {
                            startOrPauseAllDownloadTasksInThread(isPause);
                        }, v -> {
                        }).show();
            } else {
                startOrPauseAllDownloadTasksInThread(isPause);
            }
        }
    }

    /**
     * Stores the mobile-data flag so later starts skip the dialog, then starts this task and all
     * the others.
     */
    private static void downloadByMobileNet(DownloadTask downloadTask) {
        SharePreferencesUtil.putBoolean("flag_mcs_sdk_download_setting", true);
        downloadTask.start();
        OkGoDownload.getInstance().startAll();
    }

    /**
     * Runs on the fixed pool, so the calling thread is not blocked while every task is walked.
     */
    private static void startOrPauseAllDownloadTasksInThread(boolean isPause) {
        /*
        遍历OKGo里的tasklist，执行全部开始/全部暂停下载
         */
        mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPause) {
                    OkGoDownload.getInstance().pauseAll();
                } else {
                    OkGoDownload.getInstance().startAll();
                }
            }
        });
    }

    /**
     *@Description 全部删除下载任务
     */
    public void clearAllDownloadTask(boolean isFinished) {
        // Finished records are deleted from the database by status; unfinished ones are removed
        // through the downloader.
        if (isFinished) {
            mDownloadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().delete(Progress.FINISH);
                }
            });
        } else {
            mDownloadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OkGoDownload.getInstance().removeAllNoFinish();
                }
            });
        }
        // The event is posted as soon as the work is queued, not after the deletion completes, and
        // it uses the upload update tag.
        TransferUtil.sendUploadNotifyEvent(EventTag.UPDATE_UPLOAD,
                EventTag.TRANSFER_ACTION);
    }

    /**
     * In the background, restarts the current user's downloads that stopped with a network error,
     * but only when the downloader has no running work.
     */
    public void reDownload() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();

        if (userInfo != null && userInfo.getUserid() != null) {
            mDownloadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    //如果所有下载任务都已经暂停，则开始下载
                    try {
                        // If anything is running, the job skips the restart entirely.
                        boolean isDownloading = OkGoDownload.getInstance().isRunning();
                        Logger.i("reDownload", "isDownloading----->" + isDownloading);
                        //下载线程没有再进行下载，开始进行下载
                        if (!isDownloading) {
                            if (userInfo == null) {
                                return;
                            }
                            String userId = userInfo.getUserid();
                            List<Progress> reDownloadList = DownloadManager.getInstance()
                                                                           .getDownloadingExceptionWithNetError(
                                                                                   userId);
                            List<DownloadTask> downloadTaskList = new ArrayList<>();
                            List<Progress> restartedList = new ArrayList<>();
                            for (int i = 0; i < reDownloadList.size() && userInfo != null; i++) {
                                Progress progress = reDownloadList.get(i);
                                Logger.i("su", "reDownload---->" + progress.isAuto);
                                DownloadTask downloadTask = OkGoDownload.restore(progress);
                                // Progress is reset to look freshly queued: waiting status, zero
                                // speed, auto and network-error markers cleared, and priority back
                                // to 0.
                                downloadTask.progress.status = Progress.NONE;
                                downloadTask.progress.speed = 0;
                                downloadTask.progress.status = Progress.WAITING;
                                downloadTask.progress.isAuto = 0;
                                downloadTask.progress.netWorkException = 0;
                                downloadTask.progress.priority = 0;
                                // Each task is started as soon as it is restored, then collected.
                                downloadTask.startAll();
                                downloadTaskList.add(downloadTask);
                                restartedList.add(progress);
                            }
                            Logger.i("su", "downloadTaskList---size->" + downloadTaskList.size());
                            // Records are written back in one batch, and a download update event
                            // is sent, only when at least one task was restarted.
                            if (restartedList.size() > 0) {
                                DownloadManager.getInstance().updateAll(restartedList);
                                TransferUtil.sendDownloadNotifyEvent(
                                        new UpdateNotifyEvent(UpdateNotifyEvent.DownloadType),
                                        EventTag.TRANSFER_ACTION);

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * On the cached pool, moves every active download into the error state, for use when the
     * network is lost.
     */
    public void waitNet() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //清空下载队列
                OkGoDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                //修改状态
                Map<String, DownloadTask> taskMap = OkGoDownload.getInstance().getTaskMap();
                List<Progress> updateDownload = new ArrayList<>();
                // The pending queue was cleared first so no queued task starts during the loop.
                // The map's monitor is held while iterating, so other code that locks the same map
                // cannot change it mid-loop.
                synchronized (taskMap) {
                    for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                            continue;
                        }
                        // Tasks already in error, finished or paused are left alone; any other
                        // status is marked as an error.
                        if (task.progress.status == Progress.ERROR || task.progress.status == Progress.FINISH
                                || task.progress.status == Progress.PAUSE) {
                            continue;
                        }
                        task.progress.speed = 0;
                        task.progress.status = Progress.ERROR;
                        task.progress.resultCodeGetURl = "00009999";
                        task.progress.resultCode = "00009999";
                        task.progress.isAuto = 0;
                        updateDownload.add(task.progress);
                        task.removeRunnable();
                    }
                }
                // All changed records are saved in one batch after the lock is released; an empty
                // list is passed when nothing changed.
                DownloadManager.getInstance().updateAll(updateDownload);
            }
        });
    }

	/**
	 * Writes the progress's update values into the file-table row that matches its tag.
	 */
	public void updateDownloadFileDatabase(Progress progress){
        DownloadFileManager.getInstance().update(Progress.buildUpdateContentValues(progress),
                progress.tag);
    }

    /**
     * Returns the path of the first stored file record with this content id whose file still
     * exists on disk, skipping records whose file is gone. Returns an empty string when no user is
     * logged in, the id is empty, or nothing matches.
     */
    public String getFilePathByContentId(String contentId){

        UserInfo userInfo =
                CloudSdkAccountManager.getUserInfo();
        if(userInfo==null||userInfo.getUserid()==null){return "";}
        if(StringUtil.isEmpty(contentId)){return "";}
        // All file records are scanned, not only the current user's; the user check above only
        // decides whether the lookup runs at all.
        List<Progress> progresslist = DownloadFileManager.getInstance().getAll();
        if(progresslist!=null&&!progresslist.isEmpty()){
            for(Progress progress:progresslist){
                if(contentId.equals(progress.contentId)){
                    if(FileToolUtil.exists(progress.filePath)){
                        return progress.filePath;
                    }
                }
            }
        }
        return "";
    }

    public interface DownCheckNetCallBack{
        void callBack();
    }

    /**
     * Runs callBack at once on a non-mobile network, or after the user allows it on mobile data
     * when the tips setting is on. A null context logs and returns. With no network, a toast shows
     * activeNotNetString, or a default text when that string is empty. A null callBack is
     * tolerated.
     */
    public  static void checkNetBeforeDown(Context context,String activeNotNetString,DownCheckNetCallBack callBack){
        if(context==null){
            Logger.e("DownLoadUtil","checkNetBeforeDown(...) context is null");
            return;
        }
        if (!NetworkUtil.isActiveNetworkAvaliable(context)) {
            Toast.makeText(context,TextUtils.isEmpty(activeNotNetString)?"请检查网络":activeNotNetString,Toast.LENGTH_SHORT).show();
            return;
        }

        if (NetworkUtil.isMobileNetType(context) && CloudSdkDialogUtil.isShowDownloadTips()) {
            CloudSdkDialogUtil.createDownloadDialog(context,
                    "您当前正在使用移动网络，是否继续下载？",
                    "","取消",null,
                    "允许下载",
                    v -> { if(callBack!=null){callBack.callBack();} }, v -> {})
                    .show();
        } else {
            if(callBack!=null){callBack.callBack();}
        }
    }
}
