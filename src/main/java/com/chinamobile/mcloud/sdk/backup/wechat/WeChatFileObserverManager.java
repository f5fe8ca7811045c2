/*
 * Keeps one FileObserver per directory so that WeChat storage trees can be watched and unwatched
 * by path. startWatch resolves the given path to its canonical form and lowercases it for
 * FileUtil.getRealPath, keeping the canonical path when no real path is found. It then walks the
 * tree and registers a WeChatFileObserver for the root and each non-hidden subdirectory. The
 * shared map, keyed by path, stops a directory from being observed twice. stopWatch resolves its
 * argument through the same steps before it looks up and removes observers.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;

import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信文件变动的监听管理
 */
public class WeChatFileObserverManager {
    private static final String TAG = "WeChatFileObserverManager";


    /**
     * Eagerly created singleton, so every caller shares the same observer map.
     */
    private static final WeChatFileObserverManager INSTANCE = new
            WeChatFileObserverManager();

    /**
     * Observers by absolute directory path. A key here means the directory is being watched, so
     * removing an entry has to go with a stopWatching call.
     */
    private Map<String, FileObserver> map = new HashMap<>();

    public static WeChatFileObserverManager getInstance() {
        return INSTANCE;
    }

    public void startWatch(String path, Handler handler, Context context) {

        // 获取真正路径，不是链接路径
        File file = new File(path);
        // A missing path is only logged, and nothing is added to the map.
        if (!file.exists()) {
            LogUtil.e(TAG, "Skip not exist path: " + path);
            return;
        }
        String mPath;
        try {
            mPath = file.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }
        // The lowercased canonical path goes to getRealPath. When that returns null, the canonical
        // path is kept with its original case.
        String realPath = FileUtil.getRealPath(mPath.toLowerCase());
        if (null == realPath) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            mPath = realPath;
        }
        LogUtil.d(TAG, "Real path of [" + path + "] is [" + mPath + "]");

        innerStartWatch(new File(mPath), handler, context);
    }

    /**
     * 递归：遍历所有子文件夹
     * <br />不处理隐藏文件夹
     */
    private void innerStartWatch(File file, Handler handler, Context context) {
        // A hidden directory is skipped together with its whole subtree, because recursion stops
        // here.
        if (FileUtil.isHideFile(file)) {
            LogUtil.d(TAG, "Skip hide file :" + file.getAbsolutePath());
            return;
        }

        String path = file.getAbsolutePath();
        FileObserver fileObserver = map.get(path);
        // This check also stops recursion, so calling startWatch again on a root that is already
        // watched does not revisit its children.
        if (null != fileObserver) {
            LogUtil.d(TAG, "Skip duplicated path: " + path);
            return;
        }

        fileObserver = new WeChatFileObserver(path, handler, context);
        map.put(path, fileObserver);
        fileObserver.startWatching(); // 开始监听

        LogUtil.i(TAG, "Start watch path: " + path);

        // Only directories are recursed into. Plain files in a listing get no observer of their
        // own.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File mFile : files) {
                    if (mFile.isDirectory()) {
                        innerStartWatch(mFile, handler, context);
                    }
                }
            } else {
                // A null listing (unreadable directory) and an empty one are logged the same way.
                LogUtil.e(TAG, "文件列表为空："+path );
            }
        }
    }

    public void stopWatch(String path) {

        if (null == path) {
            LogUtil.e(TAG, "Can't get path: " + path);
            return;
        }
        // 获取真正路径，不是链接路径
        String mPath;
        try {
            mPath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }
        String realPath = FileUtil.getRealPath(mPath.toLowerCase());
        if (null == realPath) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            mPath = realPath;
        }

        // A missing root observer is only logged, and the subdirectory cleanup below still runs.
        FileObserver fileObserver = map.remove(mPath);
        if (null != fileObserver) {
            fileObserver.stopWatching();
            LogUtil.i(TAG, "Stop watch path: " + path);
        } else {
            LogUtil.d(TAG, "Observer not exist for path: " + path);
        }

        // 停止监听其下所有子目录
        List<String> keys = new ArrayList<String>();
        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its entrySet throws ConcurrentModificationException. Any key whose string
        // starts with the resolved path is treated as lying under it.
        for (Map.Entry<String, FileObserver> entry : map.entrySet()) {
            String tmp = entry.getKey();
            if (tmp.startsWith(mPath)) {
                keys.add(tmp);
            }
        }
        for (String tmpKey : keys) {
            FileObserver tmpObserver = map.remove(tmpKey);
            if (null != tmpObserver) {
                tmpObserver.stopWatching();
            }
        }

    }

}
