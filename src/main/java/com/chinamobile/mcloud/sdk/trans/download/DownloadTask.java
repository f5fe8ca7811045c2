/*
 * Runs one file download as a Runnable queued on the shared OkGoDownload executor through a
 * PriorityRunnable. start queues the task, and run does the work. run first asks a downloader
 * chosen by progress.downloadType for the file URL, then blocks on a lock until the URL callback
 * arrives. It then sends a ranged request and writes the body into the local file from the resume
 * offset. The Progress object is shared with pause(), which can end the copy loop from another
 * thread by changing its status. Each outcome goes through a post* method that sets Progress
 * fields, updates the database and notifies the registered listeners on the UI thread.
 */
package com.chinamobile.mcloud.sdk.trans.download;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.UpdateNotifyEvent;
import com.chinamobile.mcloud.sdk.trans.download.family.FamilyDownloader;
import com.chinamobile.mcloud.sdk.trans.download.group.GroupDownloader;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadFileUrlListener;
import com.chinamobile.mcloud.sdk.trans.download.listener.DownloadListener;
import com.chinamobile.mcloud.sdk.trans.download.mcs.McsDownloader;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoDownload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.exception.HttpException;
import com.chinamobile.mcloud.sdk.trans.okgo.exception.OkGoException;
import com.chinamobile.mcloud.sdk.trans.okgo.exception.StorageException;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.request.base.Request;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.HttpUtils;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.IOUtils;
import com.chinamobile.mcloud.sdk.trans.task.PriorityRunnable;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadTask implements Runnable {
    public static final String TAG = "DownloadTask";

    /**
     * Used both as the read array length and as the BufferedInputStream buffer size in download.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Written by the URL callback and read by run after onPauseThread returns; it starts empty,
     * and an empty value makes run end without a request.
     */
    private String mDownloadUrl = "";

    /**
     * Shared mutable state: run, download and pause all read and write its status, and the post*
     * methods persist it and pass it to listeners.
     */
    public Progress progress;
    private ThreadPoolExecutor executor;
    /**
     * Keyed by each listener's tag, so registering a second listener with the same tag replaces
     * the first.
     */
    public Map<Object, DownloadListener> listeners;
    /**
     * The wrapper most recently handed to the executor; pause, removeRunnable and the no-user
     * branches of run remove exactly this instance from the queue.
     */
    private PriorityRunnable priorityRunnable;
    private final Object lock = new Object();
    private boolean urlArrived; // set under lock by the URL callback, taken by onPauseThread
    /**
     * Passed to whichever downloader getDownloadFileUrl picks; storing the URL before
     * onResumeThread ensures run sees it once the wait ends.
     */
    private DownloadFileUrlListener downloadFileUrlListener = url -> {
        mDownloadUrl = url;
        onResumeThread();
    };

    public DownloadTask(Progress progress) {
        // A null progress is rejected here, because every other method dereferences it without
        // checking.
        HttpUtils.checkNotNull(progress, "progress == null");

        this.progress = progress;

        executor = OkGoDownload.getInstance().getThreadPool().getExecutor();

        listeners = new HashMap<>();
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public DownloadTask folder(String folder) {
        if (folder == null || TextUtils.isEmpty(folder.trim())) {
            Logger.w(TAG, "folder is null, ignored!");
        } else {
            progress.folder = folder;
        }
        return this;
    }

    /**
     * Only read when start or startAll builds a new PriorityRunnable, so changing it does not
     * reorder a task that is already queued.
     */
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public void start() {
        Logger.d(TAG, "invoke download task start method");
        Logger.i(TAG, "progress--->" + progress.status);
        // A finished, waiting or loading task is not queued again; any other status, including
        // ERROR and PAUSE, is restarted with its speed cleared and isAuto reset to 0.
        if (progress.status != Progress.FINISH && progress.status != Progress.WAITING
                && progress.status != Progress.LOADING) {
            progress.speed = 0;
            progress.isAuto = 0;
            progress.status = Progress.WAITING;
            // A new wrapper is built on each start, so that pause can remove this exact queued
            // instance.
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            Logger.w(TAG, "the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
    }

    /**
     * Unlike start, it forces priority 0, skips the WAITING and LOADING checks, and leaves status,
     * speed and isAuto as they are; only a FINISH task is refused.
     */
    public DownloadTask startAll() {
        progress.priority = 0;
        if (progress.status != Progress.FINISH) {
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            Logger.w(TAG, "the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
        return this;
    }

    /**
     * 恢复线程
     */
    private void onResumeThread() {
        synchronized (lock) {
            // Notifies one waiter, which is enough because only the worker running this task waits
            // on the lock.
            urlArrived = true;
            lock.notify();
        }
    }

    /**
     * 线程等待
     */
    private void onPauseThread() {
        synchronized (lock) {
            try {
                while (!urlArrived) lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The flag is cleared even after an interrupt, so the next run waits for a fresh
            // callback. An interrupted wait lets run go on to the empty-URL check.
            urlArrived = false;
        }
    }

    public void pause() {
        // Removing the runnable only drops it from the queue if it has not started yet; a running
        // download stops only when the copy loop sees the status change below.
        executor.remove(priorityRunnable);
        progress.isAuto = 1;

        // WAITING and NONE tasks never started copying, so postPause alone moves them to PAUSE.
        // Any other status is left unchanged, although isAuto is still set to 1 and the queued
        // runnable is still removed.
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            postPause(progress);
        } else {
            Logger.w(TAG, "only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 暂停并移除任务
     *
     * @param deleteFile 是否删除本地文件
     * @param removeTask 是否同时移除任务
     */
    public DownloadTask remove(boolean deleteFile, boolean removeTask) {
        // Pausing first stops a running copy loop before the file and the database row are
        // deleted.
        pause();
        if (deleteFile) IOUtils.delFileOrFolder(progress.filePath);
        // 删除数据库
        DownloadManager.getInstance().delete(progress.tag);
        if (removeTask) OkGoDownload.getInstance().removeTask(progress.tag);
        // 回调
        postOnRemove(progress);
        // Returns null rather than this, so the result cannot be chained like the other builder
        // methods.
        return null;
    }

    public void removeSingeTask() {
        // Keeps the local file but drops the database row and the task entry.
        remove(false, true);
    }

    @Override
    public void run() {
        Response response = null;
        // LOADING is set before any check, so pause() taken during URL lookup or connection moves
        // the task to PAUSE.
        progress.status = Progress.LOADING;
        long startPosition = progress.currentSize;
        boolean isConnecte = NetworkUtil.isActiveNetworkConnected(OkGo.getInstance().getContext());
        // With no active network the task fails at once, with the fixed result code and a null
        // throwable.
        if (!isConnecte) {
            progress.resultCode = "00009999";
            postOnError(progress, null);
            return;
        }
        Logger.i(TAG, "check breakpoint--startPosition-->" + startPosition);
        if (startPosition < 0) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        String filePath = progress.filePath;
        Logger.i(TAG, "run---pprogress.filePath--->" + filePath);
        //如果在数据库里，记录起始位置大于0 如果文件路径不为空且文件不存在就认为出错
        if ((startPosition > 0) && !StringUtil.isEmpty(filePath) && (!new File(filePath).exists())) {
            Logger.i(TAG, "run---file.exists--不存在->");
            postOnError(progress, OkGoException.BREAKPOINT_NOT_EXIST());
            return;
        } else {
            Logger.i(TAG, "run---网络执行前---progress.totalSize->" + progress.totalSize);
            //从网络请求获取下载地址
            getDownloadFileUrl(progress);
            // Blocks this worker thread until downloadFileUrlListener has stored a URL, even one
            // delivered before the wait starts or on this same thread.
            onPauseThread();//等待获取下载地址的回调
        }
        if (StringUtil.isEmpty(mDownloadUrl)) {
            Logger.e(TAG, "mDownloadUrl----为空--" + mDownloadUrl);
            // With an empty URL, the flag picks between a remove callback and an error with no
            // throwable.
            if (progress.flag) {
                postOnRemove(progress);
            } else {
                postOnError(progress, null);
            }
            return;
        }
        // The MCS downloader builds the request even when the URL came from the group or family
        // downloader.
        Request request = McsDownloader.getInstance().createRequest(mDownloadUrl);
        progress.request = request;

        try {
            Logger.i(TAG, "request network run---pprogress.request--->" + progress.request);
            if (null != progress.request) {
                // Asks the server to resume from the stored offset; with currentSize 1000 the
                // header is bytes=1000-. An offset of 0 asks for the whole file.
                progress.request.headers("Range", "bytes=" + startPosition + "-");
                Logger.i(TAG, "request network run---request.execute()before--->");
                response = progress.request.execute();
                Logger.i(TAG, "request network run---request.execute()after--->");
            }
        } catch (Throwable e) {
            // Any failure while executing the request, not only IOException, is reported with that
            // throwable.
            Logger.e(TAG, "request network run---execute.IOException--->" + e.getMessage());
            postOnError(progress, e);
            return;
        }
        if (response == null) {
            Logger.e(TAG, "response  为空--->" + response);
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }
        int code = response.code();
        Logger.i(TAG, "响应吗-code----》" + code);
        // Only 404 and 5xx codes are treated as failures here; other codes, including other 4xx
        // codes, go on to read the body.
        if (code == 404 || code >= 500) {
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            postOnError(progress, new HttpException("response body is null"));
            return;
        }

        // totalSize is filled from the response only when it is still -1, so a size stored earlier
        // is kept.
        if (progress.totalSize == -1L) progress.totalSize = body.contentLength();

        String fileName = progress.fileName;
        // When no name was stored, the name comes from the response or the URL through
        // HttpUtils.getNetFileName.
        if (StringUtil.isEmpty(fileName))
            fileName = HttpUtils.getNetFileName(response, progress.url);
        progress.fileName = fileName;
        if (!IOUtils.createFolder(progress.folder)) {
            postOnError(progress, StorageException.NOT_AVAILABLE());
            return;
        }
        File file;
        // The first run stores the chosen path in progress, so later resumes reopen the same file.
        if (StringUtil.isEmpty(progress.filePath)) {
            file = new File(progress.folder, fileName);
            progress.filePath = file.getAbsolutePath();
        } else {
            file = new File(progress.filePath);
        }


        if (startPosition > 0 && !file.exists()) {
            Logger.i(TAG, "create and check file-file.exists()-startPosition--》" + startPosition + "progress--total--->" + progress.totalSize);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // An offset beyond the known size means the stored breakpoint can't match this file; for
        // example, currentSize 5000 with totalSize 4000 fails with BREAKPOINT_EXPIRED.
        if (startPosition > progress.totalSize) {
            Logger.i(TAG, "create and check file-startPosition > progress.totalSize-startPosition--》" + startPosition);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }


        Logger.i(TAG, "response后--file.exists()----->" + file.exists() + "startPosition--" + startPosition);
        // A fresh download whose target already exists is written to a path built from
        // FileToolUtil.transFileName in the same folder, so the existing file is not overwritten.
        if ((startPosition == 0) && file.exists()) {
            String transFileName = FileToolUtil.transFileName(progress.folder, file.getName());
            String filePathe = progress.folder + File.separator + transFileName;
            Logger.i(TAG, "rename--filePath--filePathe----->" + filePathe);
            file = new File(filePathe);
            progress.filePath = file.getAbsolutePath();
        }
        Logger.i(TAG, "response后--progress.totalSize----->" + progress.totalSize);
        // When the offset already equals the size, nothing is read: a local file of exactly that
        // length finishes at once, otherwise the breakpoint is expired. For example, totalSize
        // 4000, currentSize 4000 and a 4000-byte file give FINISH.
        if (startPosition == progress.totalSize && startPosition > 0) {
            if (file.exists() && startPosition == file.length()) {
                postOnFinish(progress, file);
            } else {
                Logger.i(TAG, "create and check file-startPosition == file.length()-startPosition--》" + startPosition);
                postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            }
        } else {
            Logger.i(TAG, "response后--file.exists()----->" + file.exists() + "startPosition--" + startPosition);
            if ((startPosition == 0) && file.exists()) {
                String transFileName = FileToolUtil.transFileName(progress.folder, file.getName());
                String filePathe = progress.folder + File.separator + transFileName;
                Logger.i(TAG, "rename--filePath--filePathe----->" + filePathe);
                file = new File(filePathe);
                progress.filePath = file.getAbsolutePath();
            }
            Logger.i(TAG, "response后--progress.totalSize----->" + progress.totalSize);
            if (startPosition == progress.totalSize && startPosition > 0) {
                if (file.exists() && startPosition == file.length()) {
                    postOnFinish(progress, file);
                } else {
                    Logger.i(TAG, "create and check file-startPosition == file.length()-startPosition--》" + startPosition);
                    postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
                }
            } else {
                RandomAccessFile randomAccessFile;
                try {
                    Logger.i(TAG, "RandomAccessFile--startPosition----->" + startPosition);
                    // Opened in rw mode, so a missing file is created and existing bytes before
                    // the seek position are kept.
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    // A 200 carries the whole file, so it is written from the start.
                    if (code == 200) startPosition = 0;
                    randomAccessFile.seek(startPosition);
                    // currentSize is rebased to the seek position, so progress counting starts
                    // where writing starts.
                    progress.currentSize = startPosition;
                } catch (Exception e) {
                    Logger.e(TAG, "RandomAccessFile--Exception----->" + e.getMessage());
                    postOnError(progress, e);
                    return;
                }
                boolean isReadFinished;
                try {
                    Logger.i(TAG, "RandomAccessFile--startPosition----->" + progress.toString());
                    // Persists the rebased progress before copying begins.
                    DownloadManager.getInstance().update(progress);
                    // download closes the RandomAccessFile and the streams in every case, so
                    // file.length() below reads the written size.
                    isReadFinished = download(body.byteStream(), randomAccessFile, progress);
                } catch (IOException e) {
                    Logger.e(TAG, "download--Exception----->" + e.getMessage());
                    postOnError(progress, e);
                    return;
                }
                Logger.i(TAG, "isReadFinished---->" + isReadFinished);
                Logger.i(TAG, "check finish status------>" + progress.status);
                // PAUSE here means pause() changed the status during the copy. A file that reached
                // totalSize, or a stream that hit its end, still counts as finished.
                if (progress.status == Progress.PAUSE) {
                    Logger.i(TAG, "check finish status--progress.status == Progress.PAUSE----->" + file.length() + ":-----" + progress.totalSize);
                    if (file.length() == progress.totalSize || isReadFinished) {
                        // 刚好下载完就暂停时，也按完成处理
                        postOnFinish(progress, file);
                    } else if (CloudSdkAccountManager.getUserInfo() == null) {
                        {
                            executor.remove(this.priorityRunnable);
                            progress.isAuto = 0;
                            postNone(progress);
                        }
                    } else {
                        postPause(progress);
                    }
                } else if (progress.status == Progress.LOADING) {
                    Logger.i(TAG, "check finish status--progress.status == Progress.LOADING----->" + progress.toString());
                    Logger.i(TAG, "check finish status--file.length()----->" + file.length());
                    // Still LOADING means the loop ended at end of stream without pausing. A short
                    // file is then either an expired breakpoint or, with no user info, NONE.
                    if (file.length() == progress.totalSize || isReadFinished) {
                        postOnFinish(progress, file);
                    } else {
                        Logger.i(TAG, "check finish status--file.length() == progress.totalSize----->" + progress.totalSize + ":file.length():--》" + file.length());
                        if (CloudSdkAccountManager.getUserInfo() == null) {
                            {
                                executor.remove(this.priorityRunnable);
                                progress.isAuto = 0;
                                postNone(progress);
                            }
                        } else {
                            Logger.i(TAG, "check finish status-- == progress.totalSize----->" + progress.totalSize + ":progress.status:--》" + progress.status);
                            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
                        }
                    }
                } else {
                    // Any status other than PAUSE or LOADING at this point ends as NONE with no
                    // user info, and otherwise as an UNKNOWN error.
                    Logger.i(TAG, "check finish status-else----progress.status == Progress.LOADING----->" + progress.toString());

                    if (CloudSdkAccountManager.getUserInfo() == null) {
                        {
                            executor.remove(this.priorityRunnable);
                            progress.isAuto = 0;
                            postNone(progress);
                        }
                    } else {
                        postOnError(progress, OkGoException.UNKNOWN());
                    }
                }
            }
        }
    }

    private boolean download(InputStream inputStream, RandomAccessFile randomAccessFile, Progress progress) throws IOException {
        // A null stream or file returns false without closing anything, and a task already paused
        // returns false before reading.
        if (inputStream == null || randomAccessFile == null) return false;
        Logger.i(TAG, "download--progress-->" + progress.url + "progress.status--->" + progress.status);
        if (progress.status == Progress.PAUSE) return false;
        progress.status = Progress.LOADING;

        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);
        try {
            Logger.i(TAG, "download--progress-->" + progress.status);

            // The read is done before the status test, so when the status leaves LOADING the chunk
            // just read is dropped and len stays above -1, giving false.
            while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1 && progress.status == Progress.LOADING) {
                randomAccessFile.write(buffer, 0, len);
                // Each chunk length goes to Progress.changeProgress with postLoading as the
                // callback; postLoading writes the database and posts to the UI thread.
                Progress.changeProgress(progress, len, progress.totalSize, p -> postLoading(p));
            }
        } finally {
            IOUtils.closeQuietly(randomAccessFile);
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(inputStream);
        }
        // True only when the stream reached its end, not when the loop stopped on a status change.
        return len == -1;
    }

    /**
     * 获取下载的url
     */
    private void getDownloadFileUrl(Progress progress) {
        Logger.i(TAG, "getDownloadFileUrl type-->" + progress.downloadType);
        // Types 1, 2 and 3 pick the MCS, family and group downloader; each gets the same callback
        // that ends the wait in run.
        if (progress.downloadType == 1) {
            McsDownloader.getInstance().getMcsDownloadFileUrl(progress, downloadFileUrlListener);
        } else if (progress.downloadType == 3) {//3代表群组
            GroupDownloader.getInstance().getGroupDownloadFileUrl(progress, downloadFileUrlListener);
        } else if (progress.downloadType == 2) {//2代表家庭
            FamilyDownloader.getInstance().getFileDownLoadURL(progress, downloadFileUrlListener);
        }
    }

    private void updateDatabase(Progress progress) {
        McsDownloader.getInstance().updateDatabase(progress);
    }

    private void updateDownloadFileDatabase(Progress progress) {
        DownLoadUtil.getInstance().updateDownloadFileDatabase(progress);
    }

    private void postWaiting(Progress progress) {
        Logger.i(TAG, "postWaiting--progress-->" + progress.url);
        progress.speed = 0;
        // Sets the same fields as postPause, but with status WAITING.
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
    }

    private void postPause(Progress progress) {
        Logger.i(TAG, "postPause--progress-->" + progress.url);
        progress.speed = 0;
        // Speed is zeroed so listeners don't show a stale rate while paused.
        progress.status = Progress.PAUSE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
    }

    private void postLoading(Progress progress) {
        // Called from the worker thread for each progress update, so the database write happens
        // off the UI thread and only the listener calls are posted.
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
    }

    private void postOnFinish(final Progress progress, final File file) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        // 下载完成的时候 重置掉
        progress.resultCodeGetURl = "";
        // Written through both database helpers, so the finished record appears in each store
        // before listeners are told.
        updateDatabase(progress);
        updateDownloadFileDatabase(progress);
        Logger.i(TAG, "postOnFinish--progress-->updateDatabase");
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
                // Each listener receives onProgress with the FINISH status before onFinish.
                listener.onFinish(file, progress);
            }
        });
        UpdateNotifyEvent event = new UpdateNotifyEvent(UpdateNotifyEvent.DownloadType);
        event.eventTag = EventTag.ON_DOWNLOAD_FINISH;
        // The finish event is sent both through TransferUtil and on the default EventBus.
        TransferUtil.sendDownloadNotifyEvent(event, EventTag.TRANSFER_ACTION);
        EventBus.getDefault().post(event);

        //通知系统刷新下载的文件
        TransferUtil.refreshSystemPhoto(progress.filePath);
    }

    private void postOnError(final Progress progress, final Throwable throwable) {
        Logger.i(TAG, "postOnError--progress-->" + progress.url + ":throwable" + throwable + ":" + "--totalSize---->" + progress.totalSize);
        progress.speed = 0;
        // The network is checked again here, so an error raised while offline is marked with
        // netWorkException 1 and the fixed result code, whatever the original cause.
        boolean isNetWorkConn = NetworkUtil.isActiveNetworkConnected(OkGo.getInstance().getContext());
        if (!isNetWorkConn) {
            progress.netWorkException = 1;
            progress.resultCode = "00009999";
        }
        progress.status = Progress.ERROR;
        // The result code is copied into resultCodeGetURl, which postOnFinish later clears.
        progress.resultCodeGetURl = progress.resultCode;
        progress.exception = throwable;

        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
                listener.onError(progress);
            }
        });
    }

    private void postOnRemove(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onRemove(progress);
            }
            // Listeners are cleared after the remove callbacks, so a removed task notifies no one
            // afterwards.
            listeners.clear();
        });
    }

    private void postNone(Progress progress) {
        progress.speed = 0;
        // NONE is the state used when no user info is available, together with the isAuto reset
        // done by the caller.
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
        Logger.i(TAG, "postWaiting--fileName---->" + progress.fileName);
    }

    public void removeRunnable() {
        // Only unqueues the wrapper; unlike pause, it leaves the status, isAuto and listeners as
        // they are.
        executor.remove(priorityRunnable);
    }
}
