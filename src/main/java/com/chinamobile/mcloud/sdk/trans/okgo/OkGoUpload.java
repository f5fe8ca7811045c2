/*
 * Keeps one process-wide registry of upload tasks keyed by progress tag, with its own thread pool,
 * and runs bulk pause, start and remove operations over it. restore fills the map from stored
 * Progress records and reuses any task already held for a tag. The bulk methods iterate while
 * holding the map's lock and rewrite each chosen task's Progress. They then persist the batch
 * through UploadManager after the lock is released and post upload notify events. removeAll and
 * removeAllLoading call pauseAll first, then clear the map and delete the current user's stored
 * records.
 */
package com.chinamobile.mcloud.sdk.trans.okgo;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.OkLogger;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;
import com.chinamobile.mcloud.sdk.trans.upload.UploadThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkGoUpload {

    private static final String TAG = "OkGoUpload";
    private UploadThreadPool threadPool = new UploadThreadPool();       //线程池
    /**
     * Same scheme as downloads: single calls are synchronized, insertion order is kept, and
     * iteration requires synchronized(taskMap).
     */
    private Map<String, UploadTask<?>> taskMap = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Returns null when no task is held for the tag.
     */
    public UploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }
    private static class OkGoUploadHolder{
        private static final OkGoUpload instance = new OkGoUpload();
    }
    public static OkGoUpload getInstance(){
        return OkGoUploadHolder.instance;
    }

    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }


    /**
     * 恢复上传,将数据库中的上传数据恢复到taskMap中，进行管理
     * @param progress
     * @return
     */
    public static <T> UploadTask<T> restore(Progress progress) {
        Map<String, UploadTask<?>> taskMap = getInstance().getTaskMap();
        // The cast is unchecked, so the caller's T is not verified against the type the stored
        // task was created with.
        UploadTask<T> task = (UploadTask<T>) taskMap.get(progress.tag);
        if (task == null) {
            task = new UploadTask<>(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /**
     * 初始化数据，将之前的数据缓存到map。
     * @param list
     * @return
     */
    public static List<UploadTask<?>> restore(List<Progress> list) {
        // Each Progress in the list yields one entry in the result, in list order. Existing tasks
        // for a tag are reused rather than replaced.
        long start = System.currentTimeMillis();
        Logger.i(TAG,"restore:stratTime："+start + "size:" + list.size());
        Map<String, UploadTask<?>> taskMap = OkGoUpload.getInstance().getTaskMap();
        Logger.i(TAG,"restore:stratTime："+ start+ " taskMap size=:"+taskMap.size());
        List<UploadTask<?>> tasks = new ArrayList<>();
        for (Progress progress : list) {
            UploadTask<?> task = taskMap.get(progress.tag);
            if (task == null) {
                task = new UploadTask<>(progress);
                taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        Logger.e(TAG,"restore:endTime："+ (System.currentTimeMillis() - start) + "ms");
        return tasks;
    }

    /**
     * @Description:<p>获取上传线程池<p>
     */
    public UploadThreadPool getThreadPool() {
        return threadPool;
    }


    /**
     * 暂停所有未完成的上传任务，将当前状态修改为暂停，并且清空线程池等待队列
     */
    public void pauseAll() {
        Logger.i(TAG,"pauseAll:stratTime:" + System.currentTimeMillis());
        // Clears queued runnables first. Unlike the download pauseAll, no per-task runnable
        // removal follows, and priority is also reset to 0.
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> pauseLists = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                final UploadTask<?> task = entry.getValue();
                if (task == null) {
                    Logger.w("TAG", "can't find task with tag = " + entry.getKey());
                    continue;
                }
                // ERROR and FINISH are left as they are. LOADING and WAITING tasks are both marked
                // PAUSE.
                if (task.progress.status != Progress.ERROR
                && task.progress.status != Progress.FINISH) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    task.progress.priority = 0;
                    pauseLists.add(task.progress);
                }
            }
        }
        UploadManager.getInstance().updateAll(pauseLists);
        // Events are posted only after the database write.
        TransferUtil.sendUploadNotifyEvent(EventTag.NO_SPACE, EventTag.TRANSFER_ACTION);
    }

    /**
     * 继续所有的上传任务
     */
    public void continueAllstar() {
        // Delegates directly to startAll.
        getInstance().startAll();
    }


    /**
     * 重新开启所有未完成的上传任务
     */
    public void startAll() {
        // Runs synchronously on the caller's thread, unlike the download startAll, and calls
        // task.startAll while holding the map lock.
        List<Progress> pauseLists = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                final UploadTask<?> task = entry.getValue();
                if (task == null) {
                    Logger.w("TAG", "can't find task with tag = " + entry.getKey());
                    continue;
                }
                // ERROR and PAUSE tasks are restarted too. Only FINISH tasks are skipped.
                if (task.progress.status != Progress.FINISH) {//未完成的任务
                    task.progress.priority = 0;
                    task.progress.speed = 0;
                    task.progress.status = Progress.WAITING;
                    task.progress.isAuto = 0;
                    pauseLists.add(task.progress);
                    task.startAll();
                }
            }
        }
        UploadManager.getInstance().updateAll(pauseLists);
        TransferUtil.sendUploadNotifyEvent(EventTag.ON_UPLOAD_NEW_START, EventTag.TRANSFER_ACTION);
    }

    /**
     * 移除所有的没有上传完成的任务，包括失败的,将TASK列表置为空,删除数据库
     */
    public void removeAll() {
        // pauseAll runs first, so unfinished tasks that are not in error are persisted as PAUSE
        // before their records are deleted.
        pauseAll();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                final UploadTask<?> task = entry.getValue();
                if (task != null) {
                    break;
                }
                Logger.w(TAG, "can't find task with tag = " + entry.getKey());
            }
            // Cleared inside the same lock, so no other thread sees the map partly emptied.
            taskMap.clear();
        }
        // When no user info is present, the records stay in the database but the map is still
        // empty.
        if(CloudSdkAccountManager.getUserInfo()!=null){
            UploadManager.getInstance().deleteAllException(CloudSdkAccountManager.getUserInfo().getUserid());
        }
        TransferUtil.sendUploadNotifyEvent(EventTag.NO_SPACE,EventTag.TRANSFER_ACTION);
    }

    /**
     * 移除所有的没有上传完成的任务，包括失败的和加载中的,正在进行的任务,将TASK列表置为空,删除数据库
     */
    public void removeAllLoading() {
        pauseAll();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                final UploadTask<?> task = entry.getValue();
                if (task != null) {
                    break;
                }
                Logger.w(TAG, "can't find task with tag = " + entry.getKey());
            }
            taskMap.clear();
        }
        if(CloudSdkAccountManager.getUserInfo()!=null){
            // Differs from removeAll only in which UploadManager delete method is called.
            UploadManager.getInstance().deleteAllExceptionFinishAndLoading(CloudSdkAccountManager.getUserInfo().getUserid());
        }
        TransferUtil.sendUploadNotifyEvent(EventTag.NO_SPACE,EventTag.TRANSFER_ACTION);
    }


    /**
     * Drops only the map entry, returning the task or null; it neither stops the task nor updates
     * the database.
     */
    public UploadTask<?> removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /**
     * 是否存在正在上传的任务
     *
     * @return
     */
    public boolean isRunning() {
        synchronized (taskMap) {
            // Iterates a copy and returns true on the first LOADING task; an empty map gives
            // false.
            for (Map.Entry<String, UploadTask<?>> entry : new HashMap<>(taskMap).entrySet()) {
                UploadTask<?> task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                if (task.progress.status == Progress.LOADING) {
                    return true;
                }
            }
        }
        return false;
    }

}
