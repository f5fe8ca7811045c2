/*
 * Runs the selected restore tasks one after another as a process-wide singleton and reports each
 * state change to a UI Handler. setTask loads the task list. start either schedules directly or,
 * in sync mode, hands off to RecoverPollingManager, whose callbacks call schedule. schedule marks
 * the first waiting task running and starts its IRecover, which reports back through the
 * RecoverCallback methods here. Those callbacks update the task's status, post a message whose
 * arg1 is the task type, and in normal mode call schedule again so the next waiting task runs.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.recover.ImageRecover;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling.ISyncRecover;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.RecoverMessage;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class RecoverManager implements RecoverCallback {
    private static final String TAG = "RecoverManager";
    private static RecoverManager instance;
    /**
     * Task list owned by this manager; setTask copies into it and stop clears it. Status 1 is what
     * findFirstWaitTask picks, status 2 is what findRuningTask picks, and status 4 is set on
     * failure or on a short completion.
     */
    private ArrayList<RecoverTaskItem> recoverTaskItems = new ArrayList<>();
    /**
     * Set by schedule and by the start, progress and resume callbacks. Cleared on pause, stop,
     * sync finish or an empty queue, and checked by start and the retry methods so they do not
     * start a second schedule.
     */
    boolean isRuning = false;
    private Handler handler;
    /**
     * Recoverers cached by task type. release clears them, so the next getRecover builds new ones
     * with the current path and selections.
     */
    private ArrayMap<Integer, IRecover> array = new ArrayMap<>();
    private Context context;
    private long currentSpeed = 0;
    /**
     * Highest speed reported by onProgress so far; neither stop nor release resets it.
     */
    private long maxSpeed;
    /**
     * When true, start goes through RecoverPollingManager, and completions advance the poller
     * instead of calling schedule.
     */
    private boolean isSyncRecover = false;

    /**
     * Keeps the application context, which outlives any single screen the singleton might be
     * created from.
     */
    private RecoverManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public long getMaxSpeed() {
        return maxSpeed;
    }

    public static RecoverManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecoverManager.class) {
                if (instance == null) {
                    instance = new RecoverManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list leaves the current tasks in place instead of clearing them.
     */
    public void setTask(List<RecoverTaskItem> recoverTaskItemList) {
        if (recoverTaskItemList != null && !recoverTaskItemList.isEmpty()) {
            recoverTaskItems.clear();
            recoverTaskItems.addAll(recoverTaskItemList);
        }
    }

    /**
     * In sync mode, each start call registers a new polling callback and returns regardless of
     * isRuning. onRecover from the poller runs schedule, and the two known error codes map to the
     * auth-fail and cancel messages.
     */
    public void start() {
        Logger.i(TAG, "start");
        if (isSyncRecover) {
            RecoverPollingManager.getInstance().recoverPolling(context, new ISyncRecover() {
                @Override
                public void onRecover() {
                    schedule();
                }

                @Override
                public void onError(int errorCode) {
                    if (errorCode == RecoverPollingManager.ERROR_AUTH_FAIL_TYPE) {
                        notifyUI(RecoverMessage.CLOUD_MIGRATE_RESTORE_AUTH_FAIL);
                    }
                    if (errorCode == RecoverPollingManager.ERROR_CANCEL_TYPE) {
                        notifyUI(RecoverMessage.CLOUD_MIGRATE_RESTORE_CANCEL);
                    }
                }

                @Override
                public void onFinish() {
                    notifyUI(RecoverMessage.CLOUD_MIGRATE_ALL_FINISH);
                    Logger.i(TAG, "onFinish CLOUD_MIGRATE_ALL_FINISH");
                    isRuning = false;
                }
            });
            return;
        }
        if (!isRuning) {
            schedule();
        }
    }

    /**
     * Stops the recoverer of each task type that has one, then empties the list. A later start
     * finds no waiting task and reports all-finished until setTask is called again.
     */
    public void stop() {
        Logger.i(TAG, "stop");
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return;
        }
        for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
            if (recoverTaskItem == null) {
                continue;
            }
            IRecover recover = getRecover(recoverTaskItem.getType());
            if (recover != null) {
                recover.stop();
            }
        }
        recoverTaskItems.clear();
        isRuning = false;
    }

    /**
     * Pauses only the task in status 2, and clears isRuning even when no such task exists. The
     * task itself moves back to status 1 later, in onPause.
     */
    public void pause(int reason) {
        RecoverTaskItem taskItem = findRuningTask();
        if (taskItem != null) {
            IRecover recover = getRecover(taskItem.getType());
            if (recover != null) {
                recover.pause(reason);
            }
        }
        isRuning = false;
    }

    /**
     * Marks the first status-1 task as status 2 before starting it; when none is left, it posts
     * the all-finished message and clears isRuning. A task with a positive retry count resumes
     * through retry(), otherwise through recover(this).
     */
    private void schedule() {
        Logger.i(TAG, "schedule");
        isRuning = true;
        RecoverTaskItem taskItem = findFirstWaitTask();
        if (taskItem == null) {
            notifyUI(RecoverMessage.CLOUD_MIGRATE_ALL_FINISH);
            Logger.i(TAG, "schedule CLOUD_MIGRATE_ALL_FINISH");
            isRuning = false;
        } else {
            taskItem.setStatus(2);
            IRecover recover = getRecover(taskItem.getType());
            // getRecover returns null for every type except 4. In that case nothing is started
            // here and isRuning stays set.
            if (recover != null) {
                if (taskItem.getRetryCount() > 0) {
                    recover.retry();
                } else {
                    //同步恢复时联系人、短信、应用不在此处恢复
                    if (isSyncRecover && taskItem.getType() == 1) {
                        return;
                    }
                    if (isSyncRecover && taskItem.getType() == 2) {
                        return;
                    }
                    if (isSyncRecover && taskItem.getType() == 3) {
                        return;
                    }
                    recover.recover(this);
                }
            }
        }
    }

    /**
     * Messages are dropped when no handler has been set, or after release has cleared it.
     */
    private void notifyUI(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }


    private void notifyUI(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Only type 4 has a recoverer. It is built on first request from RecoverDataCache's download
     * path and selected image ids, so selections changed after that are not seen until release
     * clears the map.
     */
    private IRecover getRecover(int type) {
        IRecover recover = null;
        switch (type) {
            case 4:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = new ImageRecover(context, RecoverDataCache.get().getDownloadPath(context), RecoverDataCache.get().getSelectedImageIds());
                    array.put(type, recover);
                }
                break;

        }
        return recover;
    }

    /**
     * Returns the first non-null task in list order with status 1, so tasks run in the order
     * setTask supplied them.
     */
    private RecoverTaskItem findFirstWaitTask() {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return null;
        }
        for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
            if (recoverTaskItem == null) {
                continue;
            }
            if (1 == recoverTaskItem.getStatus()) {
                return recoverTaskItem;
            }
        }
        return null;
    }

    /**
     * Callbacks identify tasks only by type, so if two tasks share a type, only the first is ever
     * updated.
     */
    private RecoverTaskItem findTaskByType(int type) {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return null;
        }
        for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
            if (recoverTaskItem == null) {
                continue;
            }
            if (type == recoverTaskItem.getType()) {
                return recoverTaskItem;
            }
        }
        return null;
    }

    private RecoverTaskItem findRuningTask() {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return null;
        }
        for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
            if (recoverTaskItem == null) {
                continue;
            }
            if (2 == recoverTaskItem.getStatus()) {
                return recoverTaskItem;
            }
        }
        return null;
    }

    /**
     * Marks the task running even if the recoverer started it outside schedule, and posts the
     * start message with the type in arg1.
     */
    @Override
    public void onStart(int type) {
        isRuning = true;
        Logger.i(TAG, "schedule onStart:" + type);
        RecoverTaskItem taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.setStatus(2);
        }
        Message message = new Message();
        message.what = RecoverMessage.CLOUD_MIGRATE_START;
        message.arg1 = type;
        notifyUI(message);
    }

    @Override
    public void onProgress(int type, int complete, long completeSize, long speed) {
        isRuning = true;
        Logger.i(TAG, "schedule onProgress:" + type + " complete:" + complete + " completeSize:" + completeSize + " speed:" + speed);
        currentSpeed = speed;
        if (speed > maxSpeed) {
            maxSpeed = speed;
        }
        RecoverTaskItem taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.setStatus(2);
            taskItem.setComplete(complete);
            taskItem.setSize(completeSize);
            taskItem.setSpeed(speed);
        }
        Message message = new Message();
        message.what = RecoverMessage.CLOUD_MIGRATE_RECOVING;
        message.arg1 = type;
        notifyUI(message);
    }

    /**
     * Sets status 4 and the reason, posts the error message, then moves on: in normal mode to the
     * next waiting task, in sync mode by advancing the poller.
     */
    @Override
    public void onFail(int type, String reason, Exception e) {
        Logger.i(TAG, "schedule onFail:" + type + " reason:" + reason);
        RecoverTaskItem taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.setStatus(4);
            taskItem.setError(reason);
        }
        Message message = new Message();
        message.what = RecoverMessage.CLOUD_MIGRATE_ERROR;
        message.arg1 = type;
        notifyUI(message);
        if (!isSyncRecover) {
            schedule();
        } else {
            RecoverPollingManager.getInstance().Increment();
        }

    }

    @Override
    public void onComplete(int type, int complete, long completeSize) {
        Logger.i(TAG, "schedule onComplete:" + type + " complete:" + complete + " completeSize:" + completeSize);
        RecoverTaskItem taskItem = findTaskByType(type);
        if (taskItem != null) {
            if (isSyncRecover && taskItem.getType() == 4) {
                taskItem.setTotal(RecoverPollingManager.getInstance().getImageTotal());
            }
            if (isSyncRecover && taskItem.getType() == 5) {
                taskItem.setTotal(RecoverPollingManager.getInstance().getVideoTotal());
            }
            if (complete < taskItem.getTotal()) {
                taskItem.setStatus(4);
            } else {
                taskItem.setStatus(3);
            }
            taskItem.setComplete(complete);
            taskItem.setSize(completeSize);
        }
        Message message = new Message();
        if (taskItem != null && 4 == taskItem.getStatus()) {
            message.what = RecoverMessage.CLOUD_MIGRATE_ERROR;
        } else {
            message.what = RecoverMessage.CLOUD_MIGRATE_COMPLETE;
        }
        message.arg1 = type;
        notifyUI(message);

        if (!isSyncRecover) {
            schedule();
        } else {
            RecoverPollingManager.getInstance().Increment();
        }
    }

    @Override
    public void onPause(int type, int reason) {
        Logger.i(TAG, "schedule onPause:" + type + " reason:" + reason);
        RecoverTaskItem taskItem = findTaskByType(type);
        if (taskItem != null) {
            if (2 == taskItem.getStatus()) {
                taskItem.setStatus(1);
            }
        }
        Message message = new Message();
        message.what = RecoverMessage.CLOUD_MIGRATE_PAUSE;
        message.arg1 = type;
        message.arg2 = reason;
        notifyUI(message);
        isRuning = false;
    }

    @Override
    public void onResume(int type, int reason) {
        Logger.i(TAG, "schedule onResume:" + type + " reason:" + reason);
        isRuning = true;
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * Forwards the settings change to the running task's recoverer, or to the first waiting task's
     * recoverer when none is running.
     */
    public void changeSetting() {
        Logger.i(TAG, "changeSetting,");
        RecoverTaskItem taskItem = findRuningTask();
        if (taskItem == null) {
            taskItem = findFirstWaitTask();
        }
        if (taskItem != null) {
            IRecover recover = getRecover(taskItem.getType());
            if (recover != null) {
                recover.changeSetting();
            }
        }
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * recoverTaskItem must be non-null. It goes back to status 1 without raising its retry count,
     * so schedule starts it through recover() unless it had been retried before.
     */
    public void retry(RecoverTaskItem recoverTaskItem) {
        Logger.i(TAG, "retryAllTasks,isRuning:" + isRuning + " task:" + (recoverTaskItem == null ? "" : recoverTaskItem.getType()));
        recoverTaskItem.setStatus(1);
        if (!isRuning) {
            schedule();
        }
    }

    /**
     * Resets every task, completed ones included, to status 1 and raises each retry count, so
     * schedule resumes them through retry(). Entries must be non-null here.
     */
    public void retryAllTasks() {
        Logger.i(TAG, "retryAllTasks,isRuning:" + isRuning);
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return;
        }
        for (RecoverTaskItem taskItem : recoverTaskItems) {
            taskItem.setStatus(1);
            taskItem.setRetryCount(taskItem.getRetryCount() + 1);
        }
        if (!isRuning) {
            schedule();
        }
    }

    /**
     * Requeues only tasks in status 4 or still in status 1, each with a higher retry count;
     * completed and running tasks keep their status.
     */
    public void retryAllFailTask() {
        Logger.i(TAG, "retryAllFailTask,isRuning:" + isRuning);
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return;
        }
        for (RecoverTaskItem taskItem : recoverTaskItems) {
            if (4 == taskItem.getStatus() || 1 == taskItem.getStatus()) {
                taskItem.setStatus(1);
                taskItem.setRetryCount(taskItem.getRetryCount() + 1);
            }
        }
        if (!isRuning) {
            schedule();
        }
    }

    public boolean isSyncRecover() {
        return isSyncRecover;
    }

    public void setSyncRecover(boolean syncRecover) {
        isSyncRecover = syncRecover;
    }

    /**
     * Picks its target the same way as changeSetting: the running task, otherwise the first
     * waiting one.
     */
    public void handleNetworkChange() {
        Logger.i(TAG, "handleNetworkChange,");
        RecoverTaskItem taskItem = findRuningTask();
        if (taskItem == null) {
            taskItem = findFirstWaitTask();
        }
        if (taskItem != null) {
            IRecover recover = getRecover(taskItem.getType());
            if (recover != null) {
                recover.handleNetworkChange();
            }
        }
    }

    /**
     * Stops polling, drops pending Handler messages and the Handler itself, and forgets cached
     * recoverers. The task list, the flags and the singleton are kept.
     */
    public void release() {
        RecoverPollingManager.getInstance().stopPolling();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (array != null) {
            array.clear();
        }
    }
}
