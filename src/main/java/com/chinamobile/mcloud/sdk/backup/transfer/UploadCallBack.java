/*
 * Turns upload-task lifecycle events (start, finish, fail, pause, delete) into messages, database
 * records, toasts and broadcasts. On success, finishTask records the file as done in
 * TransferTaskManager's upload items, saves an upload mark and a finished-task row on background
 * threads, then calls finishMsg. finishMsg checks the merged upload-item map and, once nothing is
 * pending, shows a batch summary and clears the map. Group-share tasks also update their status in
 * FileTaskInfoCenter. checkGroupShareStatus adds their nodes to the shared generateDynamicList
 * until a whole group has settled, then sendBroadcastToGroupShare sends them out in one local
 * broadcast and empties the set.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.bean.GroupShareUploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.bean.IUploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.bean.LocImagesAndVideosManager;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskCacheManager;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.bean.UploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.manager.NewContentManager;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.DBTransFinishedUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.TransManagerUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;
import com.chinamobile.mcloud.sdk.backup.wechat.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.Md5Cache;
import com.huawei.mcs.cloud.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.FileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class UploadCallBack implements ITaskCallBack {
    /**
     * Used for every manager lookup, toast and broadcast, and by the background runnables through
     * UploadCallBack.this.context.
     */
    private Context context;
    /**
     * Intent extra key; sendBroadcastToGroupShare fills it with the parent catalog id of the first
     * node it sends.
     */
    public static final String KEY_SELECTED_SHARE_CATALOG_ID = "key_selected_share_catalog_id";
    /**
     * Non-failed group-share nodes gathered across several callbacks; duplicates collapse by
     * TransNode's equals/hashCode, and the set is emptied only after a broadcast goes out.
     */
    HashSet<TransNode> generateDynamicList = new HashSet<>();

    public UploadCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void startTask(TransferTaskInfo task) {
        // Forwards only the task key; listeners look the task up themselves.
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_START, task.getTaskKey());
    }

    @Override
    public void finishTask(TransferTaskInfo task) {
        // Only tasks whose base from value is 3 get an immediate per-file success toast; all
        // others rely on finishMsg's batch summary.
        if(task.getBase().getFrom() == 3) {
            ToastUtil.showDefaultToast(context , R.string.activity_quick_succeed , Toast.LENGTH_SHORT);
        }
        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, 0);
        // Starts as the uploaded path; for compressed uploads it is replaced by the
        // pre-compression path, so the success key names the user's own file, not the compressed
        // copy.
        File file = new File(task.getBase().getLocalPath());
        // A nonzero compress quality means a compressed copy was uploaded; that copy is deleted
        // only when its path lies under the temporary compress folder, so other files are never
        // removed.
        if (task.getBase().getCompressQuality() != 0) {
            if(task.getNode().localPath.contains(GlobalConstants.DisplayConstants.TEMP_COMPRESS_IMAGE)){
                if ( !file.delete() )
                    LogUtil.e("UploadTaskManager", "delete file error");
            }
            TransManagerUtil.removeQuality(context, task.getBase().getPrePath());
            file = new File(task.getBase().getPrePath());
            TransferTaskManager.getInstance(context).removeTaskCache(task.getNode(), task.getBase().getPrePath());
        }
        // The key is path plus groupID concatenated; addUploadItems, failTask and delete build
        // keys the same way, so entries for one file match across callbacks.
        TransferTaskManager.getInstance(context).addSucessTask(file.getPath()+task.getNode().file.groupID, System.currentTimeMillis(),task.getNode().type);
        uploadSuuccedInsertCloudFileTable(context, task);
        //在uploadItems中记录状态
        TransferTaskManager.getInstance(context).addUploadItems(task.getNode().type, file.getPath() + task.getNode().file.groupID, 1);
        NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).addNewContent(task.getContentId(), task.getParentCatalogId());
        // Runs after the success entry is written, so this file is already counted when finishMsg
        // decides whether the batch is over.
        finishMsg(false, task.getParentCatalogId());
        insertToFinishedTable(context, task);

        if (task.getNode().type == TransNode.Type.groupShareUpload){
            // The returned list holds the group's nodes with their current statuses, which
            // checkGroupShareStatus scans for unfinished ones.
            ArrayList<TransNode> groupShareTaskTransNode = FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(), McsStatus.succeed);
            checkGroupShareStatus(groupShareTaskTransNode);
        }
        // Drops the cached MD5 for the uploaded path once all bookkeeping is done.
        Md5Cache.getINSTANCE().removeMd5(task.getBase().getLocalPath());
    }

    /* 检查该群id下是否有未更新的文件*/
    private void checkGroupShareStatus(ArrayList<TransNode> list) {
        // A null list leaves the shared set unchanged and sends nothing.
        if (list == null)
            return;
        boolean allFinishStatus = true;
        for (TransNode tItem : list) {
            if (
                    tItem.status == McsStatus.waitting
                    || tItem.status == McsStatus.running
                    || tItem.status == McsStatus.pendding
                    || tItem.status == McsStatus.paused){ //依次检查是否全为完成状态， 如果是则发送广播发生变化
                allFinishStatus = false;
                break;
            }
            if (tItem.status != McsStatus.failed){
                generateDynamicList.add(tItem);
            }
        }
        if (allFinishStatus){
            sendBroadcastToGroupShare();
        }
    }



    @Override
    public void failTask(TransferTaskInfo task) {

        // arg1 carries the error code to listeners and stays 0 when no case below sets it.
        Message msg = new Message();
        msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_FAIL;
        msg.obj = task.getTaskKey();
        if (StringUtils.isEmpty(task.getErrorCode())) {
            // With no error code, arg1 becomes 12345 only when the local file is gone; otherwise
            // it stays 0.
            if (!FileUtil.isFileExist(task.getLocalPath())) {
                msg.arg1 = 12345;
            }
        } else {
            try {
                // A non-numeric code throws here and is caught, leaving arg1 at 0.
                msg.arg1 = Integer.valueOf(task.getErrorCode());
                // The file-name check runs after parsing and replaces the parsed code.
                if (task.getFileName() != null && TransferUtils.hasUnChars(task.getFileName())) {
                    msg.arg1 = 1112346;
                }
                // Remapping 9424 when an id path is present means only 9424 without an id path
                // reaches pauseAll. Example: code "9424", empty id path, plain name gives arg1
                // 9424 and pauses every task.
                if (!StringUtils.isEmpty(task.getIdPath()) && msg.arg1 == 9424) {
                    msg.arg1 = 99424;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msg.arg1 == 9424) {
            // Pausing happens before the fail message is sent, so listeners see the paused state.
            TransferTaskManager.getInstance(context).pauseAll(0);
        }
        MessageCenter.getInstance().sendMessage(msg);

        //在uploadItems中记录状态
        TransferTaskManager.getInstance(context).addUploadItems(task.getNode().type, task.getBase().getLocalPath() + task.getNode().file.groupID, 2);
        // Called after the failure entry is written so this file counts in the batch result.
        finishMsg(false, task.getParentCatalogId());

        if (task.getNode().type == TransNode.Type.groupShareUpload){
            ArrayList<TransNode> groupShareTaskTransNode = FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(), McsStatus.failed);
            checkGroupShareStatus(groupShareTaskTransNode);
        }
    }

    @Override
    public void pauseScuess(TransferTaskInfo task) {
        // Only the pause success is reported; pauseFail, waitTask and cancleTask do nothing.
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_PAUSE, task.getTaskKey());
    }

    @Override
    public void pauseFail(TransferTaskInfo task) {

    }

    @Override
    public void delete(TransferTaskInfo task, boolean hasFinished) {
        // Removing the upload item takes the file out of finishMsg's counts instead of marking it
        // failed.
        TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, task.getTaskKey());
        TransferTaskManager.getInstance(context).removeUploadItem(task.getNode().type, task.getBase().getLocalPath() + task.getNode().file.groupID);
        LogUtil.d("uploadItems", "delete uploadItems  path: " + task.getBase().getLocalPath());
        // hasFinished is passed straight through, letting finishMsg skip its pending checks when
        // the caller says the batch is done.
        finishMsg(hasFinished, task.getParentCatalogId());
        // Runs for every deleted task, whatever its node type.
        ArrayList<TransNode> groupShareTaskTransNode = FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(), McsStatus.failed);
        checkGroupShareStatus(groupShareTaskTransNode);

    }

    @Override
    public void waitTask(TransferTaskInfo task) {

    }

    @Override
    public void cancleTask(TransferTaskInfo info) {

    }

    /**
     * Runs on a ThreadUtils worker, so finishTask returns before the mark is saved. Group-share
     * tasks use GroupShareUploadMarkDao and all others UploadMarkDao, both keyed by the current
     * phone number.
     */
    private void uploadSuuccedInsertCloudFileTable(Context context, TransferTaskInfo task) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    IUploadMarkDao uploadMarkDao;
                    if (TransTypeUtil.isGroupShareUploadTask(task.getNode().type)){
                        uploadMarkDao = GroupShareUploadMarkDao.getInstance(UploadCallBack.this.context, ConfigUtil.getPhoneNumber(UploadCallBack.this.context));
                    }else {
                        uploadMarkDao = UploadMarkDao.getInstance(UploadCallBack.this.context, ConfigUtil.getPhoneNumber(UploadCallBack.this.context));
                    }

                    UploadFile uploadFile = new UploadFile();
                    // For compressed uploads with a preview path, that path is stored and also
                    // written back into the task, so later readers of the task see the preview
                    // path.
                    if (task.getCompressQuality() != 0 && !StringUtils.isEmpty(task.getPreviewPath())) {
                        uploadFile.setPath(task.getPreviewPath());
                        task.setFilePath(task.getPreviewPath());
                    } else {
                        uploadFile.setPath(task.getLocalPath());
                    }
                    uploadFile.setParentId(task.getParentCatalogId());
                    uploadFile.setId(task.getContentId());
                    uploadFile.setTaskType(TransBeanUtil.convertTransType2Int(task.getNode().type));
                    File file = new File(uploadFile.getPath());
                    // java.io.File returns 0 as the modify time when the file does not exist.
                    uploadFile.setModifytime(file.lastModified());

                    uploadMarkDao.saveUploadMark(uploadFile);
                    // Parent ids ending in either suffix update the local-file table: a missing
                    // row is inserted with state 1, but only for image or video files; an existing
                    // row is set to state 1 unless it already is.
                    if (uploadFile.getParentId().endsWith("00019700101000000043") ||
                            uploadFile.getParentId().endsWith("00019700101000000044")) {
                        LocalFileInfo localFileInfo = LocalFileTable.getLocalFile(UploadCallBack.this.context, uploadFile.getPath());
                        if (localFileInfo == null) {
                            if (FileUtil.isImageType(uploadFile.getPath()) || FileUtil.isVideoType(uploadFile.getPath())) {
                                LocalFileTable.insertLocalFile(UploadCallBack.this.context, "00019700101000000043", uploadFile.getPath(), 1, file.lastModified());
                            }
                        } else {
                            if (localFileInfo.getFileState() != 1) {
                                LocalFileTable.updateFileState(context, uploadFile.getPath(), 1, 1);
                            }
                        }
                    } if (uploadFile.getParentId().endsWith("00019700101000000043") && FileUtil.isImageType(uploadFile.getPath())
                            || uploadFile.getParentId().endsWith("00019700101000000044") && FileUtil.isVideoType(uploadFile.getPath())) {
                        // Because && binds tighter than ||, this block runs for images under the
                        // ...43 suffix or videos under the ...44 suffix, inserting a row or
                        // setting its state to 1.
                        LocalFileInfo localFileInfo = LocalFileTable.getLocalFile(UploadCallBack.this.context, uploadFile.getPath());
                        if (localFileInfo == null) {
                            LocalFileTable.insertLocalFile(UploadCallBack.this.context, "00019700101000000043", uploadFile.getPath(), 1, file.lastModified());
                        } else {
                            LocalFileTable.updateFileState(context, uploadFile.getPath(), 1, 1);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();;
                }
                // Outside the try, so the success message is sent even if saving the mark threw.
                TransferTaskManager.getInstance(UploadCallBack.this.context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS, task);
            }
        });
    }


    /**
     * Runs on a ThreadUtils worker; the update message is sent only if the insert did not throw.
     */
    private void insertToFinishedTable(final Context mContext, final TransferTaskInfo task){
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DBTransFinishedUtil.insert(mContext.getApplicationContext(),task,
                            ConfigUtil.getPhoneNumber(UploadCallBack.this.context));
                    // Task types 1 and 7 report 1; every other type reports 2.
                    int type = isDownloadTask(task)? 1 : 2;
                    TransferTaskManager.getInstance(UploadCallBack.this.context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, (Object) type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * True only for task types 1 and 7.
     */
    private boolean isDownloadTask(TransferTaskInfo task) {

        if(task.getTaskType() == 1 ||
                task.getTaskType() == 7){
            return true;
        }
        return false;
    }

    /**
     * synchronized so callbacks from different threads never check and clear the shared
     * upload-item map at the same time.
     */
    public synchronized void finishMsg(boolean hasFinished, String catlogId) {
        try{
            Map<String, Integer> uploadItems = TransferTaskCacheManager.getInstance().getUploadItems(TransNode.Type.upload);
            // Group-share items are merged into the upload map so one summary covers both kinds.
            uploadItems.putAll(TransferTaskCacheManager.getInstance().getUploadItems(TransNode.Type.groupShareUpload));
            if (uploadItems == null || uploadItems.size() <= 0) {
                return;
            }
            LogUtil.d("uploadItems", "uploadItems  size is:" + uploadItems.size());
            // Indexes 1 and 2 of the result are read below as the success and failure counts
            // passed to getToastMsg.
            int[] result = TransferTaskManager.getInstance(context).getItemsResult(uploadItems);
            if (CloudSdkLifeCycleManager.getInstance().appIsForeground()) {
                // The batch counts as over when the caller says so, when no item is still at 0, or
                // when FileTask has no task list; nothing happens unless at least one success or
                // failure was counted.
                if (hasFinished || !uploadItems.containsValue(0) || FileTask.getInstance().list() == null || FileTask.getInstance().list().length == 0) {
                    //有失败情况的时候加toast告诉失败的信息
                    if ((result[1] + result[2] > 0)) {
                        // Any failed or pending item gives the detailed success/failure message;
                        // otherwise the count is the map size. Example: items {a:1, b:1} gives
                        // "文件上传成功2个".
                        if (uploadItems != null && uploadItems.size() > 0 && (uploadItems.containsValue(2) || (uploadItems.containsValue(0)))) {
                            String toastMsg = getToastMsg(result);
                            ToastUtil.showDefaultToast(context, toastMsg);
                            LogUtil.d("uploadItems", toastMsg);
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
                        } else {
                            ToastUtil.showDefaultToast(context, "文件上传成功" + uploadItems.size() + "个");
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
                        }
                        LocImagesAndVideosManager.getInstance().obtainMediaDataAll(true);
                        // Clears all tracked items so the next batch starts counting from zero.
                        TransferTaskManager.getInstance(context).removeUploadAll();
                        if (catlogId != null) {
                            NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(catlogId);
                        }
                    }
                }
            } else {
                // In the background the same checks run, but only messages are sent and no toast
                // is shown.
                if (hasFinished || !uploadItems.containsValue(0) || FileTask.getInstance().list() == null || FileTask.getInstance().list().length == 0) {
                    if ((result[1] + result[2] > 0)) {
                        if (uploadItems != null && uploadItems.size() > 0 && (uploadItems.containsValue(2) || (uploadItems.containsValue(0)))) {
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
                        } else {
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
                        }
                        LocImagesAndVideosManager.getInstance().obtainMediaDataAll(true);
                        TransferTaskManager.getInstance(context).removeUploadAll();
                        if (catlogId != null) {
                            NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(catlogId);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no nodes were collected.
     */
    private void sendBroadcastToGroupShare(){
        if (generateDynamicList.size() > 0){
            ArrayList<TransNode> sendList = new ArrayList<>();
            for (TransNode item : generateDynamicList) {
                // Each node's status entry is removed before sending, so later group lookups no
                // longer return it.
                FileTaskInfoCenter.getInstance().removeGroupShareTaskStatus(item);
            }
            sendList.addAll(generateDynamicList); //全部文件都参与更新判定
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("action_group_share_upload_succ");
            intent.putExtra("action_group_share_upload_data", sendList);
            // The catalog id comes from the first element in HashSet order, which is arbitrary; it
            // is only meaningful when all nodes share one parent.
            intent.putExtra(KEY_SELECTED_SHARE_CATALOG_ID, sendList.get(0).file.parentID);
            localBroadcastManager.sendBroadcast(intent);
            // Emptying the set after sending keeps nodes from one group out of the next group's
            // broadcast.
            generateDynamicList.clear();
        }
    }

    /**
     * Lists successes first and adds failures only when present. Example: result[1]=3 and
     * result[2]=1 gives "上传成功3个，失败1个"; result[1]=0 and result[2]=2 gives "上传失败2个".
     */
    private String getToastMsg(int[] result) {
        StringBuffer sb = new StringBuffer();
        sb.append("上传");

        if (result[1] > 0) {
            sb.append("成功");
            sb.append(result[1] + "个");
            if (result[2] > 0) {
                sb.append("，失败" + result[2] + "个");
            }
        } else {
            if (result[2] > 0) {
                sb.append("失败" + result[2] + "个");
            }
        }
        return sb.toString();
    }
}
