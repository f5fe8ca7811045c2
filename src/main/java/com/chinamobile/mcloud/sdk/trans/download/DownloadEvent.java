/*
 * Starts downloads of cloud content from three sources: Mcs, group and family. Most public entry
 * points wrap each McsContentInfo in the matching bean, or copy it into a family ContentInfo. They
 * then queue a job on DownLoadUtil.mExecutor that asks McsDownloader, GroupDownloader or
 * FamilyDownloader for a list of DownloadTask and hands it to startTask. startTask sends a
 * TRANSFER_ACTION notify event and calls startAll on each task, and can first register a listener
 * that forwards callbacks to a ContentInfoProgressListener. One shared instance is reached through
 * getInstance.
 */
package com.chinamobile.mcloud.sdk.trans.download;

import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.download.family.FamilyDownloader;
import com.chinamobile.mcloud.sdk.trans.download.group.GroupDownloader;
import com.chinamobile.mcloud.sdk.trans.download.group.bean.GroupDownloadBean;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadListener;
import com.chinamobile.mcloud.sdk.trans.download.mcs.McsDownloader;
import com.chinamobile.mcloud.sdk.trans.download.mcs.bean.McsDownloadBean;
import com.chinamobile.mcloud.sdk.trans.listener.ContentInfoProgressListener;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadEvent {
    private static final String TAG = "DownloadEvent";
    public static final String PICTURE_PATH = Constant.MCS_DOWNLOAD_PATH;


    /**
     * Holder idiom: the JVM initializes DownloadEventHolder only when getInstance first reads
     * instance, so the singleton is created lazily, and class initialization creates it exactly
     * once even with concurrent callers.
     */
    private static class DownloadEventHolder {
        private static DownloadEvent instance = new DownloadEvent();
    }

    public static DownloadEvent getInstance() {
        return DownloadEventHolder.instance;
    }

    /**
     * Builds a one-element list that saves under PICTURE_PATH with contentName as the file name,
     * then returns at once while task creation runs later on mExecutor. The queued lambda calls
     * the private list overload, so no progress listener is attached.
     */
    public void startMcsDownload(McsContentInfo item) {
        List<McsDownloadBean> list = new ArrayList<>();
        McsDownloadBean bean = new McsDownloadBean();
        bean.setMcsContentInfo(item);
        bean.setDate(item.uploadTime);
        bean.setFileName(item.contentName);
        bean.setSavePath(PICTURE_PATH);
        list.add(bean);
        DownLoadUtil.mExecutor.execute(() -> getInstance().startMcsDownload(list));
    }

    /**
     * One bean per element, all with the same save path; an empty input still queues a job, and it
     * starts no tasks.
     */
    public void startMcsListDownload(List<McsContentInfo> items) {
        List<McsDownloadBean> list = new ArrayList<>();
        for (McsContentInfo item : items) {
            McsDownloadBean bean = new McsDownloadBean();
            bean.setMcsContentInfo(item);
            bean.setDate(item.uploadTime);
            bean.setFileName(item.contentName);
            bean.setSavePath(PICTURE_PATH);
            list.add(bean);
        }
        DownLoadUtil.mExecutor.execute(() -> getInstance().startMcsDownload(list));
    }

    /**
     * type chooses the route: 1 goes to the Mcs path and 2 to the group path with groupId as the
     * group id. 3 goes to the family path, where groupId is passed as uId along with cloudKey. Any
     * other value does nothing, and the listener is never called.
     */
    public void startZoomDownload(McsContentInfo contentInfo, int type, String groupId, String cloudKey, ContentInfoProgressListener listener) {
        if (type == 1) {
            startZoomMcsDownload(contentInfo, listener);
        } else if (type == 2) {
            startZoomGroupDownload(contentInfo, groupId, listener);
        } else if (type == 3) {
            startZoomFamilyDownload(contentInfo, groupId, cloudKey, listener);
        }
    }

    public void startZoomMcsDownload(McsContentInfo item, ContentInfoProgressListener listener) {
        List<McsDownloadBean> list = new ArrayList<>();
        McsDownloadBean bean = new McsDownloadBean();
        bean.setMcsContentInfo(item);
        bean.setDate(item.uploadTime);
        bean.setFileName(item.contentName);
        bean.setSavePath(PICTURE_PATH);
        list.add(bean);
        DownLoadUtil.mExecutor.execute(() -> getInstance().startMcsDownload(list, listener));
    }

    public void startZoomGroupDownload(McsContentInfo item, String groupId, ContentInfoProgressListener listener) {
        List<GroupDownloadBean> list = new ArrayList<>();
        GroupDownloadBean bean = new GroupDownloadBean();
        bean.setMcsContentInfo(item);
        bean.setDate(item.uploadTime);
        bean.setFileName(item.contentName);
        bean.setSavePath(PICTURE_PATH);
        bean.setGroupId(groupId);
        list.add(bean);
        DownLoadUtil.mExecutor.execute(() -> getInstance().starGroupDownload(list, listener));
    }

    /**
     * Copies McsContentInfo fields into a family ContentInfo. contentType is turned into text and
     * parsed with Integer.valueOf, so a value that is not integer text throws
     * NumberFormatException on the caller's thread before anything is queued.
     */
    public void startZoomFamilyDownload(McsContentInfo item, String uId, String cloudKey, ContentInfoProgressListener listener) {
        List<ContentInfo> list = new ArrayList<>();
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.contentID = item.contentID;
        contentInfo.contentName = item.contentName;
        contentInfo.contentType = Integer.valueOf(item.contentType + "");
        contentInfo.uploadTime = item.uploadTime;
        contentInfo.updateTime = item.updateTime;
        contentInfo.bigthumbnailURL = item.bigthumbnailURL;
        contentInfo.parentCatalogId = item.parentCatalogId;
        contentInfo.contentSize = Long.valueOf(item.contentSize);
        list.add(contentInfo);
        DownLoadUtil.mExecutor.execute(() -> getInstance().startZoomFamilyDownload(list, uId, cloudKey, listener));
    }

    /**
     * Work is handed off twice here: the single-item overload queues this method, which queues the
     * task build on mExecutor again. The fourth downloader argument is true only for a non-null
     * cloudKey longer than 64 characters, so a 65-character key gives true and a 64-character key
     * gives false. The replace flag is always false.
     */
    public void startZoomFamilyDownload(List<ContentInfo> items, String uId, String cloudKey, ContentInfoProgressListener listener) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        DownLoadUtil.mExecutor.execute(() ->
                startTask(FamilyDownloader.getInstance().getDownloadTask(items, uId, cloudKey, cloudKey != null && cloudKey.length() > 64, false), listener));

    }

    /**
     * Used only from queued lambdas; starts tasks without any listener.
     */
    private void startMcsDownload(List<McsDownloadBean> list) {
        startTask(McsDownloader.getInstance().getDownloadTask(list));
    }

    /**
     * Unlike the single-item helpers, this public overload builds and starts tasks on the caller's
     * own thread.
     */
    public void startMcsDownload(List<McsDownloadBean> list, ContentInfoProgressListener listener) {
        startTask(McsDownloader.getInstance().getDownloadTask(list), listener);
    }

    /**
     * Builds the same bean and queued job as startZoomGroupDownload, so both reach
     * starGroupDownload with a listener.
     */
    public void startFileGroupDownload(McsContentInfo item, String groupId, ContentInfoProgressListener listener) {
        List<GroupDownloadBean> list = new ArrayList<>();
        GroupDownloadBean bean = new GroupDownloadBean();
        bean.setMcsContentInfo(item);
        bean.setDate(item.uploadTime);
        bean.setFileName(item.contentName);
        bean.setSavePath(PICTURE_PATH);
        bean.setGroupId(groupId);
        list.add(bean);
        DownLoadUtil.mExecutor.execute(() -> getInstance().starGroupDownload(list, listener));
    }

    private void starGroupDownload(List<GroupDownloadBean> list, ContentInfoProgressListener listener) {
        startTask(GroupDownloader.getInstance().getGroupDownloadTask(list), listener);
    }

    public void startGroupListDownload(List<McsContentInfo> items, String groupId) {
        List<GroupDownloadBean> list = new ArrayList<>();
        for (McsContentInfo item : items) {
            GroupDownloadBean bean = new GroupDownloadBean();
            bean.setMcsContentInfo(item);
            bean.setDate(item.uploadTime);
            bean.setFileName(item.contentName);
            bean.setSavePath(PICTURE_PATH);
            bean.setGroupId(groupId);
            list.add(bean);
        }
        // Calls the no-listener overload, which sends its own notify event before startTask sends
        // another.
        DownLoadUtil.mExecutor.execute(() -> getInstance().starGroupDownload(list));
    }

    /**
     * Sends TRANSFER_ACTION, then startTask sends it again, so two notify events precede the group
     * tasks.
     */
    private void starGroupDownload(List<GroupDownloadBean> list) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        startTask(GroupDownloader.getInstance().getGroupDownloadTask(list));
    }


    /**
     * Runs synchronously on the caller's thread, with the fourth downloader flag and replace both
     * false. Its notify event comes after the tasks are started, on top of the one startTask sends
     * first.
     */
    public void startFamilyDownload(List<ContentInfo> items, String uId, String cloudKey) {
        startTask(FamilyDownloader.getInstance().getDownloadTask(items, uId, cloudKey, false, false));
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
    }

    /**
     * Here the fourth downloader flag is always true, and isReplace is passed through; the build
     * and start happen later on mExecutor.
     */
    public void startFileFamilyDownload(List<ContentInfo> items, String uId, String cloudKey, boolean isReplace) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        DownLoadUtil.mExecutor.execute(() -> startTask(FamilyDownloader.getInstance().getDownloadTask(items, uId, cloudKey, true, isReplace)));
    }

    public void startFileFamilyDownload(List<ContentInfo> items, String uId, String cloudKey, boolean isReplace, ContentInfoProgressListener listener) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        DownLoadUtil.mExecutor.execute(() -> startTask(FamilyDownloader.getInstance().getDownloadTask(items, uId, cloudKey, true, isReplace), listener));
    }


    public void startTask(List<DownloadTask> tasks) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        // Loops over a copy, so later changes to the passed list do not affect this loop.
        List<DownloadTask> task = new ArrayList<>(tasks);
        for (int i = 0; i < task.size(); i++) {
            DownloadTask downloadTask = task.get(i);
            downloadTask.startAll();
        }
    }

    public void startTask(List<DownloadTask> tasks, ContentInfoProgressListener downloadListener) {
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        List<DownloadTask> task = new ArrayList<>(tasks);
        for (int i = 0; i < task.size(); i++) {
            DownloadTask downloadTask = task.get(i);
            // The listener tag is the task's progress tag with "1" appended, so tag "abc" gives
            // "abc1". Each callback logs and forwards to downloadListener, so a null
            // downloadListener throws NullPointerException when the first callback fires.
            downloadTask.register(new DownloadListener(downloadTask.progress.tag + "1") {
                @Override
                public void onStart(Progress progress) {
                    Logger.d(TAG, "onStart =");
                    downloadListener.onStart(progress);
                }

                @Override
                public void onProgress(Progress progress) {
                    // Only LOADING updates are forwarded; progress in any other status is dropped.
                    // pro is used only for the log: a fraction of 0.456 gives 45 after the int
                    // cast truncates.
                    if (progress.status == Progress.LOADING) {
                        int pro = (int) (100.0 * progress.fraction);
                        Logger.d(TAG, "Progress =" + pro);
                        downloadListener.onProgress(progress);
                    }
                }

                @Override
                public void onError(Progress progress) {
                    Logger.d(TAG, "onError =");
                    downloadListener.onError(progress);
                }

                @Override
                public void onFinish(File file, Progress progress) {
                    Logger.d(TAG, "onFinish =");
                    // The downloaded File is not passed on; the callback gets only the Progress.
                    downloadListener.onFinish(progress);
                }

                @Override
                public void onRemove(Progress progress) {
                    Logger.d(TAG, "onRemove =");
                    downloadListener.onRemove(progress);
                }
            });
            // The listener is registered before startAll, so it is already in place when the task
            // begins reporting.
            downloadTask.startAll();
        }
    }
}
