/*
 * Uploads a local file to a cloud folder through a PutFile operation and relays its events to the
 * caller's TransCallback. runTask first asks SetFolderPreset to save a preset for the target
 * folder path, passing itself as listener. Only setPresetSuccess continues: it builds or reuses
 * PutFile, adds a photo creation time to the upload options and executes it. PutFile setup
 * consults the cached folder node and the upload-task database to decide between resuming a
 * recorded upload and starting new or overwriting per configuration. Events return through
 * mTransCallback, which drops stale and state-error events and applies a paused or canceled node
 * status at the next progress event.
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
import com.huawei.mcs.cloud.trans.operation.PutFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UploadTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "UploadTask";

    private TransCallback callbackToInvoker;

    /**
     * Null until setPresetSuccess first runs; cancelTask, pauseTask and pendingTask are no-ops
     * before then.
     */
    private PutFile mPutFile;

    public UploadTask(TransNode taskInfo, TransCallback callback) {
        this.taskInfo = taskInfo;
        this.callbackToInvoker = callback;
    }

    @Override
    public synchronized McsOperation runTask() {

        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        switch (taskInfo.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status + ", transID is " + taskInfo.id);

            // parentID is cut just after its last slash, e.g. "/a/b/c" gives "/a/b/"; with no
            // slash lastIndexOf is -1 and the path becomes empty.
            String remoteDirPath = taskInfo.file.parentID;
            String[] path = { remoteDirPath.substring(0, remoteDirPath.lastIndexOf("/") + 1) };

            SetFolderPreset setFolderPreset = new SetFolderPreset();
            // The upload itself starts in setPresetSuccess, not here.
            setFolderPreset.saveFolderPreset(path, this);
            break;
        case succeed:
            Logger.w(TAG, "transTask, runTask, transNode state is succeed");
            break;

        default:
            break;
        }
        // Returns whatever mPutFile holds now; on a first run it is null unless saveFolderPreset
        // already called setPresetSuccess before returning.
        return mPutFile;
    }

    /**
     * PutFile must exist before option is called, and the creation time is added to fields before
     * they are passed to option.
     */
    private void runTaskContinue()
    {
        initPutFile();

        if(taskInfo != null){
            initCreateTime();
            mPutFile.option(taskInfo.fields);
        }

        mPutFile.exec();
    }

    /**
     * 图片创建时间
     */
    private void initCreateTime() {
        // An ExifCreateTime already in fields is kept; when fields is null a new map is made only
        // if a time was found, so fields stays null for non-photos.
        if (taskInfo.fields != null){
            if(!taskInfo.fields.containsKey("ExifCreateTime")){
                String creatTime = getPhotoCreateTime();
                if(!StringUtil.isNullOrEmpty(creatTime)){
                    taskInfo.fields.put("ExifCreateTime", creatTime);
                }
            }
        }else{
            String creatTime = getPhotoCreateTime();
            if(!StringUtil.isNullOrEmpty(creatTime)){
                Map<String, String> options = new HashMap<String, String>();
                options.put("ExifCreateTime", creatTime);
                taskInfo.fields = options;
            }
        }
    }

    /**
     * Returns null for anything not typed photo; otherwise the EXIF date with colons and spaces
     * removed, so "yyyy:MM:dd HH:mm:ss" becomes "yyyyMMddHHmmss".
     */
    private String getPhotoCreateTime() {
        //仅对文件类型为photo的执行
        if (taskInfo.file == null || taskInfo.file.type != FileNode.Type.photo) {
            return null;
        }
        String creatTime = null;

        ExifInterface exif;

        try {
            exif = new ExifInterface(taskInfo.localPath);
            creatTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if(!StringUtil.isNullOrEmpty(creatTime)){
                creatTime = creatTime.replace(":", "");
                creatTime = creatTime.replace(" ", "");
            }
        } catch (IOException e) {
                e.printStackTrace();
        }

        // A missing or empty EXIF date falls back to the file's last-modified time in the same
        // yyyyMMddHHmmss form, in the default time zone; a nonexistent file gives lastModified 0,
        // the epoch.
        if(null == creatTime || "".equals(creatTime)){
            File f = new File(taskInfo.localPath);
            Date d = new Date(f.lastModified());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            creatTime = sdf.format(d);
        }

        return creatTime;
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mPutFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
            return;
        }
        mPutFile.cancel();
    }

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

    /**
     * Returns -1 only when there is no invoker and 0 otherwise, whether or not the event was
     * forwarded.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object id, McsOperation operation, McsEvent event, McsParam param,
                TransNode[] transNode) {

            if (callbackToInvoker == null) {
                Logger.e(TAG, "transCallback, callbackToInvoker is null");
                return -1;
            }

            // Events from any operation other than the current PutFile stop here, as do stateError
            // errors below.
            if (operation == null || mPutFile == null || operation != mPutFile) {
                Logger.w(TAG, "transCallback, event = " + event + ", operation =  " + operation + ", mPutFile = "
                        + mPutFile);
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transCallback, event = error, mcsError = stateError");
                return 0;
            }

            // The progress event that finds a canceled or paused node status is swallowed and used
            // to cancel or pause PutFile.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                mPutFile.cancel();
                return 0;
            }
            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                mPutFile.pause();
                return 0;
            }

            callbackToInvoker.transCallback(id, operation, event, param, transNode);
            return 0;
        }

    };

    /**
     * Looks up the cached node of the target folder, then a stored upload record for that node's
     * ID and this local path, to decide whether the upload can resume.
     */
    private void initPutFile() {

        String remoteDirPath = taskInfo.file.parentID;
        String localPath = taskInfo.localPath;
        String remotePath = remoteDirPath.substring(0, remoteDirPath.lastIndexOf("/") + 1);

        boolean bHasDb = false;
        boolean isSameFile = false;
        // Without a cached folder node no record is consulted and the upload goes down the new or
        // overwrite branch.
        FileNode preNode = CacheDbUtil.getFileNodeByRemotePath(remotePath, true);
        if (preNode != null) {
            HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
                    preNode.id, localPath);
            if (null != model) {
                bHasDb = true;

                // 记录状态为10000时直接删除它，按新建处理，不用续传
                if (model.state == TransConstant.UploadState.STATE_REMOVE) {
                    // 删除数据库
                    HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(), model.remotePath, model.localPath);
                    // After the removed record is deleted the upload is handled as new, skipping
                    // the resume branch.
                    bHasDb = false;
                } else {
                    // 如果不是同一个文件，需要新建枚举
                    if (null != model.localPath && model.localPath.equals(localPath)) {
                        // Resume needs the stored local path to equal this one; a null stored path
                        // counts as a different file.
                        isSameFile = true;
                    }
                }
            }
        }
        // Resuming reuses or creates PutFile with RESUME; upload name, event and share IDs are set
        // only when it is first created.
        if (bHasDb && isSameFile) {
            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
            } else {
                mPutFile = new PutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String evenID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(evenID)) {
                            mPutFile.setEventID(evenID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        } else {
            // type stays 0, giving NEW, for task types other than backup and upload; a config
            // value of 1 selects OVER_WRITE, any other number leaves oper null, and
            // Integer.parseInt throws NumberFormatException for a non-numeric value.
            int type = 0;
            if (TransNode.Type.backup == taskInfo.type) {
                // 备份任务采用配置项
                String config = McsConfig.get("HiCloud_BakTask_Overwrite");
                type = Integer.parseInt(config);
            } else if (TransNode.Type.upload == taskInfo.type) {
                // 上传重复文件的处理方式，根据config控制
                String config = McsConfig.get("HiCloud_FileTask_Overwrite");
                type = Integer.parseInt(config);
            }
            TransNode.Oper oper = null;
            if (0 == type) {
                oper = TransNode.Oper.NEW;
            } else if (1 == type) {
                oper = TransNode.Oper.OVER_WRITE;
            }

            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, oper);
            } else {
                mPutFile = new PutFile(taskInfo.id, mTransCallback, taskInfo, oper);
                mPutFile.setUploadName(taskInfo.file.name);
                // 批量任务忽略eventID
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        // 其它上传可在fields中指定eventID
                        String evenID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(evenID)) {
                            mPutFile.setEventID(evenID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        }
    }

    /**
     * Listener callback from SetFolderPreset; it is the only path from runTask to actually
     * starting the upload.
     */
    @Override
    public void setPresetSuccess() {
        runTaskContinue();
    }

}
