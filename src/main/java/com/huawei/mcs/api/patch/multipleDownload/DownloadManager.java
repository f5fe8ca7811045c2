/*
 * Keeps one shared registry of download tasks keyed by the absolute path of each task's temporary
 * save file, and forwards start, pause, cancel and URL updates to the tasks registered by add.
 * Before a download, chooseDownloadType chooses single or multiple download from the remote
 * content length, which it caches in a length_<name>.cache file beside the target so later calls
 * skip the network. A task must be registered with add before the other methods can reach it,
 * since keys without a task are ignored.
 */
package com.huawei.mcs.api.patch.multipleDownload;

import android.text.TextUtils;

import com.huawei.tep.utils.Logger;
import com.okhttp3.Call;
import com.okhttp3.Callback;
import com.okhttp3.Response;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 下载管理
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static DownloadManager mInstance;

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes; a length at or above this picks multiple download.
     */
    private static final long FILE_MULTIPE_DOWNLOAD_SIZE = 200 * 1024 * 1024;
    /**
     * Set by the most recent chooseDownloadType call and deleted by cancel.
     */
    private File lengthFile;

    private Map<String, DownloadTask> mDownloadTasks = new HashMap<>();


    public void download(String... urlKeys) {
        for (String urlKey : urlKeys) {
            if (mDownloadTasks.containsKey(urlKey)) {
                mDownloadTasks.get(urlKey).start();
            }
        }
    }

    /**
     * Takes the text after the last '/': "a/b/c.apk" gives "c.apk", a string with no '/' is
     * returned whole, and a trailing '/' gives "".
     */
    public String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public void pause(String... urlKeys) {
        for (String urlKey : urlKeys) {
            if (mDownloadTasks.containsKey(urlKey)) {
                mDownloadTasks.get(urlKey).pause();
            }
        }
    }

    public void cancel(String... urlKeys) {
        for (String urlKey : urlKeys) {
            if (mDownloadTasks.containsKey(urlKey)) {
                mDownloadTasks.get(urlKey).cancel();

            }
        }
        // Runs whatever keys were passed, even when none matched a task, and removes only the
        // cache file of the latest chooseDownloadType call.
        if (lengthFile != null && lengthFile.exists()) {
            lengthFile.delete();
        }
    }

    public void deleteCacheFile(File file) {
        // Uses the same naming as chooseDownloadType: "/d/x.apk" maps to "/d/length_x.apk.cache".
        File Filelength = new File(file.getParent(), "length_" + file.getName() + ".cache");
        Logger.i(TAG, "deleteCacheFile");
        if (Filelength.exists()) {
            Logger.i(TAG, "deleteCacheFile： " + Filelength.getName());
            Filelength.delete();
        }

    }

    public void add(String url, File tmpSaveFile, DownloadListner listener) {
        // Map.put replaces any earlier task registered for the same path.
        mDownloadTasks.put(tmpSaveFile.getAbsolutePath(), new DownloadTask(tmpSaveFile, url, listener));
    }

    public void updateUrl(File tmpSaveFile, String url) {
        if (mDownloadTasks.containsKey(tmpSaveFile.getAbsolutePath())) {
            mDownloadTasks.get(tmpSaveFile.getAbsolutePath()).updateUrl(url);
        }
    }


    /**
     * A second null check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null)
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        return mInstance;
    }


    /**
     * Each matching key overwrites the result, so the answer is the state of the last key that has
     * a task, or false when none has.
     */
    public boolean isDownloading(String... urlKeys) {
        boolean isDownloading = false;
        for (String urlKey : urlKeys) {
            if (mDownloadTasks.containsKey(urlKey)) {
                isDownloading = mDownloadTasks.get(urlKey).isDownloading();
            }
        }
        return isDownloading;
    }


    /**
     * Returns true at the first key that has a task, whatever that task's state.
     */
    public boolean isHasDownloadTasks(String... urlKeys) {
        boolean isDownloading = false;
        for (String urlKey : urlKeys) {
            if (mDownloadTasks.containsKey(urlKey)) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    public void chooseDownloadType(String url, File file, DownloadTypeListner listener) {

        lengthFile = new File(file.getParent(), "length_" + file.getName() + ".cache");
        //创建一个RandomAccessFile方法，写文件，“rwd”读写模式
        RandomAccessFile fileLength;
        try {
            fileLength = new RandomAccessFile(lengthFile, "rwd");
            // A new or empty cache file gives a null or empty line, which leads to the network
            // lookup below.
            String lengthSize = fileLength.readLine();

            if (TextUtils.isEmpty(lengthSize)) {
                Logger.i(TAG, "create lengthFile");
                // The listener is called from inside this callback, not by the code that follows
                // it.
                HttpUtil.getInstance().getContentLength(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.e(TAG, "getContentLength:" + "Exception " + e.getMessage());
                        //如果网络出现异常，不影响下载，则把字节写入。且采取单线程下载
                        try {
                            // Seeking to 0 writes from the start of the file. The cached "1" later
                            // parses as 1, below the threshold, so a failed lookup makes later
                            // calls pick single download without asking the network.
                            fileLength.seek(0);
                            fileLength.write("1".getBytes(StandardCharsets.UTF_8));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        listener.onSingle();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.i(TAG, "getContentLength关键信息" + response.request());
                        long  contentLength;
                        // Any status other than 200 falls back to single download, and nothing
                        // is cached.
                        if (response.code() == 200) {
                            // okhttp reports -1 for an unknown length; -1 is cached and, being
                            // below the threshold, selects single download now and on later calls.
                            contentLength = response.body().contentLength();
                            close(response.body());
                            //记录大小到文件中
                            fileLength.seek(0);
                            fileLength.write((contentLength + "").getBytes(StandardCharsets.UTF_8));
                        } else {
                            close(response.body());
                            listener.onSingle();
                            return;
                        }
                        if (contentLength >= FILE_MULTIPE_DOWNLOAD_SIZE) {
                            listener.onMultiple();
                        } else {
                            listener.onSingle();
                        }
                    }
                });
            } else {
                Logger.i(TAG, "lengthFile size: " + lengthSize);
                // Content that is not a number throws NumberFormatException, which the IOException
                // handler below does not catch.
                long contentLength = Long.parseLong(lengthSize);
                if (contentLength >= FILE_MULTIPE_DOWNLOAD_SIZE) {
                    listener.onMultiple();
                } else {
                    listener.onSingle();
                }
            }
        } catch (IOException e) {
            // Failing to open or read the cache file falls back to single download.
            e.printStackTrace();
            listener.onSingle();
        }


    }

    /**
     * The first IOException stops the loop, so later items stay open; the finally block clears
     * only this varargs array, not the caller's references.
     */
    private void close(Closeable... closeables) {
        int len = closeables.length;
        try {
            for (int i = 0; i < len; i++) {
                if (closeables[i] != null) {
                    closeables[i].close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < len; i++) {
                closeables[i] = null;
            }
        }

    }
}
