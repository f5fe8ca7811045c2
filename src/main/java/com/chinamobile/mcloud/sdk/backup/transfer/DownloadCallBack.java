/*
 * Turns the lifecycle events of a cloud-file download task into messages for TransferTaskManager
 * and MessageCenter, using "parentCatalogId,contentId" to identify the task. When a task finishes,
 * one background job saves the file record to two path DAOs and the fast-download digest table,
 * then sends the success messages. The media-scanner broadcast and the success and item
 * bookkeeping run on the calling thread. A second background job writes the finished-transfers
 * table. Finish, fail and delete all end with finishMsg, which is synchronized on this instance.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.DownloadFile;
import com.chinamobile.mcloud.sdk.backup.bean.DownloadPathDao;
import com.chinamobile.mcloud.sdk.backup.bean.SubDownloadPathDao;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.DBTransFinishedUtil;
import com.chinamobile.mcloud.sdk.backup.util.FastDownloadUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.contact.util.ThreadUtils;

public class DownloadCallBack implements ITaskCallBack {
    private static final String TAG = DownloadCallBack.class.getSimpleName();
    private Context context;

    public DownloadCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void waitTask(TransferTaskInfo task) {
        // The payload pairs the parent catalog id with the content id, for example "cat1,c9".
        // Start, pause and delete use the same form.
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_WAIT, task.getParentCatalogId() + "," + task.getContentId());
    }

    @Override
    public void startTask(TransferTaskInfo task) {
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_START, task.getParentCatalogId() + "," + task.getContentId());

    }

    @Override
    public void cancleTask(TransferTaskInfo task) {

    }

    @Override
    public void finishTask(final TransferTaskInfo info) {

        // This is sent before any background work, so task-list listeners hear that there is data
        // even if the later database writes fail.
        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, 0);

        // This job runs on a pooled thread. It can finish before or after the rest of finishTask
        // below (media broadcast, bookkeeping, finishMsg), and nothing orders it against the
        // finished-table job started at the end.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadFile downfile = new DownloadFile();
                    downfile.setContentId(info.getContentId());
                    downfile.setDigest(info.getDigest());
                    downfile.setDownloadPath(info.getLocalPath());
                    downfile.setParentId(info.getParentCatalogId());
                    // The node's transfer type is stored as the int form produced by
                    // TransBeanUtil, so the record can be filtered by type later.
                    downfile.setTaskType(TransBeanUtil.convertTransType2Int(info.getNode().type));

                    // The same record goes into both DAOs. Each DAO is scoped by the current phone
                    // number, so records kept under one account stay apart from another's.
                    DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).saveDownloadFile(downfile);
                    SubDownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).saveDownloadFile(downfile);
                    // This is sent only after both DAO saves return. If either save throws, the
                    // catch below skips it and every message after it.
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBLIC_ACCOUNT_DOWNLOAD_SUCESS,
                            info.getParentCatalogId() + "," + info.getContentId());
                    // First array is empty, second holds the one finished content id; receivers of
                    // STATUS_REPLY_SHAREFILE read the arguments in that position.
                    Object[] updateArgs = new Object[]{new String[0], new String[]{info.getContentId()}};
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_REPLY_SHAREFILE, updateArgs);

                    // 向传输管理器发送结束消息
                    TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_SUCESS,
                            info.getParentCatalogId()
                                    + "," + info.getContentId() + "," + info.getLocalPath());
                    // A digest row is inserted only when the digest is not yet listed, so
                    // downloading the same content twice leaves one fastdownload row for it.
                    if (!FastDownloadUtil.getDigestList(context).contains(info.getDigest())) {
                        ContentValues values = new ContentValues();
                        values.put("digest", info.getDigest());
                        values.put("filename", info.getFileName());
                        values.put("localpath", info.getLocalPath());
                        FastDownloadUtil.insert(context, "fastdownload", values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This runs on the calling thread right away. It does not wait for the background save
        // above.
        sendDownFileToMediaDB(context, info.getLocalPath());

        // The success time is the wall-clock milliseconds at the moment the callback runs.
        TransferTaskManager.getInstance(context).addSucessTask(info.getContentId(), System.currentTimeMillis(),
                info.getNode().type);
        // finishTask passes 1 for the item, while failTask passes 2 for the same kind of item.
        // Readers of the download items tell the two outcomes apart by this value.
        TransferTaskManager.getInstance(context).addDownloadItems(info.getNode().type,
                info.getContentId(), 1);
        finishMsg();
        // The finished table is written on its own pooled job, independent of the save job started
        // above.
        insertToFinishedTable(context, info);
    }

    @Override
    public void failTask(TransferTaskInfo info) {
        Message msg = new Message();
        msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_FAIL;
        // The payload has the same "parentCatalogId,contentId" form as the other messages, so
        // listeners can match the failure to its task.
        msg.obj = info.getParentCatalogId() + "," + info.getContentId();
        // With no error code, arg1 is set to the fixed code only when free external space is
        // smaller than the file size; otherwise it stays 0. A numeric code such as "404" becomes
        // arg1 = 404. A non-numeric code makes Integer.valueOf throw, the exception is caught, and
        // arg1 stays 0.
        if (StringUtils.isEmpty(info.getErrorCode())) {

            // 记录存储空间不足的情况
            if (FileUtil.getAvailableExternalMemorySize() < info.getFileSize()) {
                msg.arg1 = 1112345;
            }
        } else {
            try {
                msg.arg1 = Integer.valueOf(info.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        TransferTaskManager.getInstance(context).sendMessage(msg);
        TransferTaskManager.getInstance(context).addDownloadItems(info.getNode().type,
                info.getContentId(), 2);
        finishMsg();
    }

    @Override
    public void pauseScuess(TransferTaskInfo task) {
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_PAUSE,
                task.getParentCatalogId() + "," + task.getContentId());

    }

    @Override
    public void pauseFail(TransferTaskInfo task) {
        // A failed pause only shows a short toast. No message is sent, so listeners keep the
        // task's previous state.
        ToastUtil.showDefaultToast(context, R.string.transfer_pause_fail, Toast.LENGTH_SHORT);

    }

    @Override
    public void delete(TransferTaskInfo task, boolean deleteLocalFile) {
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL,
                task.getParentCatalogId() + "," + task.getContentId());
        // The item is removed by node type and content id, the same key that finish and fail use
        // when they add items.
        TransferTaskManager.getInstance(context).removeDownloadItem(task.getNode().type,
                task.getContentId());
        LogUtil.d("downloadItems", " delete downloadItems ContentId: " + task.getContentId());
        finishMsg();
    }

    /********************************************************************
     * 发送下载文件时，媒体库更新
     *******************************************************************/
    private void sendDownFileToMediaDB(Context context, String filePath) {
        Uri fileUri = Uri.parse("file://" + filePath);
        LogUtil.d(TAG, "发送通知媒体库更新," + filePath);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }

    private void insertToFinishedTable(Context mContext, final TransferTaskInfo info) {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    DBTransFinishedUtil.insert(mContext, info, ConfigUtil.getPhoneNumber(context));

                    // Task types 1 and 7 map to 1, and every other type maps to 2. The result goes
                    // out as the update payload only after the insert succeeds.
                    int type = isDownloadTask(info) ? 1 : 2;
                    // 发送数据库更新
                    TransferTaskManager.getInstance(context)
                            .sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, (Object) type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private boolean isDownloadTask(TransferTaskInfo info) {
        if (info.getTaskType() == 1 || info.getTaskType() == 7) {
            return true;
        }
        return false;
    }

    /**
     * This is synchronized on this callback, so finish, fail and delete calls from different
     * threads run downloadFinishMsg one at a time per instance.
     */
    private synchronized void finishMsg() {
        TransferUtils.downloadFinishMsg(context);
    }
}
