/*
 * Receives transfer events from the cloud transfer engine and routes each one to the upload or
 * download callback for its task, refreshing the task manager's list for that direction. Every
 * event is first resolved to a TransferTaskInfo through the shared TransferTaskManager, and events
 * with no matching task are ignored. Task types 1 and 7 count as downloads and drive refresh code
 * 1; all other types count as uploads and use code 2. The instance keeps state across calls: MD5
 * progress counters, a pending flag that gates the free-space check, and the last dissolved group
 * id.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.FileTask;

import java.util.List;

public class TransferTaskCallBack implements TransCallback {
    private final static String TAG = "TransferTaskCallBack";
    private ITaskCallBack downloadCallback;
    private ITaskCallBack uploadCallback;
    private Context context;
    /**
     * Set once a pending event has run the free-space check; getTansferTask clears it when a known
     * task reports a non-pending status, so the next pending event checks again.
     */
    private boolean isPendding = false;
    /**
     * Previous MD5 progress value taken from paramLong[2]; both counters go back to 0 after a
     * success event.
     */
    private long preMD5Complete = 0;
    private long curMD5Complete = 0;
    /**
     * Group id of the last dissolution broadcast, so the same group is not announced twice in a
     * row.
     */
    private String lastGroupId;

    public TransferTaskCallBack(Context context) {
        this.context = context;
        uploadCallback = new UploadCallBack(context);
        downloadCallback = new DownloadCallBack(context);

    }

    @Override
    public int transCallback(Object invoker, McsOperation operType, McsEvent event, McsParam param, TransNode[] nodes) {
        LogUtil.d(TAG, "Event : " + event + " nodes.status: " + (null == nodes ? "" : nodes[0].status));
        TransferTaskInfo info = getTansferTask(nodes, operType);

        if (info == null) {
            return 0;
        }
        long fileSize = info.getFileSize();
        // Fills in sizes when the task has none yet: paramLong[0] is completed bytes and
        // paramLong[1] is total, so {512, 2048} gives size 2048 and completeSize 512.
        if (fileSize == 0 && param.paramLong != null && param.paramLong.length >= 2) {
            info.setFileSize(param.paramLong[1]);
            info.getNode().completeSize = param.paramLong[0];
        }

        // Exceptions from any handler are logged and swallowed; the method returns 0 on every
        // path.
        try {
            switch (event) {
                case error:
                    onTaskFial(info);
                    break;

                case pendding:
                    onTaskPending();
                    break;

                // All three events share onTaskPause, which refreshes the list but only notifies a
                // callback when its own status checks pass.
                case paused:
                case resumed:
                case started:
                    onTaskPause(info);
                    break;
                case canceled:
                    // Cancellation only refreshes the list; neither callback is told.
                    TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);
                    break;
                case success:
                    onTaskSucess(info);
                    preMD5Complete = 0;
                    curMD5Complete = 0;
                    break;

                case progress:
                    // Progress from nodes already paused or canceled is not applied, but the list
                    // is still refreshed below.
                    if (info != null && info.getNode().status != McsStatus.paused && info.getNode().status != McsStatus.canceled) {
                        info.updateProgress();
                        if (param.paramLong != null && param.paramLong.length >= 3) {
                            // A third value means the engine is still computing the MD5.
                            // md5Complete only moves forward: with previous 40 and current 30 it
                            // stays at 40, though the previous value becomes 30.
                            curMD5Complete = Math.abs(param.paramLong[2]);
                            LogUtil.d(TAG, "md5 complete:" + curMD5Complete);
                            if (curMD5Complete > preMD5Complete) {
                                info.setMd5Complete(curMD5Complete);
                            }
                            preMD5Complete = curMD5Complete;
                            info.setCalMD5(true);
                        } else {
                            info.setCalMD5(false);
                        }
                    }

                    TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);
                    break;
                case sub_started:
                    onTaskStart(info);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return 0;
    }

    /**
     * 成功
     */
    protected void onTaskSucess(TransferTaskInfo info) {
        if (info != null) {
            // Order is list refresh, then the direction callback, then removal from the manager's
            // cache.
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);

            if (isDownloadTask(info))
                downloadCallback.finishTask(info);
            else
                uploadCallback.finishTask(info);

            TransferTaskManager.getInstance(context).removeCache(info.getNode());
        }
    }

    private boolean isDownloadTask(TransferTaskInfo info) {
        return info.getTaskType() == 1 || info.getTaskType() == 7;
    }

    /**
     * 暂停
     */
    public void onTaskPause(TransferTaskInfo info) {
        if (info != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);
            // Status 2, a pending node, or a searchByExt node are the only cases that reach
            // pauseScuess.
            if (info.getStatus() == 2 || (info.getNode().status == McsStatus.pendding) || info.getNode().mode == FileNode.Type.searchByExt) {
                if (isDownloadTask(info))
                    downloadCallback.pauseScuess(info);
                else
                    uploadCallback.pauseScuess(info);
            }

        }
    }

    /**
     * Not called from within this class. isRefresh decides whether the list is refreshed;
     * downloads are removed by content id and uploads by local path joined with the group id.
     */
    public void onTaskDelete(TransferTaskInfo info, boolean isRefresh, boolean deleteSuccess) {
        if (info != null) {


            if (isRefresh)
                TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);

            if (isDownloadTask(info)) {
                downloadCallback.delete(info, deleteSuccess);
                TransferTaskManager.getInstance(context).removeDownloadItem(info.getNode().type, info.getContentId());
                LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + info.getContentId());
            } else {
                uploadCallback.delete(info, deleteSuccess);
                TransferTaskManager.getInstance(context).removeUploadItem(info.getNode().type, info.getBase().getLocalPath() + info.getNode().file.groupID);
            }
            TransferTaskManager.getInstance(context).removeCache(info.getNode());
        }
    }

    /**
     * 开始
     */
    protected void onTaskStart(TransferTaskInfo info) {
        if (info != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);
            if (isDownloadTask(info))
                downloadCallback.startTask(info);
            else
                uploadCallback.startTask(info);
        }
    }


    /**
     * 失败
     */
    protected void onTaskFial(TransferTaskInfo info) {
        if (info != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(info) ? 1 : 2);
            LogUtil.i(TAG, "task failed error code: " + info.getErrorCode());
            if ("1909011503".equals(info.getErrorCode())) { //群已经解散
                String groupId = info.getNode().file.groupID;
                // Empty group ids are skipped, and a repeat of the last broadcast group is
                // suppressed.
                if (!TextUtils.isEmpty(groupId) && !groupId.equals(lastGroupId)) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                    // Listeners receive the dissolved group id under the extra key
                    // action_group_dissolution_data.
                    Intent intent = new Intent("action_group_dissolution");
                    intent.putExtra("action_group_dissolution_data", groupId);
                    localBroadcastManager.sendBroadcast(intent);
                    lastGroupId = groupId;
                }
            }

            if (isDownloadTask(info)) {
                downloadCallback.failTask(info);
            } else {
                uploadCallback.failTask(info);
            }
        }
    }

    /**
     * Refreshes the manager, sends pause callbacks for pending and paused tasks, then runs the
     * space check once per pending phase. The check runs only if tasks exist and the network is
     * connected; if space is short, a toast is shown and everything is paused with code 3.
     */
    protected void onTaskPending() {

        TransferTaskManager.getInstance(context).refersh();
        penddingAllTask();
        if (!isPendding && TransferTaskManager.getInstance(context).getTaskList().size() > 0) {
            isPendding = true;
            boolean isNoSdcardSpace = false;
            if (NetworkUtil.isActiveNetworkConnected(context)) {
                isNoSdcardSpace = isNoSdcardSpace();
            }
            if (isNoSdcardSpace) {
                ToastUtil.showDefaultToast(context, R.string.transfer_download_task_fail_no_space);
                TransferTaskManager.getInstance(context).pauseAll(3);
            }
        }
    }

    /**
     * 获取任务对象
     */
    protected TransferTaskInfo getTansferTask(TransNode[] nodes, McsOperation operType) {
        TransferTaskInfo info = null;
        try {
            if (nodes != null) {
                // Only the first node of the array is looked up.
                info = TransferTaskManager.getInstance(context).getTaskInfo(nodes[0]);
                // The flag stays true only while reported tasks are unknown or still pending.
                isPendding = isPendding && (info == null || info.getNode().status == McsStatus.pendding);

                // The engine's result code is stored on the task so onTaskFial can match it.
                if (info != null && !StringUtils.isEmpty(nodes[0].result.mcsCode)) { //错误码添加到任务信息里
                    info.setErrorCode(nodes[0].result.mcsCode);
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return info;
    }


    /**
     * 检查第一个下载任务的文件大小是否超过可用空间
     */
    protected boolean isNoSdcardSpace() {
        boolean result = false;
        try {
            long fileSize = 0;
            boolean bFound = false;
            // Only the first download node in the engine's list is checked: a 3 GB file against 2
            // GB free returns true, and with no download node the result is false.
            for (TransNode node : FileTask.getInstance().list()) {
                if (node.type == TransNode.Type.download) {
                    fileSize = node.file.size;
                    bFound = true;
                    break;
                }
            }

            if (bFound && fileSize > FileUtil.getAvailableExternalMemorySize()) {
                result = true;
            }
        } catch (Exception e) {
            // Any failure here reports enough space.
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return result;
    }

    /**
     * 对等待中和已暂停的任务执行暂停回调
     */
    protected void penddingAllTask() {
        // Tasks in other states are left untouched.
        List<TransferTaskInfo> taskList = TransferTaskManager.getInstance(context).getTaskList();
        if (taskList != null && taskList.size() > 0) {
            for (TransferTaskInfo info : taskList) {
                if (info.getNode().status == McsStatus.pendding || info.getNode().status == McsStatus.paused)
                    onTaskPause(info);
            }
        }
    }
}
