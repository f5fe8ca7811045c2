/*
 * Runs one album or video upload in two stages. runTask asks SetFolderPreset to prepare the remote
 * parent folder and passes itself as the listener. Only when setPresetSuccess is called does
 * runTaskContinue build or reuse an AlbumAndVideoPutFile, add a capture time to the node's fields
 * and start the upload. Every event from that operation passes through mTransCallback, which drops
 * or acts on some events and forwards the rest to the invoker. Cancel, pause and pending go
 * straight to the put-file operation once it exists.
 */
package com.huawei.mcs.cloud.trans.task.netTask;

import android.media.ExifInterface;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.base.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.SetFolderPreset;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AlbumAndVideoTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {

    private static final String TAG = AlbumAndVideoTask.class.getSimpleName();

    /**
     * Created on the first successful preset and reused, through init, on later runs of the same
     * task.
     */
    private AlbumAndVideoPutFile mPutFile;
    private TransCallback callbackToInvoker;

    /**
     * Events from any other operation are logged and dropped, and stateError errors are swallowed.
     * A progress event that arrives after the node was marked canceled or paused makes the upload
     * cancel or pause instead of being forwarded.
     */
    private TransCallback mTransCallback = new TransCallback() {
        @Override
        public int transCallback(Object operID, McsOperation operation, McsEvent event,
                                 McsParam op, TransNode[] infoList) {
            // The only place that returns -1: there is no invoker callback to forward to.
            if (callbackToInvoker == null) {
                Logger.e(TAG, "album an dvideo transCallback, callbackToInvoker is null");
                return -1;
            }

            if (operation != null && mPutFile != null && operation == mPutFile) {
                if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                    Logger.e(TAG, "album an dvideo transCallback, event = error, mcsError = stateError");

                    return 0;
                }

                if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                    mPutFile.cancel();
                    return 0;
                } else if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                    mPutFile.pause();
                    return 0;
                }

                callbackToInvoker.transCallback(operID, operation, event, op, infoList);
            } else {
                Logger.w(TAG, "album an dvideo transCallback, event = " + event + ", operation =  " + operation + ", mPutFile = " + mPutFile);
            }

            return 0;
        }
    };

    public AlbumAndVideoTask(TransNode transNodeInfo,
                             TransCallback callback) {
        taskInfo = transNodeInfo;
        callbackToInvoker = callback;
    }

    //执行上传任务
    @Override
    public synchronized McsOperation runTask() {

        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        // The succeed state and any state not listed here, pendding included, start nothing. For
        // the listed states, the folder to preset is parentID cut after its last slash; for
        // example, a/b/c gives index 4 and the prefix a/b/.
        switch (taskInfo.status) {
            case waitting:
            case failed:
            case paused:
            case canceled:
            case running:
                Logger.d(TAG, "album an dvideo transTask, runTask, transNode state is " + taskInfo.status
                        + ", transID is " + taskInfo.id);

                String remotePathId = taskInfo.file.parentID;
                int index = remotePathId.lastIndexOf("/") + 1;

                SetFolderPreset requestFunction = new SetFolderPreset();
                requestFunction.saveFolderPreset(new String[]{remotePathId.substring(0, index)}, this);

                break;
            case succeed:
                Logger.w(TAG, "transTask, runTask, transNode state is succeed");
                break;
            default:
                break;
        }

        // Returns whatever mPutFile holds at this point. Because the operation is created only in
        // runTaskContinue, a first run returns null unless the preset listener has already been
        // called.
        return mPutFile;
    }

    /**
     * Order matters: initPutFile must create or reinit mPutFile before option and exec use it, and
     * the capture time must be added to the fields before they are passed on.
     */
    private void runTaskContinue() {
        initPutFile();

        if (taskInfo != null) {
            initCreateTime();

            mPutFile.option(taskInfo.fields);
        }

        mPutFile.exec();
    }

    /**
     * Never overwrites an existing ExifCreateTime value, and creates the fields map only when a
     * time was found.
     */
    private void initCreateTime() {
        if (taskInfo.fields != null) {
            if (!taskInfo.fields.containsKey("ExifCreateTime")) {
                String exifCreateTime = getPhotoCreateTime();

                if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
                    taskInfo.fields.put("ExifCreateTime", exifCreateTime);
                }
            }
        } else {
            String exifCreateTime = getPhotoCreateTime();

            if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("ExifCreateTime", exifCreateTime);

                taskInfo.fields = fields;
            }
        }
    }

    /**
     * Returns null for anything that isn't a photo file. For a photo, the Exif date-time, stored
     * as yyyy:MM:dd HH:mm:ss, loses its colons and space to give the yyyyMMddHHmmss form. If that
     * value is missing or can't be read, the file's last-modified time is formatted the same way.
     */
    private String getPhotoCreateTime() {
        String ExtCreateTime = null;

        // 从图片Exif信息中读取拍摄时间
        if (taskInfo.file != null
                && taskInfo.file.type == FileNode.Type.photo) {
            try {
                ExifInterface exif = new ExifInterface(taskInfo.localPath);
                ExtCreateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);

                if (!StringUtil.isNullOrEmpty(ExtCreateTime)) {
                    // 去掉“:”、空格等无效字符
                    ExtCreateTime = ExtCreateTime.replace(":", "");
                    ExtCreateTime = ExtCreateTime.replace(" ", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 读取不到Exif信息，则以文件最后修改时间作为新创建时间
            if (ExtCreateTime == null || "".equals(ExtCreateTime)) {
                File file = new File(taskInfo.localPath);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                ExtCreateTime = sdf.format(file.lastModified());
            }
        }

        return ExtCreateTime;
    }

    // 取消上传任务
    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");

        // Until the preset succeeds there is no operation yet, so the call is only logged.
        if (mPutFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
            return;
        }

        mPutFile.cancel();
    }

    //暂停上传任务
    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");

        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }

        mPutFile.pause();
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");

        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }

        mPutFile.pending();
    }


    // 初始化UploadFile的参数
    private void initPutFile() {
        // The remote folder is parentID up to and including its last slash, the same prefix that
        // runTask preset.
        String remoteParentPathId = taskInfo.file.parentID;
        final String uploadName = taskInfo.localPath;
        int index = remoteParentPathId.lastIndexOf("/") + 1;

        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remoteParentPathId.substring(0, index), true);

        boolean resume = false;
        // Resume is chosen only when the cached folder exists and the upload DB holds a row for
        // that folder ID and local path that isn't in the removed state. A removed row is deleted
        // instead, so the upload starts anew.
        if (fileNode != null) {
            HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb
                    .queryByIDIgnoreRemove(McsRuntime.getContext(),fileNode.id, uploadName);

            if (model != null) { // 上传DB中存在目录ID和文件路径相同的条目
                if (model.state == TransConstant.UploadState.STATE_REMOVE) {
                    HiCloudSdkUploadTaskDb
                            .deleteByRemotePath(McsRuntime.getContext(),model.remotePath, model.localPath);
                } else if (model.localPath != null) {
                    if (model.localPath.equals(uploadName)) { // 判断文件是否一样
                        resume = true;
                    }
                }
            }
        }

        // An existing operation is reinitialized in place and keeps the upload name, event ID and
        // share ID it got when it was created; only a newly created operation has them set.
        if (resume) {
            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
            } else {
                mPutFile = new AlbumAndVideoPutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mPutFile.setUploadName(taskInfo.file.name);

                // A node with a batch ID gets the fixed IGNORE_EVENT ID; otherwise an EventID
                // field is used when it is present and non-empty.
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                }else if(taskInfo.fields != null){
                    String eventID = taskInfo.fields.get("EventID");
                    if(!StringUtil.isNullOrEmpty(eventID)){
                        mPutFile.setEventID(eventID);
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);

            }
        } else {
            int overWrite = 0;
            TransNode.Oper oper = null;

            // Backup and upload nodes each read their own overwrite setting. Any other type,
            // albumAndVideoBackUp included, keeps 0 and so uploads as NEW. A setting other than 0
            // or 1 leaves oper null.
            if (TransNode.Type.backup == taskInfo.type) {
                overWrite = Integer.parseInt(McsConfig.get("HiCloud_BakTask_Overwrite"));
            } else if (TransNode.Type.upload == taskInfo.type) {
                overWrite = Integer.parseInt(McsConfig.get("HiCloud_FileTask_Overwrite"));
            }

            if (0 == overWrite) {
                oper = TransNode.Oper.NEW;
            } else if (1 == overWrite) {
                oper = TransNode.Oper.OVER_WRITE;
            }

            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, oper);
            } else {
                mPutFile = new AlbumAndVideoPutFile(taskInfo.id, mTransCallback, taskInfo, oper);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                }else if(taskInfo.fields != null){
                    String eventID = taskInfo.fields.get("EventID");
                    if(!StringUtil.isNullOrEmpty(eventID)){
                        mPutFile.setEventID(eventID);
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        }
    }

    //路径预置成功后执行
    @Override
    public void setPresetSuccess() {
        // This listener callback is the only caller of runTaskContinue, so the upload starts only
        // after the folder preset reports success.
        runTaskContinue();
    }

}
