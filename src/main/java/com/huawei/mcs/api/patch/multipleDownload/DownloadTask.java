/*
 * Downloads one URL into a local file by splitting it into four byte ranges that are fetched in
 * parallel, and resumes across runs from small cache files kept beside the target. start() gets
 * the total length from a cached length file or from an HTTP length request, then starts one
 * ranged request per segment. Each segment's callback writes its bytes at its own offset and posts
 * messages to this Handler, which runs on the main looper. handleMessage turns those messages into
 * listener calls and acts on finish, pause or cancel only once all four segments have reported.
 * The volatile pause and cancel flags, the per-segment counters and progress, and the offset cache
 * files are shared between the network callbacks and the main thread.
 */
package com.huawei.mcs.api.patch.multipleDownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.tep.utils.Logger;
import com.okhttp3.Call;
import com.okhttp3.Callback;
import com.okhttp3.Response;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 下载任务类
 */
public class DownloadTask extends Handler {
    private static final String TAG = "MultiDownloadTask";
    /**
     * Number of segments. It is also the divisor in confirmStatus, so a finish, pause or cancel
     * takes effect only after this many child reports.
     */
    private static final int THREAD_COUNT = 4;
    private static final int MSG_PROGRESS = 1;// 进度
    private static final int MSG_FINISH = 2;// 完成
    private static final int MSG_PAUSE = 3;// 暂停
    private static final int MSG_CANCEL = 4;// 取消
    private static final int MSG_ERROR = 5;// 失败

    /**
     * Set by start() and cleared by pause(), resetStutus() and exhausted retries; start() ignores
     * calls while it is true.
     */
    private volatile boolean isDownloading = false; // 是否正在下载
    private volatile boolean pause;// 是否为暂停
    private volatile boolean cancel;// 是否为取消
    private String mUrl; // 下载Url
    /**
     * Each counter is reset to 0 by start() and incremented once per child report in
     * confirmStatus.
     */
    private AtomicInteger childCanleCount = new AtomicInteger(0); // 子任务取消计数
    private AtomicInteger childPauseCount = new AtomicInteger(0); // 子任务暂停计数
    private AtomicInteger childFinshCount = new AtomicInteger(0); // 子任务完成计数
    private long mFileLength; // 文件总长度
    /**
     * Bytes done per segment, measured from that segment's start index. Written on network
     * callback threads and summed on the main thread for progress.
     */
    private long[] mProgress; // 下载进度
    private DownloadListner mListner; // 下载监听
    private HttpUtil mHttpUtil; // 下载工具
    private File mDownloadFile; // 目标文件
    private File cacheprocessFile; // 进度缓存文件
    private File lengthFile; // 总长度缓存文件
    private RandomAccessFile processFile; //缓存文件读写流
    private RandomAccessFile fileLength; // 总长度缓存文件读写流
    private File[] mCacheFiles; //子任务进度缓存文件
    /**
     * Retries left per segment, set to 5 in init and decremented by retry().
     */
    private int[] repeat; //子任务失败重试次数
    private long[] lastTime; //子任务进度更新上次时间
    private long[] writeTime;//子任务缓存文件上次写入时间

    DownloadTask(File file, String url, DownloadListner downloadListner) {
        // Binding to the main looper makes handleMessage, and so every listener callback, run on
        // the main thread, whichever thread posted the message.
        super(Looper.getMainLooper());
        mDownloadFile = file;
        mUrl = url;
        mListner = downloadListner;
        mProgress = new long[THREAD_COUNT];
        repeat = new int[THREAD_COUNT];
        mCacheFiles = new File[THREAD_COUNT];
        lastTime = new long[THREAD_COUNT];
        writeTime = new long[THREAD_COUNT];
        mHttpUtil = HttpUtil.getInstance();
        init();
    }

    /**
     * 初始化 主要获取用于记录分段点的进度缓存文件及文件总长度，子任务下载失败重试次数及上次写入缓存文件时间
     */
    private void init() {
        // The cache files sit in the target's directory and take their names from the target's
        // name, so a new task for the same file finds the saved length and progress.
        cacheprocessFile = new File(mDownloadFile.getParent(), "process_" + mDownloadFile.getName() + ".cache");
        lengthFile = new File(mDownloadFile.getParent(), "length_" + mDownloadFile.getName() + ".cache");
        for (int i = 0; i < THREAD_COUNT; i++) {
            repeat[i] = 5;
            lastTime[i] = 0;
            writeTime[i] = 0;
        }
    }

    /**
     * 消息控制
     *
     * @param msg what MSG_PROGRESS 更新进度 MSG_FINISH 下载完成 MSG_PAUSE 下载暂停 MSG_CANCEL 下载取消 MSG_ERROR 下载失败
     */
    @Override
    public void handleMessage(Message msg) {
        if (mListner == null) return;
        switch (msg.what) {
            case MSG_PROGRESS:
                // Overall progress is the sum of the four segment counters. The total is also
                // written as decimal text at offset 0 of the process cache file.
                long progress = 0;
                for (long threadProgress : mProgress) {
                    progress += threadProgress;
                }
                mListner.onProgress(progress, mFileLength);
                try {
                    processFile.seek(0);
                    processFile.write((progress + "").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_FINISH:
                // Each segment sends one MSG_FINISH. confirmStatus skips counts 1, 2 and 3 and
                // lets the fourth through, so cleanup and onFinished run once per round of four.
                if (confirmStatus(childFinshCount)) return;
                resetStutus();
                cleanFile(mCacheFiles);
                mListner.onFinished();
                // The length and process caches are deleted only after success, so a later start()
                // fetches the length again.
                if (cacheprocessFile.exists()) cacheprocessFile.delete();
                if (lengthFile.exists()) lengthFile.delete();
                break;
            case MSG_PAUSE:
                // The download stays resumable: each child has already saved its offset in its own
                // thread cache file, and none of those files are deleted here.
                if (confirmStatus(childPauseCount)) return;
                resetStutus();
                break;
            case MSG_CANCEL:
                // By this point each child has deleted its own segment cache, and cancel() has
                // deleted the target file.
                if (confirmStatus(childCanleCount)) return;
                resetStutus();
                if (cacheprocessFile.exists()) cacheprocessFile.delete();
                if (lengthFile.exists()) lengthFile.delete();
                break;
            case MSG_ERROR:
                // The first child task out of retries stops the others as a pause does, keeping
                // their offsets, and reports the failure once; after a pause or cancel it stays silent.
                if (pause || cancel) return;
                // Setting pause makes the other children stop at their next read and save their
                // offsets. Their MSG_PAUSE reports then reset the state after the fourth one
                // arrives.
                pause = true;
                mListner.onError();
                break;
            default:
                break;
        }

    }

    //开始下载：优先使用缓存的文件长度，无缓存时异步请求文件长度
    public synchronized void start() {
        try {
            Logger.i(TAG, "start: " + isDownloading + "\t" + mUrl);
            if (isDownloading) return;
            isDownloading = true;
            childCanleCount.set(0);
            childPauseCount.set(0);
            childFinshCount.set(0);
            // "rwd" mode writes every content update straight to storage, and it creates either
            // cache file if it is absent. An absent length file then reads back null.
            processFile = new RandomAccessFile(cacheprocessFile, "rwd");
            fileLength = new RandomAccessFile(lengthFile, "rwd");
            String fileLengthStr = fileLength.readLine();
            // A cached length counts only if it is more than 1; otherwise the length is requested
            // again. If the text is not a number, parseLong throws NumberFormatException, which
            // the IOException handler below does not catch.
            if (!TextUtils.isEmpty(fileLengthStr) && Long.parseLong(fileLengthStr) > 1) {
                Logger.i(TAG, "获取过文件长度：" + fileLengthStr);
                mFileLength = Long.parseLong(fileLengthStr);
                // Integer division, with the last segment taking the remainder. For example,
                // length 10 gives range 2 and segments 0–1, 2–3, 4–5 and 6–9.
                long range = mFileLength / THREAD_COUNT; // 每个线程下载的段长度
                for (int threadId = 0; threadId < THREAD_COUNT; threadId++) {
                    long startIndex = threadId * range;
                    long endIndex = (threadId + 1) * range - 1;
                    if (threadId == THREAD_COUNT - 1) {
                        endIndex = mFileLength - 1;
                    }
                    download(startIndex, endIndex, threadId); //开始下载
                }
            } else {
                mHttpUtil.getContentLength(mUrl, new com.okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.e(TAG, "getContentLength:Exception " + e.getMessage() + "\n" + mUrl);
                        resetStutus();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.i(TAG, "start: " + response.code() + "\t isDownloading:" + isDownloading + "\t" + mUrl);
                        Logger.i(TAG, "getContentLength关键信息" + response.request());
                        // Anything but 200 ends the attempt without calling the listener; only
                        // isDownloading is cleared, so start() can be called again.
                        if (response.code() != 200) {
                            close(response.body());
                            resetStutus();
                            return;
                        }
                        mFileLength = response.body().contentLength();
                        close(response.body());
                        // contentLength() is negative when the server sends no length, and
                        // splitting into ranges needs a known size.
                        if (mFileLength < 0) {
                            resetStutus();
                            return;
                        }
                        //缓存文件长度
                        fileLength.seek(0);
                        // Saved as decimal text so the readLine at the top of start() can parse it
                        // on a later run.
                        fileLength.write((mFileLength + "").getBytes(StandardCharsets.UTF_8));

                        if (!mDownloadFile.getParentFile().exists()) mDownloadFile.getParentFile().mkdirs();
                        //通过随机读写流创建一个跟服务器资源大小相等的本地文件
                        new RandomAccessFile(mDownloadFile, "rw").setLength(mFileLength);
                /*
                计算每个线程下载的文件大小：文件总大小/线程数量，余数由最后一个线程下载
                 */
                        long range = mFileLength / THREAD_COUNT; // 每个线程下载的段长度
                        for (int threadId = 0; threadId < THREAD_COUNT; threadId++) {
                            long startIndex = threadId * range;
                            long endIndex = (threadId + 1) * range - 1;
                            if (threadId == THREAD_COUNT - 1) {
                                endIndex = mFileLength - 1;
                            }
                            download(startIndex, endIndex, threadId); //开始下载
                        }
                    }
                });
            }

            // Both flags are cleared on every path that reaches here, including after the early
            // return for an active download has been passed.
            pause = false;
            cancel = false;
        } catch (IOException e) {
            e.printStackTrace();
            resetStutus();
            Logger.e(TAG, "start:Exception " + e.getMessage());
        }
    }

    /**
     * 下载对应位置的文件片段
     *
     * @param startIndex 开始地址/断点开始点
     * @param endIndex   结束地址
     * @param threadId   线程Id
     * @throws IOException 随机读写流操作异常
     */
    private void download(long startIndex, long endIndex, int threadId) throws IOException {
        long tempStartIndex = startIndex;
        //创建片段缓存文件，每个线程对应的只缓存自己文件片段的进度
        File cacheFile = new File(mDownloadFile.getParent(), "thread" + threadId + "_" + mDownloadFile.getName() + ".cache");
        mCacheFiles[threadId] = cacheFile;
        RandomAccessFile cacheAccessFile = new RandomAccessFile(cacheFile, "rwd");
        if (cacheFile.exists()) {
            String startIndexStr = cacheAccessFile.readLine();
            // readLine returns null for a new, empty file, so the segment starts at startIndex.
            if (!TextUtils.isEmpty(startIndexStr)) {
                //断点开始继续下载
                tempStartIndex = Long.parseLong(startIndexStr);
            }
        }
        // The segment counts as complete once the saved offset reaches endIndex. It still sends
        // MSG_FINISH so the four-way finish count can complete.
        if (tempStartIndex >= endIndex) {
            Logger.i(TAG, "have finished:  " + startIndex + " - " + endIndex);
            mProgress[threadId] = endIndex - startIndex; //更新进度
            close(cacheAccessFile);
            sendEmptyMessage(MSG_FINISH);
            return;
        }

        // Copied into a final local so the anonymous callback can use it.
        long finalTempStartIndex = tempStartIndex;
        mHttpUtil.downloadFileByRange(mUrl, tempStartIndex, endIndex, new com.okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "downloadFileByRange:Exception " + e.getMessage() + "\n" + mUrl);
                //子任务失败重新下载
                retry(startIndex, endIndex, threadId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "download: " + response.code() + " threadId_" + threadId + "\t isDownloading:" + isDownloading + "\t" + mUrl);
                Logger.i(TAG, "downloadFileByRange关键信息" + response.request());
                for (String name : response.request().headers().names()) {
                    Logger.i(TAG, "request header name:  " + name);
                    Logger.i(TAG, "request header value:  " + response.request().headers().get(name));
                }
                // Only 206 (range served) is accepted, and the body is written from the
                // resume offset.
                if (response.code() != 206) {
                    close(cacheAccessFile, response.body());
                    retry(startIndex, endIndex, threadId);
                    return;
                }
                InputStream is = response.body().byteStream();
                int len;
                RandomAccessFile downloadFile = new RandomAccessFile(mDownloadFile, "rw");
                // Segments write to disjoint byte ranges of the same file through separate
                // RandomAccessFile instances, so they do not overwrite one another.
                downloadFile.seek(finalTempStartIndex);//将随机读写文件的指针移到相应位置，以便下面写文件

                byte[] buffer = new byte[1024 * 32];//缓冲区
                int total = 0;//记录每次读取的总数
                long progress = finalTempStartIndex;//记录当前下载位置
                try {
                while ((len = is.read(buffer)) > 0) {
                    // Cancel is checked before pause on each 32 KB chunk, so it wins when both are
                    // set. The value 4 is MSG_CANCEL.
                    if (cancel) { //取消下载
                        Logger.e(TAG, "downloadFileByRange is cancel");
                        close(cacheAccessFile, is, response.body());
                        //删除已下载的文件片段
                        cleanFile(cacheFile);
                        sendEmptyMessage(4);
                        return;
                    }
                    if (pause) { //暂停情况
                        Logger.e(TAG, "downloadFileByRange is pause");
                        // The current absolute offset is saved so the next download() of this
                        // segment resumes there. The value 3 is MSG_PAUSE.
                        cacheAccessFile.seek(0);
                        cacheAccessFile.write((progress + "").getBytes(StandardCharsets.UTF_8));
                        close(cacheAccessFile, is, response.body());
                        sendEmptyMessage(3);
                        return;
                    }

                    Logger.i(TAG, "write " + threadId + " length: " + len);
                    downloadFile.write(buffer, 0, len);
                    total += len;
                    // progress is the absolute file position, for example resume offset 5000 plus
                    // 65536 bytes read gives 70536. mProgress stores it relative to the segment
                    // start.
                    progress = finalTempStartIndex + total;
                    mProgress[threadId] = progress - startIndex; //更新进度
                    long curTime = System.currentTimeMillis();
                    // Progress messages go out at most every 200 ms per segment, and the first
                    // chunk always sends one because lastTime starts at 0.
                    if (curTime - lastTime[threadId] >= 200 || lastTime[threadId] == 0) { // 进度更新 200ms 一次
                        Logger.i(TAG, "MSG_PROGRESS " + threadId);
                        lastTime[threadId] = curTime;
                        sendEmptyMessage(1);
                        // Nested inside the progress check, so the offset is saved to disk at most
                        // every 8 seconds. On a read failure the resume point is the last saved
                        // offset, not the last byte written.
                        if (curTime - writeTime[threadId] >= 8 * 1000 || writeTime[threadId] == 0) { // 进度写入  8s 写入缓存文件
                            Logger.i(TAG, "writeTime " + threadId);
                            writeTime[threadId] = curTime;
                            cacheAccessFile.seek(0);
                            cacheAccessFile.write((progress + "").getBytes(StandardCharsets.UTF_8));
                        }
                    }

                }
                } catch (IOException e) {
                    Logger.e(TAG, "downloadFileByRange read:Exception " + e.getMessage());
                    close(cacheAccessFile, is, response.body(), downloadFile);
                    // retry passes the original segment bounds, but download() reads the saved
                    // offset again, so the retry resumes rather than restarting the segment.
                    retry(startIndex, endIndex, threadId);
                    return;
                }
                close(cacheAccessFile, is, response.body());
                // The value 2 is MSG_FINISH; this segment's body was read to the end.
                sendEmptyMessage(2);
            }
        });
    }

    /**
     * 关闭流统一操作
     *
     * @param closeables 需要关闭的流
     */
    private void close(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (null != closeable) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Clears only the slots of the varargs array after closing. An IOException from one
            // closeable is caught and logged.
            int i = 0;
            int length = closeables.length;
            while (i < length) {
                closeables[i] = null;
                i++;
            }
        }
    }

    /**
     * 删除文件
     *
     * @param files 文件列表
     */
    private void cleanFile(File... files) {
        // Null entries are skipped, which covers mCacheFiles slots for segments that never ran
        // download().
        for (File file : files) {
            if (null != file) {
                file.delete();
            }
        }
    }

    public void pause() {
        // Running children see the flag on their next chunk and each save their offset. Clearing
        // isDownloading at once lets start() run again and reset the counters.
        pause = true;
        isDownloading = false;
    }

    public void cancel() {
        cancel = true;
        // The target file is deleted straight away. Running children delete their own segment
        // caches when they notice the flag.
        cleanFile(mDownloadFile);
        // 未在下载时取消，子任务不会再发送消息，需在此处清理
        if (!isDownloading && mListner != null) {
            //删除所有子任务缓存文件
            cleanFile(mCacheFiles);
            // 删除进度缓存文件
            if (cacheprocessFile.exists())
                cacheprocessFile.delete();
            if (lengthFile.exists())
                lengthFile.delete();
            resetStutus();
        }
    }

    /**
     * 重置下载状态
     */
    private void resetStutus() {
        pause = false;
        cancel = false;
        isDownloading = false;
    }

    /**
     * 更新mUrl
     */
    public void updateUrl(String url) {
        mUrl = url;
    }

    /**
     * @param count 对应状态下的子任务计数
     * @return 计数未达到线程数的整数倍时返回true
     */
    private boolean confirmStatus(AtomicInteger count) {
        // Returns true for counts 1 to 3 and false for count 4, so the caller acts on every fourth
        // report, for example 4 or 8.
        return ((count.incrementAndGet()) % THREAD_COUNT) != 0;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    private void retry(long startIndex, long endIndex, int threadId) {
        Logger.e(TAG, "retry: ThreadId_" + threadId + " repeat: " + repeat[threadId]);
        // 重复次数
        if (repeat[threadId] <= 0) {
            // Once retries are used up, isDownloading is cleared so cancel() can clean up directly,
            // and the handler reports the failure.
            isDownloading = false;
            sendEmptyMessage(MSG_ERROR);
            return;
        }
        repeat[threadId] = repeat[threadId] - 1;
        try {
            download(startIndex, endIndex, threadId);
        } catch (IOException e) {
            e.printStackTrace();
            // A synchronous IOException from download() also uses up one retry, so the recursion
            // ends once the count reaches zero.
            retry(startIndex, endIndex, threadId);
        }
    }
}
