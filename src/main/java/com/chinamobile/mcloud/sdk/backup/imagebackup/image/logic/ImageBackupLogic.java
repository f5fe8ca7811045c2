/*
 * Starts a manual photo and video backup on a background thread. Each file is first recorded in
 * the local file table, unless the caller says the list already came from that table. Each file
 * then gets a creation time taken from its EXIF data or its modification time. The files are
 * queued as one backup task, with pictures first and videos after, each group sorted by
 * FileModifyTimeComparator. mIsBackuping rejects new calls while a run is in progress. stopTask
 * sets mStopBackup, which the worker checks before each file.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.FileModifyTimeComparator;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.PhotoProgressManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.IImageBackupLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.logic.BaseLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBackupLogic extends BaseLogic implements IImageBackupLogic, Handler.Callback {

    /**
     * Set only inside the worker thread, after the input is known to be non-empty. Cleared when
     * the run ends or is stopped.
     */
    private boolean mIsBackuping = false;
    /**
     * Read by the worker before each file. It is set only while a run is in progress.
     */
    private boolean mStopBackup = false;

    private static final String TAG = "ImageBackupLogic";

    @Override
    public void init(Context context) {
        super.init(context);
    }


    @Override
    public void backupTask(final List<FileBase> objFileBases, final boolean isDataFromDB) {

        // A call made during a running backup is dropped silently, and its list is not queued.
        if (mIsBackuping) {
            return;
        }

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<FileBase> pictureList = new ArrayList<FileBase>();
                List<FileBase> videoList = new ArrayList<FileBase>();
                List<FileBase> allFileList = new ArrayList<FileBase>();

                // A null or empty list records nothing and adds no task. The flag is still reset
                // at the end.
                if (objFileBases != null && objFileBases.size() > 0) {
                    GlobalConfig.getInstance().setPhotoBackupStatus(BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS);
                    // Progress is sized to the whole input, including files that a stop may later
                    // skip.
                    PhotoProgressManager.getInstance().setCount(objFileBases.size());
                    mIsBackuping = true;
                    for (FileBase fileBase : objFileBases) {

                        // On a stop, unuploaded manual-backup rows are cancelled, both flags are
                        // reset, and the thread returns before any task is added. So the files
                        // handled so far in this run are not queued either.
                        if (mStopBackup) {
                            LocalFileTable.cancelUnUploadFileOfManualBackup(mContext);
                            mStopBackup = false;
                            mIsBackuping = false;
                            return;
                        }

                        String path = fileBase.getPath();

                        // Files not loaded from the local table get a new row. If a row already
                        // exists, it is updated and keeps its current file state.
                        if (!isDataFromDB) {
                            LocalFileInfo localFileInfo = LocalFileTable
                                    .getLocalFile(mContext, path, 1);
                            if (localFileInfo == null) {
                                LocalFileTable.insertLocalFile(
                                        mContext,
                                        "00019700101000000043",
                                        path,
                                        0,
                                        fileBase.getLastModifyTime(),
                                        1, 0);
                            } else {
                                LocalFileTable
                                        .updateFileState(mContext, path, localFileInfo.getFileState(), 0);
                            }
                        }

                        // The creation time is overwritten for every file, whether or not it came
                        // from the table.
                        fileBase.setCreateTime(getModifiedCreateTime(path));

                        String fileType = fileBase.getFileType();
                        if (fileType == ("local_video")) {
                            videoList.add(fileBase);
                        } else {
                            pictureList.add(fileBase);
                        }
                    }
                    // Pictures are added before videos, so the task handles all pictures first.
                    if (pictureList.size() > 0) {
                        Collections.sort(pictureList, new FileModifyTimeComparator());
                        allFileList.addAll(pictureList);
                    }
                    if (videoList.size() > 0) {
                        Collections.sort(videoList, new FileModifyTimeComparator());
                        allFileList.addAll(videoList);
                    }

                    // The same timestamp is stored in two preference stores under a key built from
                    // the account number.
                    String account = ConfigUtil.getPhoneNumber();
                    long curTime = System.currentTimeMillis();
                    LocalConfigUtil.putLong(mContext, account + "last_photo_backup_time", curTime);
                    SharePreferencesUtil.putLong(account + "last_photo_backup_time", curTime);

                    ITasksManagerLogic tasksManagerLogic = ((ITasksManagerLogic)LogicBuilder.getInstance(mContext).
                            getLogicByInterfaceClass(ITasksManagerLogic.class));
                    // A single task covers every file in this run. It is created without a
                    // network-limit argument, unlike the restore tasks.
                    tasksManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP,allFileList));
                }

                // Reached after a normal run and after an empty input, but not after a stop, which
                // returns earlier.
                mIsBackuping = false;
            }
        });
    }

    /**
     * 获取文件拍摄时间，取不到时使用最后修改时间
     */
    private String getModifiedCreateTime(String path) {
        // The File is used only for the fallback time below.
        File file = new File(path);
        try {
            ExifInterface exif = new ExifInterface(path);
            String attribute = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (attribute != null && !("").equals(attribute)) {
                // Colons and spaces are removed, leaving only the digits of the EXIF timestamp.
                String holeTime = attribute.replace(":", "").replace(" ", "");
                // Used only as a check. A result that is not a number throws, and the fallback is
                // used instead.
                Long.valueOf(holeTime);
                return holeTime;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        // The fallback string is stripped of colons and spaces in the same way as the EXIF value.
        String lastModifyTime = DateUtil.getDateToS(file.lastModified());
        lastModifyTime = lastModifyTime.replace(":", "").replace(" ", "");
        return lastModifyTime;
    }


    @Override
    public void stopTask() {
        // A stop is only requested while a run is in progress, so a stop issued when idle cannot
        // cancel the next backup.
        mStopBackup = mIsBackuping;
    }

    /**
     * Returns false, so no message is handled by this logic.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
