/*
 * Carries out image backup and restore for tasks handed in by the task runner, mostly by passing
 * file lists to the BackupTaskManager singleton. Manual backup and restore set the global photo
 * status and then work on a new thread, one-key backup scans the DCIM folders of mounted SD cards
 * on the calling thread, and auto backup hands the album's local paths to the auto-sync logic. A
 * CloudFilesHelper reports fetched cloud files to filesHandler, which restores them through the
 * List<ContentInfo> overload of invokeRestore or, on error, either records a pending task or sends
 * an error message. Results and errors reach listeners as messages through MessageCenter.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager.invoker;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.net.NetMgr;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.CloudFilesHelper;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ICommonCallBack;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.BackupFileUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.TransferUtils;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.backup.wechat.util.SDCardUtils;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.AKeyBackUpMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.BackupErrorCodeType;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.FileTypeConstants;
import com.huawei.mcs.ability.net.NetConstant;
import com.huawei.mcs.ability.net.NetInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskImagesInvoker implements ITaskInvoker {
    public static final String TAG = "TaskImagesInvoker";
    private Context context;
    private AutoSyncLogic autoLogic;
    private CloudFilesHelper fileHelper;
    /**
     * Callback given to fileHelper; it reads the fileHelper field only when called, so it can be
     * built before that field is assigned.
     */
    private ICommonCallBack filesHandler;

    public TaskImagesInvoker(Context context) {
        this.context = context;
        this.autoLogic = (AutoSyncLogic) LogicBuilder.getInstance(context).
                getLogicByInterfaceClass(IAutoSyncLogic.class);
        filesHandler = new ICommonCallBack() {
            @Override
            public void onSucess() {
                invokeRestore(fileHelper.getFiles());
            }

            @Override
            public void onError(String msg) {
                NetInfo netInfo = NetMgr.getInstance().getCurNetInfo();
                // 网络不稳定时记录待处理任务，否则通知恢复失败
                boolean netUnstable = netInfo != null && NetConstant.NetState.Stable != netInfo.netState;
                if (netUnstable) {
                    ITasksManagerLogic managerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                    managerLogic.recordPendding(TaskEnum.TaskActionType.PICS);
                } else {
                    Message message = new Message();
                    message.what = AKeyBackUpMessage.AKEY_ACTION_ERROR;
                    // arg2 -1 marks this error; no other code is set.
                    message.arg2 = -1;
                    MessageCenter.getInstance().sendMessage(message);
                }
            }
        };
        fileHelper = new CloudFilesHelper(this.context, filesHandler, 1);
    }

    @Override
    public void invokeBackup(final TaskItem item) {
        Logger.i(TAG, "backup invokeBackup");
        // The status is set on the calling thread before the work starts, so observers see it at
        // once while backupPhotos runs on the new thread. The item's data must be a List of
        // FileBase, as the unchecked cast only fails when the list is used.
        GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_BACKUPING);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                BackupTaskManager.getInstance(context).backupPhotos((List<FileBase>) item.getDatas());
            }
        });
    }

    @Override
    public void invokeBackupAuto(final TaskItem item) {
        Logger.i(TAG, "backup invokeBackupAuto");
        // Ignores the item and starts auto backup for the fixed album id's configured local paths.
        autoLogic.startPICAutoBackup(AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043"),
                "00019700101000000043");
    }

    @Override
    public void invokeBackupAkey(TaskItem item) {
        // Runs on the calling thread, unlike invokeBackup, and does not change the global photo
        // status here. With two mounted cards where only one has DCIM, only that one's images are
        // gathered.
        Logger.i(TAG, "backup invokeBackupAkey");
        List<FileBase> fileList = new ArrayList<>();
        Iterable<String> mSdcardList = SDCardUtils.getMountedSdcards();
        for (String pathRoot : mSdcardList) {
            String path = pathRoot + File.separator + "DCIM";
            if (FileUtil.isFileExist(path)) {
                File root = new File(path);
                List<File> needBackups = new ArrayList<>();
                searchImageFiles(root, needBackups);
                for (File file : needBackups) {
                    // isHidden looks at the file itself only, so visible files inside a hidden
                    // folder under DCIM still pass.
                    if (file.length() > 0 && !file.isHidden()) {//不支持备份隐藏文件，过滤大小为零的文件
                        FileBase base = new FileBase();
                        base.setPath(file.getPath());
                        fileList.add(base);
                    }
                }
            }
        }
        if (fileList.size() > 0) {
            BackupTaskManager.getInstance(context).backupPhotos(fileList);
        } else {
            // No usable file is reported as UPLOAD_PHOTOS_SUCCEED with arg1 1 and LOCAL_NO_DATA as
            // the code, not as an error message.
            Message message = new Message();
            message.what = BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
            message.arg1 = 1;
            message.arg2 = BackupErrorCodeType.LOCAL_NO_DATA;
            MessageCenter.getInstance().sendMessage(message);
        }
    }

    @Override
    public void invokeRestore(final TaskItem item) {
        Logger.i(TAG, "backup invokeRestore");
        // Same pattern as invokeBackup: status first, then restorePhotos on a new thread with the
        // item's FileBase list.
        GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.PHOTOS_RESTOREING);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                BackupTaskManager.getInstance(context).restorePhotos((List<FileBase>) item.getDatas());
            }
        });
    }

    @Override
    public void invokeRestoreAkey(final TaskItem item) {
        Logger.i(TAG, "backup invokeRestoreAkey");
    }


    @Override
    public void deleteInvoke(final TaskItem item) {
        Logger.i(TAG, "backup deleteInvoke");
        // Clears image tasks on the calling thread, then sets the photo status to
        // RESTORE_PHOTOS_SUCCEED.
        BackupTaskManager.getInstance(context).clearTaskSync(FileTypeConstants.TYPE_IMAGE);
        GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED);
    }

    /**
     * Depth-first walk that adds every non-directory whose absolute path passes isImageType; a
     * folder whose listFiles returns null, as on a read error, is skipped.
     */
    protected void searchImageFiles(File root, List<File> fileList) {
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    searchImageFiles(file, fileList);
                }
            }
        } else {
            String path = root.getAbsolutePath();
            if (BackupFileUtil.isImageType(path)) {
                fileList.add(root);
            }
        }
    }

    /**
     * Called from filesHandler with the fetched cloud files. An empty list gives CLOUD_NO_DATA, a
     * list canDownloadFiles rejects gives LOCAL_NO_SPACE, both with arg1 0 under
     * UPLOAD_PHOTOS_SUCCEED; otherwise restorePhotos runs on the thread that delivered the
     * callback.
     */
    protected void invokeRestore(List<ContentInfo> datas) {
        Logger.i(TAG, "backup invokeRestore");
        List<FileBase> mTotalFiles = new ArrayList<>();
        for (ContentInfo info : datas) {
            FileBase transferData = TransferUtils.convertContentInfo2Base(info);
            mTotalFiles.add(transferData);
        }
        if (mTotalFiles.size() > 0) {
            if (TransferUtils.canDownloadFiles(mTotalFiles)) {
                BackupTaskManager.getInstance(context).restorePhotos(mTotalFiles);
            } else {
                Message message = new Message();
                message.what = BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
                message.arg1 = 0;
                message.arg2 = BackupErrorCodeType.LOCAL_NO_SPACE;
                MessageCenter.getInstance().sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
            message.arg1 = 0;
            message.arg2 = BackupErrorCodeType.CLOUD_NO_DATA;
            MessageCenter.getInstance().sendMessage(message);
        }
    }

    @Override
    public void pauseTask(final TaskItem item) {
        Logger.i(TAG, "backup pauseTask");
        // Pauses all image transfers in the manager; the item is not used.
        BackupTaskManager.getInstance(context).pause(FileTypeConstants.TYPE_IMAGE);

    }

    @Override
    public void resumeTask(final TaskItem item) {
        Logger.i(TAG, "backup resumeTask");
        // Resumes all image transfers in the manager, again whatever the item.
        BackupTaskManager.getInstance(context).resume(FileTypeConstants.TYPE_IMAGE);
    }

}
