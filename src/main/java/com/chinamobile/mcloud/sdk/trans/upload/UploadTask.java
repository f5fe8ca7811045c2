/*
 * Runs one upload on the shared upload pool. run() checks the network and the signed-in user,
 * marks the task LOADING, and asks the uploader for an address through a GoUpload callback. That
 * callback sets urlAnswered under lock, while run blocks in awaitUrl. pause may be called from
 * another thread: it cancels the PostRequest held in request and wakes that wait. Every state
 * change goes through a post* helper, which writes progress to UploadManager's table and then
 * calls the listeners on the UI thread.
 */
package com.chinamobile.mcloud.sdk.trans.upload;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.exception.HttpException;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Response;
import com.chinamobile.mcloud.sdk.trans.okgo.request.PostRequest;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.HttpUtils;
import com.chinamobile.mcloud.sdk.trans.task.PriorityRunnable;
import com.chinamobile.mcloud.sdk.trans.upload.family.FamilyUploader;
import com.chinamobile.mcloud.sdk.trans.upload.group.GroupUploader;
import com.chinamobile.mcloud.sdk.trans.upload.listener.UploadListener;
import com.chinamobile.mcloud.sdk.trans.upload.mcs.McsUploader;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One upload: it asks the uploader of its kind (uploadType 1 personal, 2 family, 3 group) for the
 * upload address, or for the state of the task it started before, waits for that answer, then posts
 * the file's missing bytes to the address unless the server already has them. Afterwards a group
 * upload records its dynamic and a family upload its push message.
 */
public class UploadTask<T> implements Runnable {
    private static final String TAG = "UploadTask";
    /** Longest wait for the upload address. */
    private static final long URL_TIMEOUT = 120000;

    /**
     * Shared and changed by both the pool thread in run and callers of pause or remove; its status
     * decides every branch here.
     */
    public Progress progress;
    /**
     * Keyed by listener.tag, so a second listener with the same tag replaces the first; it is read
     * on the UI thread.
     */
    public Map<Object, UploadListener<T>> listeners;
    private final ThreadPoolExecutor executor;
    private PriorityRunnable priorityRunnable;
    /**
     * Guards urlAnswered and is the monitor that awaitUrl waits on; the GoUpload callback and
     * stopRunning both notify it.
     */
    private final Object lock = new Object();
    /**
     * Reset to false before each ask, so an answer from an earlier run cannot end the current
     * wait.
     */
    private boolean urlAnswered;
    /**
     * Volatile so that stopRunning, called on another thread, sees the post that upload is
     * executing; it is null outside upload.
     */
    private volatile PostRequest<T> request;

    /** Told when the uploader has the answer about the address. */
    public interface GoUpload {
        /**
         * run passes an implementation that sets urlAnswered and wakes awaitUrl; until it is
         * called or URL_TIMEOUT passes, run stays blocked.
         */
        void goUpload();
    }

    public UploadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkGoUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        // A null listener is ignored.
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public UploadTask<T> priority(int priority) {
        // This only takes effect at the next start or startAll, because the PriorityRunnable is
        // built there.
        progress.priority = priority;
        return this;
    }

    /** Queues the task again as waiting, unless it finished. */
    public void start() {
        if (progress.status == Progress.FINISH) {
            Logger.w(TAG, "the task with tag " + progress.tag + " has finished already");
            return;
        }
        // Goes back to 0 here; pause sets it to 1.
        progress.isAuto = 0;
        // Marks the task WAITING and stores that before it is queued, so run never sees an
        // outdated status.
        postWaiting(progress);
        // A fresh runnable each time, kept so that pause can take this exact one off the queue.
        priorityRunnable = new PriorityRunnable(progress.priority, this);
        executor.execute(priorityRunnable);
    }

    /** Queues the task at priority 0, leaving its state as it is, unless it finished. */
    public UploadTask<T> startAll() {
        // Priority is reset to 0 even when the task has finished and is not queued.
        progress.priority = 0;
        if (progress.status != Progress.FINISH) {
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        }
        return this;
    }

    /** Takes a queued task off the queue, and stops a running one where it is. */
    public void pause() {
        // This has no effect on a runnable the pool already took; that one is stopped through
        // stopRunning instead.
        executor.remove(priorityRunnable);
        progress.isAuto = 1;
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            // The status is set to PAUSE before stopping, so awaitUrl's loop ends and the failing
            // post is not reported as an error.
            stopRunning();
            postPause(progress);
        } else {
            Logger.w(TAG, "only a waiting or running task can pause, this one is " + progress.status);
        }
    }

    /** Pauses the task, then drops it from the list and the table. */
    public UploadTask<T> remove() {
        pause();
        // The row is deleted even when pause only logged a warning, for example for a finished
        // task.
        UploadManager.getInstance().delete(progress.tag);
        OkGoUpload.getInstance().removeTask(progress.tag);
        postOnRemove(progress);
        return this;
    }

    public void removeRunnable() {
        executor.remove(priorityRunnable);
    }

    private void stopRunning() {
        PostRequest<T> running = request;
        // Cancelling makes post.execute throw inside upload; notifyAll wakes awaitUrl, which then
        // sees that the status left LOADING.
        if (running != null) running.cancel();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // A runnable the pool took before pause removed it ends here without doing anything.
        if (progress.status == Progress.PAUSE || progress.status == Progress.FINISH) return;
        if (!NetworkUtil.isActiveNetworkConnected(OkGo.getInstance().getContext())) {
            progress.resultCode = "00009999";
            postOnError(progress, null);
            return;
        }
        // Without a signed-in user the task goes back to NONE rather than ERROR.
        if (CloudSdkAccountManager.getUserInfo() == null) {
            postNone(progress);
            return;
        }
        progress.status = Progress.LOADING;
        progress.resultCode = null;
        postOnStart(progress);

        Response<?> answer;
        synchronized (lock) {
            urlAnswered = false;
        }
        try {
            // The callback may fire before askUploadUrl returns or later on another thread;
            // keeping the flag under lock covers both orders.
            answer = askUploadUrl(UploadUtil.getInstance().isGetSyncInfo(progress), () -> {
                synchronized (lock) {
                    urlAnswered = true;
                    lock.notifyAll();
                }
            });
        } catch (Throwable e) {
            postOnError(progress, e);
            return;
        }
        if (!awaitUrl() || answer == null) {
            // A paused task was already reported by pause, so only a task still LOADING gets
            // NET_ERROR on a timeout or an interrupt.
            if (progress.status == Progress.LOADING) postOnError(progress, HttpException.NET_ERROR());
            return;
        }
        if (progress.status != Progress.LOADING) return;
        if (answer.body() == null) {
            // The message carries the resultCode that the uploader left in progress.
            postOnError(progress, new HttpException("no upload address, result code " + progress.resultCode));
            return;
        }
        // "0" means there is nothing to send: the task is filled to totalSize and finished without
        // posting.
        if ("0".equals(progress.isNeedUpload)) {
            progress.currentSize = progress.totalSize;
            postOnFinish(progress, null);
            return;
        }
        upload();
    }

    private Response<?> askUploadUrl(boolean resume, GoUpload goUpload) throws Exception {
        // resume selects the query for an earlier task instead of a new address; any type other
        // than 2 or 3 goes to McsUploader.
        if (progress.uploadType == 2) {
            return resume ? FamilyUploader.getInstance().getSyncUploadTaskInfo(progress, goUpload)
                    : FamilyUploader.getInstance().getFileUploadUrl(progress, goUpload);
        } else if (progress.uploadType == 3) {
            return resume ? GroupUploader.getInstance().getSyncUploadTaskInfo(progress, goUpload)
                    : GroupUploader.getInstance().getGroupFileUploadURL(progress, goUpload);
        }
        return resume ? McsUploader.getInstance().getSyncUploadTaskInfo(progress, goUpload)
                : McsUploader.getInstance().getUploadUrl(progress, goUpload);
    }

    /** Waits until the uploader answered or the task stopped; false when no answer came. */
    private boolean awaitUrl() {
        // The deadline is fixed once, so a wake-up does not extend the wait: woken after 50 s, it
        // waits at most 70 s more.
        long end = System.currentTimeMillis() + URL_TIMEOUT;
        synchronized (lock) {
            while (!urlAnswered && progress.status == Progress.LOADING) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            // The loop may also end because the status left LOADING; then this returns false.
            return urlAnswered;
        }
    }

    @SuppressWarnings("unchecked")
    private void upload() {
        PostRequest<T> post;
        try {
            // Any type other than 2, group uploads included, builds its request with McsUploader.
            post = progress.uploadType == 2 ? FamilyUploader.getInstance().createRequest(progress)
                    : McsUploader.getInstance().createRequest(progress);
        } catch (Throwable e) {
            postOnError(progress, e);
            return;
        }
        // Holds the bytes already counted, so changeProgress gets only the increase: writes
        // reported at 8192 and then 16384 add 8192 each time.
        long[] sent = {0};
        post.uploadListener((written, total) -> {
            // A pause between chunks cancels the post from inside the body's write.
            if (progress.status != Progress.LOADING) {
                post.cancel();
                return;
            }
            Progress.changeProgress(progress, written - sent[0], progress.totalSize, this::postLoading);
            sent[0] = written;
        });
        // The post is published before execute, so stopRunning can cancel it mid-transfer.
        request = post;
        UploadManager.getInstance().update(Progress.buildUpdateContentValuesForUpload(progress), progress.tag);
        okhttp3.Response response = null;
        try {
            response = post.execute();
            if (!response.isSuccessful()) {
                response.close();
                postOnError(progress, new HttpException("upload answered " + response.code()));
                return;
            }
            T body = post.getConverter() == null ? null : post.getConverter().convertResponse(response);
            postOnFinish(progress, body);
        } catch (Throwable e) {
            if (response != null) response.close();
            // A cancel from pause lands here with the status already PAUSE, so it is not reported.
            if (progress.status == Progress.LOADING) postOnError(progress, e);
        } finally {
            // Cleared so that a later stopRunning does not cancel a finished post.
            request = null;
        }
    }

    private void updateDatabase(Progress progress) {
        UploadManager.getInstance().update(Progress.buildUpdateContentValuesForUpload(progress), progress.tag);
    }

    private void postOnStart(Progress progress) {
        progress.speed = 0;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (UploadListener<T> listener : listeners.values()) {
                listener.onStart(progress);
            }
        });
    }

    private void postWaiting(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        postLoading(progress);
    }

    private void postPause(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        postLoading(progress);
    }

    private void postNone(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        postLoading(progress);
    }

    private void postLoading(Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (UploadListener<T> listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
    }

    private void postOnError(Progress progress, Throwable throwable) {
        Logger.i(TAG, "upload of " + progress.fileName + " failed: " + throwable);
        progress.speed = 0;
        // When the device is offline, the network result code replaces whatever the uploader set.
        if (!NetworkUtil.isActiveNetworkConnected(OkGo.getInstance().getContext())) {
            progress.netWorkException = 1;
            progress.resultCode = "00009999";
        }
        progress.status = Progress.ERROR;
        // resultCodeGetURl always mirrors the final resultCode on error, while a finish clears it.
        progress.resultCodeGetURl = progress.resultCode;
        progress.exception = throwable;
        updateDatabase(progress);
        // Each listener hears onProgress before onError, with the status already ERROR.
        HttpUtils.runOnUiThread(() -> {
            for (UploadListener<T> listener : listeners.values()) {
                listener.onProgress(progress);
                listener.onError(progress);
            }
        });
    }

    /** Records the finish, tells the listeners and the screens, then the group or family. */
    private void postOnFinish(Progress progress, T body) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        progress.resultCodeGetURl = "";
        updateDatabase(progress);
        HttpUtils.runOnUiThread(() -> {
            for (UploadListener<T> listener : listeners.values()) {
                listener.onProgress(progress);
                listener.onFinish(body, progress);
            }
        });
        // This runs on the calling thread, possibly before the listeners' UI-thread calls have
        // happened.
        TransferUtil.sendUploadNotifyEvent(EventTag.ON_UPLOAD_FINISH, EventTag.TRANSFER_ACTION);
        if (progress.uploadType == 3) {
            GroupUploader.getInstance().createUserDynamicInfo(progress);
        } else if (progress.uploadType == 2) {
            UploadUtil.findPushMessage(progress);
        }
    }

    private void postOnRemove(Progress progress) {
        HttpUtils.runOnUiThread(() -> {
            for (UploadListener<T> listener : listeners.values()) {
                listener.onRemove(progress);
            }
            // Cleared on the UI thread after onRemove, so posts queued later find no listeners.
            listeners.clear();
        });
    }
}
