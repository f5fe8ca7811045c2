/*
 * Downloads from a plain URL to a local path with a GetFileFromURL operation and relays its events
 * to the caller's TransCallback. runTask creates the operation once, re-initialises it on later
 * runs, and resumes when the local file already exists. cancelTask and pauseTask forward to the
 * operation once it exists. Its callback forwards events even when no operation is given and drops
 * only state errors.
 */
package com.huawei.mcs.cloud.trans.task.netTask;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.GetFileFromURL;
import com.huawei.tep.utils.Logger;

import java.io.File;

public class DownloadUrlTask extends BaseTask {
    private static final String TAG = "DownloadUrlTask";

    private TransCallback callbackToInvoker;

    private GetFileFromURL mGetFileFromUrl;

    public DownloadUrlTask(TransNode taskInfo, TransCallback callback) {
        this.taskInfo = taskInfo;
        this.callbackToInvoker = callback;
    }

    @Override
    public McsOperation runTask() {

        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, downloadUrlTaskInfo is null");
            return null;
        }

        // A succeed node is not re-run; the method then returns the existing operation, or null if
        // none was ever created.
        switch (taskInfo.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status + ", transID is " + taskInfo.id);
            TransNode.Oper oper = TransNode.Oper.NEW;
            // Resume versus new is chosen only by whether a file exists at localPath, e.g. a
            // leftover partial file makes the next run RESUME.
            File file = new File(taskInfo.localPath);
            if (file.exists()) {
                oper = TransNode.Oper.RESUME;
            }
            if (mGetFileFromUrl != null) {
                mGetFileFromUrl.init(taskInfo.id, mTransCallback, taskInfo.url, taskInfo.localPath, oper);
            } else {
                mGetFileFromUrl = new GetFileFromURL(taskInfo.id, mTransCallback, taskInfo.url, taskInfo.localPath,
                        oper);
            }
            mGetFileFromUrl.exec();
            break;
        case succeed:
            Logger.w(TAG, "transTask, runTask, transNode state is succeed");
            break;

        default:
            break;
        }
        return mGetFileFromUrl;
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mGetFileFromUrl == null) {
            Logger.i(TAG, "transTask, cancelTask, mGetFileFromUrl is null");
            return;
        }
        mGetFileFromUrl.cancel();
    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFileFromUrl == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFileFromUrl is null");
            return;
        }
        mGetFileFromUrl.pause();
    }

    @Override
    public void pendingTask() {
    }

    /**
     * Forwards events without checking which operation sent them and without turning progress into
     * pause or cancel; -1 is returned only when there is no invoker.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object id, McsOperation operation, McsEvent event, McsParam param,
                TransNode[] transNode) {

            if (callbackToInvoker == null) {
                Logger.e(TAG, "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // A null operation is still reported, with null passed on as the operation.
            if (operation == null) {
                callbackToInvoker.transCallback(id, null, event, param, transNode);
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            callbackToInvoker.transCallback(id, operation, event, param, transNode);
            return 0;
        }

    };
}
