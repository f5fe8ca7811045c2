/*
 * Runs one file upload as a WeChatPutFile operation in two stages: runTask asks SetFolderPreset to
 * save the remote parent folder, and only when that reports back through setPresetSuccess does
 * runTaskContinue build or reinitialise the put operation, add an ExifCreateTime field and start
 * it. The mPutFile field is shared by every method: cancel, pause and pending forward to it only
 * once it exists, and mTransCallback filters its events before handing them to the caller's
 * callback. Whether the upload resumes or starts as new or overwrite is decided in initPutFile
 * from the local upload-task database and configuration.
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
import com.huawei.mcs.cloud.trans.operation.WeChatPutFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WeChatTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = WeChatTask.class.getSimpleName();

    /**
     * Created on the first initPutFile call and reused afterwards through init; it stays null
     * until the folder preset has succeeded, so cancel, pause and pending before then only log.
     */
    private WeChatPutFile mPutFile;

    /**
     * Receives only the events that mTransCallback lets through; while it is null every event is
     * dropped and the filter returns -1.
     */
    private TransCallback callbackToInvoker;

    public WeChatTask(TransNode taskInfo, TransCallback callbackToInvoker) {
        // 任务节点信息
        this.taskInfo = taskInfo;
        // 上层回调
        this.callbackToInvoker = callbackToInvoker;
    }

    /**
     * 运行任务之前，先执行设置上传位置的接口
     */
    @Override
    public synchronized McsOperation runTask() {

        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, " + "uploadTaskInfo is null");
            return null;
        }

        // Every state except succeed (and any unlisted one) starts the folder preset, so a paused,
        // failed or cancelled task is restarted through the same path as a new one.
        switch (taskInfo.status) {
            case waitting:
            case paused:
            case failed:
            case canceled:
            case running:
                Logger.d(TAG, "wechat transTask, runTask, transNode state is " + taskInfo.status + //
                        ", transID is " + taskInfo.id);

                // Keeps the text up to and including the last slash, e.g. "/a/b/c" becomes
                // "/a/b/"; with no slash lastIndexOf gives -1, the index becomes 0 and the path is
                // empty.
                String remotePath = taskInfo.file.parentID;
                int remotePathIndex = remotePath.lastIndexOf("/") + 1;
                remotePath = remotePath.substring(0, remotePathIndex);
                SetFolderPreset setPreset = new SetFolderPreset();
                setPreset.saveFolderPreset(new String[] {
                    remotePath
                }, this);
                break;
            case succeed:
                Logger.w(TAG, "transTask, runTask, transNode state is succeed");
                break;
            default:
                break;
        }

        // mPutFile is set only by initPutFile, reached through setPresetSuccess, so on a first
        // call this is null unless the preset listener has already run.
        return mPutFile;
    }


    /**
     * 运行任务
     */
    private void runTaskContinue() {
        // 上传操作
        initPutFile();

        // 设置之前上层传送过来的参数
        if (taskInfo != null) {
            // Must run before option so that an added ExifCreateTime is part of the fields handed
            // to the operation.
            initCreateTime();
            mPutFile.option(taskInfo.fields);
        }

        mPutFile.exec();
    }
    
    /**
     * A caller-supplied ExifCreateTime is never replaced; a new map is created only when fields is
     * null and a time was found, so non-photo tasks with null fields keep null.
     */
    private void initCreateTime() {
        if (taskInfo.fields != null) {
            if (taskInfo.fields.containsKey("ExifCreateTime")) {
                /*已包含该字段时不作处理 */
                return;
            }
            
            String photoCreateTime = getPhotoCreateTime();
            if (!StringUtil.isNullOrEmpty(photoCreateTime)) {
                taskInfo.fields.put("ExifCreateTime", photoCreateTime);
            }
        } else {
            String photoCreateTime = getPhotoCreateTime();
            if (!StringUtil.isNullOrEmpty(photoCreateTime)) {
                HashMap<String, String> fields1 = new HashMap<String, String>();
                fields1.put("ExifCreateTime", photoCreateTime);
                taskInfo.fields = fields1;
            }
        }
    }
    
    /**
     * 尝试获取图片的exif拍照日期，获取不到时使用文件修改时间
     */
    private String getPhotoCreateTime() {
        // Only photo nodes get a value; any other type, or a null node, returns null. The EXIF
        // DateTime "yyyy:MM:dd HH:mm:ss" with colons and spaces removed yields the same 14-digit
        // form as the fallback format below.
        String photoCreateTime = null;
        if (taskInfo != null && taskInfo.file != null
                && taskInfo.file.type == FileNode.Type.photo) {
            try {
                ExifInterface oExifInterface;
                oExifInterface = new ExifInterface(taskInfo.localPath);
                photoCreateTime = oExifInterface.getAttribute(
                        ExifInterface.TAG_DATETIME);
                if (!StringUtil.isNullOrEmpty(photoCreateTime)) {
                    photoCreateTime = photoCreateTime.replace(":",
                            "");
                    photoCreateTime = photoCreateTime.replace(" ", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Falls back to the file's modification time in the device's default time zone;
            // File.lastModified returns 0 for a missing file, which formats as the epoch.
            if (photoCreateTime == null || "".equals(photoCreateTime)) {
                File file = new File(taskInfo.localPath);
                Date date = new Date(file.lastModified());
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMddHHmmss", Locale.US);
                photoCreateTime = formatter.format(date);
            }
        }
        return photoCreateTime;
    }

    /**
     * 取消任务
     */
    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");

        if (mPutFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
            return;
        }

        mPutFile.cancel();
    }

    /**
     * 暂停任务
     */
    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");

        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }

        mPutFile.pause();
    }

    /**
     * Puts the upload operation into the pending state.
     */
    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");

        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }

        mPutFile.pending();
    }

    /**
     * 上传操作回调信息 需要注意：cancel pause的调用 必须在收到progress事件中处理
     */
    private TransCallback mTransCallback = new TransCallback() {
        @Override
        public int transCallback(Object usrData, McsOperation operation,
                McsEvent event, McsParam param, TransNode[] trans) {
            
            // Checks run in order and the first that applies returns without forwarding the event.
            if (callbackToInvoker == null) {
                Logger.e(TAG, "wechat transCallback, " +
                        "callbackToInvoker is null");
                return -1;
            }

            // Events from any operation other than the current mPutFile, such as one replaced by a
            // later initPutFile, are ignored with 0.
            if (operation == null || mPutFile == null
                    || operation != mPutFile) {
                Logger.w(TAG, "wechat transCallback, event = " + event
                        + ", operation =  " + operation
                        + ", mPutFile = " + mPutFile);
                return 0;
            }
            // stateError failures are swallowed here and never reach the caller.
            if (event == McsEvent.error
                    && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "wechat transCallback, event = error"
                        + ", mcsError = stateError");
                return 0;
            }
            
            // Cancel and pause requested through taskInfo.status are applied only when a progress
            // event arrives, as the comment above requires; that progress event is not forwarded.
            if (taskInfo.status == McsStatus.canceled
                    && event == McsEvent.progress) {
                mPutFile.cancel();
                return 0;
            }
            
            if (taskInfo.status == McsStatus.paused
                    && event == McsEvent.progress) {
                mPutFile.pause();
                return 0;
            }
            
            callbackToInvoker.transCallback(usrData, operation, event, param, trans);
            
            return 0;
        }
    };
    
    /**
     * 初始化putfile 操作
     * 
     */
    private void initPutFile() {
        // The parent folder path is derived the same way as in runTask and is used to find the
        // cached parent node.
        String remotePath = taskInfo.file.parentID;
        String localPath = taskInfo.localPath;

        boolean needChangeOper = false;
        int remotePathIndex = remotePath.lastIndexOf("/")+1;
        
        //查询父节点
        FileNode parent = CacheDbUtil.getFileNodeByRemotePath(
                remotePath.substring(0, remotePathIndex), true);
        if(parent != null){
            HiCloudSdkUploadTaskModel model = 
                    HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
                            McsRuntime.getContext(), parent.id, localPath);
            if(model != null){
                // A record in the removed state is deleted and needChangeOper stays false, so the
                // file uploads again as new or overwrite instead of resuming.
                if(TransConstant.UploadState.STATE_REMOVE == model.state){
                    //上传记录状态为10000时清除上次记录
                    HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(), 
                            model.remotePath, model.localPath);
                }else{
                    // A record for the same parent id and local path means an earlier upload
                    // exists, so the operation is built in RESUME mode.
                    if(model.localPath != null && model.localPath.equals(localPath)){
                        needChangeOper = true;
                    }
                }
            }
        }

        if (needChangeOper) {
            // 以续传方式创建或重新初始化上传操作
            if (mPutFile == null) {
                mPutFile = new WeChatPutFile(taskInfo.id,
                        mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mPutFile.setUploadName(taskInfo.file.name);
                // Tasks with a batchID always get IGNORE_EVENT; otherwise a non-empty EventID
                // field is used, and with neither no event ID is set.
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else if (taskInfo.fields != null) {
                    String eventID = taskInfo.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventID)) {
                        mPutFile.setEventID(eventID);
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
                return;
            }
            // An existing operation is reinitialised rather than replaced, so mTransCallback still
            // recognises it as mPutFile.
            mPutFile.init(taskInfo.id,
                    mTransCallback, taskInfo, TransNode.Oper.RESUME);
        } else {
            int overWrite = 0;
            if (TransNode.Type.backup == taskInfo.type) {
                // Integer.parseInt throws NumberFormatException if the configured value is not a
                // number; task types other than backup and upload keep 0.
                overWrite = Integer.parseInt(McsConfig.get("HiCloud_BakTask_Overwrite"));
            } else if (TransNode.Type.upload == taskInfo.type) {
                overWrite = Integer.parseInt(McsConfig
                        .get("HiCloud_FileTask_Overwrite"));
            }
            TransNode.Oper operType = null;
            // 0 maps to NEW and 1 to OVER_WRITE; any other value leaves operType null and it is
            // passed on as such.
            if (0 == overWrite) {
                operType = TransNode.Oper.NEW;
            } else if (1 == overWrite) {
                operType = TransNode.Oper.OVER_WRITE;
            }
            // 按配置的覆盖方式创建或重新初始化上传操作
            if (mPutFile == null) {
                mPutFile = new WeChatPutFile(taskInfo.id,
                        mTransCallback, taskInfo, operType);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else if (taskInfo.fields != null) {
                    String eventID = taskInfo.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventID)) {
                        mPutFile.setEventID(eventID);
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
                return;
            }
            mPutFile.init(taskInfo.id,
                    mTransCallback, taskInfo, operType);
        }
    }

    @Override
    public void setPresetSuccess() {
        runTaskContinue();
    }
}
