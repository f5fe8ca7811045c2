/*
 * Receives transfer events from the BakTask engine and passes each one to the BackupTaskManager
 * singleton, which routes photo nodes to the photo task. On every callback, getCurrentTransNode
 * runs before the event is handled: it takes the first node, may clear the pendding flag, and
 * posts MessageCenter messages when that node's result code reports no cloud space. The isPendding
 * field makes a run of pendding events call updateTaskPenddingAll once, until a callback arrives
 * whose first node has left that status. Exceptions during handling are printed, and the method
 * returns 0 in every case.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.TransferErrorCode;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

public class BackupTaskCallBack implements TransCallback
{

    private static final String TAG = "BackupTaskCallBack";

    private Context context;

    public BackupTaskCallBack(Context context)
    {
        this.context = context;
    }

    /**
     * Set by the first pendding event and cleared in getCurrentTransNode. For example, the events
     * pendding, pendding, then a callback with a non-pendding node, then pendding call
     * updateTaskPenddingAll twice, not three times.
     */
    private boolean isPendding = false;

    @Override
    public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes)
    {
        // Must run before the switch, because it clears isPendding and checks for the no-space
        // code. Without it, a new pendding run after a status change would be ignored. The result
        // is null when nodes is null or empty.
        TransNode currentTransNode = getCurrentTransNode(nodes);
        try
        {
            switch (event)
            {
                case pendding:
                    if (!isPendding)
                    {
                        isPendding = true;
                        // Fetched through getInstance, so the manager and its photo task exist
                        // even if this callback fires first.
                        BackupTaskManager.getInstance(context).updateTaskPenddingAll();
                    }
                    break;
                case progress:
                    BackupTaskManager.getInstance(context).updateTaskProgress(currentTransNode, param);
                    break;
                case success:
                    Logger.i(TAG, "backup transCallback success :"
                            + ((currentTransNode == null || currentTransNode.localPath == null) ? ""
                                    : currentTransNode.localPath));
                    BackupTaskManager.getInstance(context).updateTaskFinish(currentTransNode);
                    break;
                // started and sub_started are handled the same way. The manager drops the update
                // if the node carries an error code.
                case sub_started:
                case started:
                    BackupTaskManager.getInstance(context).updateTaskStart(currentTransNode);
                    Logger.i(TAG, "backup transCallback sub_started :"
                            + ((currentTransNode == null || currentTransNode.localPath == null) ? ""
                                    : currentTransNode.localPath));
                    break;
                case error:
                    Logger.e(
                            TAG,
                            "backup transCallback Event :"
                                    + event
                                    + " nodes.result:"
                                    + ((currentTransNode == null || currentTransNode.result == null) ? ""
                                            : currentTransNode.result.toString()));
                    BackupTaskManager.getInstance(context).updateTaskFail(currentTransNode);
                    break;
                case paused:
                    BackupTaskManager.getInstance(context).updateTaskPause(currentTransNode);
                    Logger.i(TAG, "backup transCallback " + event + " "
                            + ((currentTransNode == null || currentTransNode.localPath == null) ? ""
                                    : currentTransNode.localPath));
                    break;
                // canceled and resumed are only logged. The manager is not told about them.
                case canceled:
                    Logger.i(TAG, "backup transCallback " + event + " "
                            + ((currentTransNode == null || currentTransNode.localPath == null) ? ""
                                    : currentTransNode.localPath));
                    break;
                case resumed:
                    Logger.i(TAG, "backup transCallback " + event + " "
                            + ((currentTransNode == null || currentTransNode.localPath == null) ? ""
                                    : currentTransNode.localPath));
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns nodes[0], or null for a null or empty array. The no-space check runs on every
     * callback whatever the event, so repeated callbacks can post the close and fail messages more
     * than once.
     */
    protected TransNode getCurrentTransNode(TransNode[] nodes)
    {
        if (null != nodes && nodes.length > 0)
        {
            try
            {
                if (nodes[0].status != McsStatus.pendding)
                {
                    // 恢复pendding状态
                    isPendding = false;
                }
                if (nodes[0].result != null)
                {
                    String errorCode = nodes[0].result.mcsCode;
                    // 9424: cloud space limit reached
                    if (!StringUtils.isEmpty(errorCode) && Integer.valueOf(errorCode) == TransferErrorCode.SDK_CLOUD_NOT_SPACE)
                    {
                        MessageCenter.getInstance().sendEmptyMessage(ImageBackupActivity.ALBUM_AUTOMATIC_CLOSE);
                        sendNoSpaceMsg();
                    }
                }
            }
            catch (Exception e)
            {
                Logger.e(TAG, "message:" + e.getMessage());
            }

            return nodes[0];
        }
        return null;
    }

    /**
     * Posts PHOTOS_AUTO_FAIL with arg1 set to the no-space error code. This lets listeners tell
     * this failure apart from other automatic-backup failures.
     */
    private void sendNoSpaceMsg()
    {
        Message msg = new Message();
        msg.what = BackUpPhotosMessage.PHOTOS_AUTO_FAIL;
        msg.arg1 = TransferErrorCode.SDK_CLOUD_NOT_SPACE;
        MessageCenter.getInstance().sendMessage(msg);
    }

}
