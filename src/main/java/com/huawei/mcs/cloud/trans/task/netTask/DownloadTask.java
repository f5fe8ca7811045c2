/*
 * Runs one download of a cloud file for a TransNode by driving a GetFile operation and relaying
 * its events to the caller's TransCallback. runTask creates the GetFile once and re-initialises it
 * on later runs. It then either executes the GetFile or, for a node marked duplicate, reports
 * success at once. GetFile events pass through mTransCallback, which drops stale and state-error
 * events and applies a canceled or paused node status at the next progress event. Cancel, pause
 * and pending act only after runTask has created the GetFile.
 */
package com.huawei.mcs.cloud.trans.task.netTask;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.GetFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class DownloadTask extends BaseTask {
    private static final String TAG = "DownloadTask";

    private TransCallback callbackToInvoker;

    /**
     * Event and share IDs are set only when this is first created; later runs call init on the
     * same object instead.
     */
    private GetFile mGetFile;

    public DownloadTask(TransNode taskInfo, TransCallback callback) {
        this.taskInfo = taskInfo;
        this.callbackToInvoker = callback;
    }

    @Override
    public synchronized McsOperation runTask() {

        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, downloadTaskInfo is null");
            return null;
        }

        // A succeed node is never re-run; the method then returns the existing GetFile, or null if
        // none was ever created.
        switch (taskInfo.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status + ", transID is " + taskInfo.id);
            TransNode.Oper oper = TransNode.Oper.NEW;
            // Resume versus new depends only on whether localPath exists, e.g. a rerun after a
            // pause finds its partial file and resumes, while a first run starts NEW.
            File file = new File(taskInfo.localPath);
            if (file.exists()) {
                oper = TransNode.Oper.RESUME;
            }

            if (mGetFile != null) {
                mGetFile.init(taskInfo.id, mTransCallback, taskInfo, oper);
            } else {
                mGetFile = new GetFile(taskInfo.id, mTransCallback, taskInfo, oper);
                // Batch members get IGNORE_EVENT; otherwise a non-empty EventID from fields is
                // used, and with neither no event ID is set.
                if (taskInfo.batchID != null) {
                    mGetFile.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String evenID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(evenID)) {
                            mGetFile.setEventID(evenID);
                        }
                    }
                }

                mGetFile.setShareID(taskInfo.file.fullPathInID, taskInfo.file.shareParentID);
            }

            // 重复文件，直接回调成功
            if (taskInfo.isDuplicate) {
                // GetFile is still built first so the success event and the return value carry the
                // same operation, but exec is skipped.
                callbackSuccess(taskInfo, mGetFile);
                break;
            }

            mGetFile.exec();
            break;
        case succeed:
            Logger.w(TAG, "transTask, runTask, transNode state is succeed");
            break;

        default:
            break;
        }

        return mGetFile;
    }

    /**
     * Sets the node's status to succeed before reporting, then sends a success event with a null
     * param and a one-element array holding the node.
     */
    private void callbackSuccess(TransNode taskInfo, GetFile getFile) {
        Logger.d(TAG, "callbackSuccess path: " + taskInfo.localPath + "MD5: " + taskInfo.file.digest);
        TransNode[] transNodes = new TransNode[1];
        taskInfo.status = McsStatus.succeed;
        transNodes[0] = taskInfo;
        callbackToInvoker.transCallback(taskInfo.id, getFile, McsEvent.success, null, transNodes);
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mGetFile is null");
            return;
        }
        mGetFile.cancel();
    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFile is null");
            return;
        }
        mGetFile.pause();
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFile is null");
            return;
        }
        mGetFile.pending();
    }

    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object id, McsOperation operation, McsEvent event, McsParam param,
                TransNode[] transNode) {

            if (callbackToInvoker == null) {
                Logger.e(TAG, "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // Events from any operation other than the current GetFile never reach the invoker; 0
            // is still returned.
            if (operation == null || mGetFile == null || operation != mGetFile) {
                Logger.w(TAG, "transTask, transCallback, event = " + event + ",  operation =  " + operation
                        + ", mGetFile = " + mGetFile);
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            // The progress event that finds a canceled or paused node status is swallowed and used
            // to cancel or pause GetFile instead.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                mGetFile.cancel();
                return 0;
            }
            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                mGetFile.pause();
                return 0;
            }

            callbackToInvoker.transCallback(id, operation, event, param, transNode);
            return 0;
        }

    };
}
