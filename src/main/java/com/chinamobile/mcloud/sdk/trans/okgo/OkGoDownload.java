/*
 * Keeps one process-wide registry of download tasks keyed by their progress tag, together with a
 * download folder and a thread pool, and runs bulk operations over that registry. Tasks enter the
 * map through restore, which reuses any task already held for a tag or builds one from a stored
 * Progress. The bulk methods walk the map while holding its lock and rewrite the Progress of each
 * selected task. They collect those Progress objects and write them to the database in one
 * updateAll call after the lock is released. The remove methods also clear the map and delete the
 * current user's stored records, so tasks must be restored again before later bulk calls can see
 * them.
 */
package com.chinamobile.mcloud.sdk.trans.okgo;

import android.os.Environment;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.download.DownloadThreadPool;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkGoDownload {

   private static final String TAG = "OkGoDownload";
    /**
     * The default is a "download" subdirectory of external storage, with a trailing separator so
     * file names can be appended directly.
     */
    private String folder = Environment.getExternalStorageDirectory() + File.separator+ "download" + File.separator;
    private DownloadThreadPool threadPool;       //线程池
    /**
     * The synchronized wrapper covers single get, put and remove calls, and iteration follows
     * insertion order. Iterating still needs synchronized(taskMap), which every bulk method below
     * takes.
     */
    private Map<String, DownloadTask> taskMap;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * runs only once, so the constructor runs exactly once.
     */
    private static class OkDownloadHolder{
        private static final OkGoDownload instance = new OkGoDownload();
    }
    public static OkGoDownload getInstance(){
        return OkDownloadHolder.instance;
    }

    private OkGoDownload() {
        // Only the default folder is created here; a folder passed later to setFolder is not
        // created by this class.
        IOUtils.createFolder(folder);
        threadPool = new DownloadThreadPool();
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Returns this so that setter calls can be chained.
     */
    public OkGoDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    /**
     * Only drops the map entry and returns the task, or null if the tag is absent; it neither
     * stops the task nor touches the database.
     */
    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /**
     * 恢复下载,将数据库中的下载数据恢复到taskMap中，进行管理
     * @param progress
     * @return
     */
    public static DownloadTask restore(Progress progress) {
        // If a task is already held for the tag, that task is returned and the passed Progress is
        // ignored. Restoring the same tag twice yields the same instance.
        Map<String, DownloadTask> taskMap = OkGoDownload.getInstance().getTaskMap();
        DownloadTask task = taskMap.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }
    /**
     * 初始化数据，将之前的数据缓存到map。
     * @param list
     * @return
     */
    public static List<DownloadTask> restore(List<Progress> list) {
        // The result follows the order of the input list, one entry per Progress. A tag that
        // appears twice yields the same task twice, and an empty list returns an empty list.
        long start = System.currentTimeMillis();
        Map<String, DownloadTask> taskMap = OkGoDownload.getInstance().getTaskMap();
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : list) {
            DownloadTask task = taskMap.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                taskMap.put(progress.tag, task);
            }
            if (task != null) {
                tasks.add(task);
            }
        }
        Logger.i(TAG,"download restore time:"+(System.currentTimeMillis()-start)+"ms");
        return tasks;
    }

    /**
     * 开启所有的下载任务
     */
    public void  startAll(){
        // The work is handed to an executor, so this returns at once and the database update
        // happens later on another thread.
        DownLoadUtil.mDownloadFixedExecutor.execute(()-> startAllByTaskMap());
    }

    /**
     * 是否存在正在下载的任务
     * @return
     */
    public boolean isRunning(){
        synchronized (taskMap) {
            // Iterates a copy and returns on the first LOADING task. An empty map gives false.
            for (Map.Entry<String, DownloadTask> entry : new HashMap<>(taskMap).entrySet()) {
                DownloadTask task = entry.getValue();
                if (task == null) {
                    Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                    continue;
                }
                if(task.progress.status == Progress.LOADING){
                    return true;
                }
            }
        }
            return false;
    }

    /**
     * 暂停所有的下载任务，包括正在下载的和等待下载的队列。
     * pause--当前状态修改为暂停状态,并且从线程池中删除相关runable.
     */
    public void pauseAll() {
        // Pending runnables are dropped from the pool queue before any status changes, so queued
        // downloads do not start after being marked paused.
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> needUpdatelists = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                final DownloadTask task = entry.getValue();
                if (task == null) {
                    Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                    continue;
                }
                // ERROR and FINISH tasks keep their state. Every other status, including LOADING
                // and WAITING, becomes PAUSE with speed 0 and isAuto 1.
                if (task.progress.status != Progress.ERROR
                && task.progress.status != Progress.FINISH) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    needUpdatelists.add(task.progress);
                    task.removeRunnable();
                }
            }
        }
        // Written after the lock is released, so the database call does not block other map users.
        DownloadManager.getInstance().updateAll(needUpdatelists);

}

    /**
     * 重新开启taskMap中所有未完成的任务，并更新数据库。
     */
    private void startAllByTaskMap() {
        List<Progress> needUpdatelists = new ArrayList<>();
        synchronized (taskMap) {
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            final DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                continue;
            }
            // Any task not FINISH, including ERROR and PAUSE, is reset to WAITING with priority 0
            // and isAuto 0, then restarted.
            if (task.progress.status != Progress.FINISH) {
                task.progress.priority = 0;
                task.progress.speed = 0;
                task.progress.status = Progress.WAITING;
                task.progress.isAuto = 0;
                needUpdatelists.add(task.progress);
                //不管之前是否下载过，都需要进行重开
                task.startAll();
            }
        }
        }
        DownloadManager.getInstance().updateAll(needUpdatelists);
    }

    /**
     * 移除所有的没有下载完成的任务，包括失败的
     */
    public void removeAllNoFinish(){
        // Delegates with false.
        removeAllNoFinish(false);
    }
    /**
     * 移除所有的下载任务，包括失败的,删除节点和数据
     */
    public void removeAll() {
        // Differs from removeAllNoFinish(boolean) only in the database delete call and in posting
        // no notify event.
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> localList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                final DownloadTask task = entry.getValue();
                if (task == null) {
                    Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                    continue;
                }
                // Unlike pauseAll, LOADING tasks are excluded here as well, so they are not paused
                // and keep their runnable. They are still dropped from the map below.
                if (task.progress.status != Progress.ERROR
                 && task.progress.status != Progress.FINISH
                 && task.progress.status != Progress.LOADING) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    localList.add(task.progress);
                    task.removeRunnable();
                }
            }
        }
        DownloadManager.getInstance().updateAll(localList);
        synchronized (taskMap) {
            // After clearing, a later restore builds new task objects instead of reusing the old
            // ones.
            taskMap.clear();
        }
        // When no user info is present, the database delete is skipped but the map has already
        // been cleared.
        if(CloudSdkAccountManager.getUserInfo()!=null){
            DownloadManager.getInstance().deleteAllException(CloudSdkAccountManager.getUserInfo().getUserid());
        }
    }

    /**
     * 移除所有的没有下载完成的任务，包括失败的,删除节点和数据
     */
    public void removeAllNoFinish(boolean removeFinishData) {
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> localList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                final DownloadTask task = entry.getValue();
                if (task == null) {
                    Logger.w(TAG, "can't find task with tag = " + entry.getKey());
                    continue;
                }
                if (task.progress.status != Progress.ERROR
                 && task.progress.status != Progress.FINISH
                 && task.progress.status != Progress.LOADING) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    localList.add(task.progress);
                    task.removeRunnable();
                }
            }
        }
        // The notify event is posted before the database update.
        TransferUtil.sendDownloadNotifyEvent(EventTag.TRANSFER_ACTION);
        DownloadManager.getInstance().updateAll(localList);
        synchronized (taskMap) {
            taskMap.clear();
        }
        if(CloudSdkAccountManager.getUserInfo()!=null){
            DownloadManager.getInstance().deleteAllExceptionFinish(CloudSdkAccountManager.getUserInfo().getUserid());
        }
    }
}
