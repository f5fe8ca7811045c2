/*
 * Handles the lifecycle events of a download task fetched by plain URL, and keys every message and
 * bookkeeping entry by the node's URL through UrlTaskManager. On finish it runs these steps in
 * order on the calling thread: it announces that the list has data, sends the success message,
 * asks the media scanner to index the file, records success and the item, and runs finishMsg. Next
 * it starts a thread that inserts the finished-transfers row, then builds and completes a success
 * report record. finishMsg and reportDownloadRecord are synchronized on the same instance, so they
 * never overlap on one callback.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.RecordPackage;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.bean.UrlTaskManager;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.DBTransFinishedUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.Date;

public class DownloadUrlCallBack implements ITaskCallBack {
    private static final String TAG = DownloadUrlCallBack.class.getSimpleName();
    private Context context;

    public DownloadUrlCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void waitTask(TransferTaskInfo task) {
        // The node's URL is the only payload, so listeners match tasks by URL rather than by
        // content id.
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_WAIT, task.getNode().url);
    }

    @Override
    public void startTask(TransferTaskInfo task) {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_START, task.getNode().url);
    }

    @Override
    public void cancleTask(TransferTaskInfo task) {

    }

    @Override
    public void finishTask(final TransferTaskInfo info) {

        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_HAVE_DATA, 0);

        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_SUCESS, info.getNode().url);

        sendDownFileToMediaDB(context, info.getLocalPath());

        // The success time is the millisecond timestamp taken when the callback runs.
        UrlTaskManager.getInstance(context).addSucessTask(info.getNode().url, new Date().getTime());
        // This passes 1 on success; failTask passes 2 for the same URL.
        UrlTaskManager.getInstance(context).addDownloadItems(info.getNode().url, 1);
        finishMsg();
        insertToFinishedTable(context, info);

        reportDownloadRecord(info);

    }

    @Override
    public void failTask(TransferTaskInfo info) {
        Message msg = new Message();
        msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_FAIL;
        msg.obj = info.getNode().url;
        // The same rule as the cloud callback applies: with no error code, the fixed code is set
        // only when free external space is below the file size; a numeric code is parsed into
        // arg1; a non-numeric code leaves arg1 at 0.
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

        UrlTaskManager.getInstance(context).sendMessage(msg);
        UrlTaskManager.getInstance(context).addDownloadItems(info.getNode().url, 2);
        finishMsg();
    }

    @Override
    public void pauseScuess(TransferTaskInfo task) {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_PAUSE, task.getNode().url);

    }

    @Override
    public void pauseFail(TransferTaskInfo task) {
        ToastUtil.showDefaultToast(context, R.string.transfer_pause_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void delete(TransferTaskInfo task, boolean deleteLocalFile) {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_DEL, task.getNode().url);
        // The item is removed by URL, the same key that finishTask and failTask use when they add
        // it.
        UrlTaskManager.getInstance(context).removeDownloadItem(task.getNode().url);
        LogUtil.d("downloadItems", " delete downloadItem url: " + task.getNode().url);
        finishMsg();
    }

    /********************************************************************
     * 发送下载文件时，媒体库更新
     *******************************************************************/
    private void sendDownFileToMediaDB(Context context, String filePath) {
        Uri fileUri = Uri.parse("file://" + filePath);
        LogUtil.d(TAG, "send media change notif," + filePath);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }

    private void insertToFinishedTable(final Context mContext, final TransferTaskInfo info) {

        // Each finished task starts its own new thread for the insert. Failures are printed and
        // swallowed, so finishTask continues to the report regardless.
        new Thread() {
            @Override
            public void run() {

                try {
                    DBTransFinishedUtil.insert(mContext, info, ConfigUtil.getPhoneNumber(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.run();
            }
        }.start();
    }

    private synchronized void finishMsg() {
        TransferUtils.downloadFinishMsg(context);
    }

    private synchronized void reportDownloadRecord(TransferTaskInfo info) {
        // The record is looked up by its fixed event key, and it gets the default fields from the
        // context before extra data is added.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.InBrowserDownload.Success");
        recordPackage.builder().setDefault(context);
        // Each part is added only when present. With both present the text is
        // "dURL:<url>;filename:a.apk"; with only a name it is "filename:a.apk". When both are
        // empty, setOther is never called.
        String extraData = "";
        if (StringUtils.isNotEmpty(info.getNode().url)) {
            extraData = extraData + "dURL:" + info.getNode().url + ";";
        }
        if (StringUtils.isNotEmpty(info.getFileName())) {
            extraData = extraData + "filename:" + info.getFileName();
        }
        if (StringUtils.isNotEmpty(extraData)) {
            recordPackage.builder().setOther(extraData);
        }
        // The record is always completed with true, whether or not any extra data was set.
        recordPackage.finish(true);
    }
}
