/*
 * Maps transfer-task statuses onto the display states of cloud files, generic Base items and local
 * FileModel entries, and sorts local files by modification time. matchUploadBase reads the task
 * list from TransferTaskManager and passes each matching pair to setStateByTransferTask. The other
 * mappers are called with a task already in hand. Every mapper puts statuses 0, 2 and 3 into one
 * state and status 1 into another, and leaves any other status unmapped.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.FileModel;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.wechat.DisplayConstants;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FileCheckUtil {

    private FileCheckUtil() {

    }

    /**
     * The files are left unchanged when either the file list or the task list is null or empty.
     * Any exception, such as one from a null file ID, is swallowed and ends the pass, so files
     * after the failing one keep their old state.
     */
    public static void matchUploadBase(List<CloudFileInfoModel> fileLists, Context context) {
        if (fileLists == null || fileLists.isEmpty()) {
            return;
        }
        try {
            List<TransferTaskInfo> taskList = TransferTaskManager.getInstance(context).getTaskList();
            if (taskList == null || taskList.isEmpty()) {
                return;
            }
            // Each file takes its state from the first upload task whose content ID equals its
            // file ID. The break stops a later task with the same ID from overriding it.
            for (CloudFileInfoModel fileInfoModel : fileLists) {
                for (TransferTaskInfo taskInfo : taskList) {
                    // task type 1: upload task
                    if (taskInfo.getTaskType() == 1 && fileInfoModel.getFileID().equals(taskInfo.getContentId())) {
                        setStateByTransferTask(fileInfoModel, taskInfo);
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Statuses 0, 2 and 3 give state 3, and status 1 gives state 4. With operateType 2 each result
     * is raised by 10, so status 1 gives 14. Any other status leaves the state untouched.
     */
    public static void setBaseByTransferTask(Base cloudFileInfoModel, TransferTaskInfo taskInfo, int operateType) {
        int state = taskInfo.getStatus();
        if (state == 2
                || state == 0
                || state == 3) {
            if (operateType == 2) {
                cloudFileInfoModel.setState(13);
            } else {
                cloudFileInfoModel.setState(3);
            }
        } else if (taskInfo.getStatus() == 1) {
            if (operateType == 2) {
                cloudFileInfoModel.setState(14);
            } else {
                cloudFileInfoModel.setState(4);
            }
        }
    }

    public static void setStateByTransferTask(
            CloudFileInfoModel cloudFileInfoModel, TransferTaskInfo taskInfo) {
        int state = taskInfo.getStatus();
        switch (state) {
            case 2:
            case 0:
            case 3:
                cloudFileInfoModel.setState(3);
                break;
            case 1:
                cloudFileInfoModel.setState(4);
                break;
        }
    }

    /**
     * Returns -1 for any status outside 0 to 3, so callers can tell "no mapped state" apart from 3
     * or 4.
     */
    public static int getStateByTransferTask(
            CloudFileInfoModel cloudFileInfoModel, TransferTaskInfo taskInfo) {
        int state = -1;
        int taskState = taskInfo.getStatus();
        switch (taskState) {
            case 2:
            case 0:
            case 3:
                state = 3;
                break;
            case 1:
                state = 4;
                break;
            default:
                break;
        }
        return state;
    }


    /**
     * Uses the same grouping for a FileModel's check status: 4 for statuses 0, 2 and 3, and 5 for
     * status 1.
     */
    public static void setStateByTransferTask(FileModel fileModel,
                                              TransferTaskInfo taskInfo) {
        int state = taskInfo.getStatus();
        switch (state) {
            case 2:
            case 0:
            case 3:
                fileModel.setCheckStatus(4);
                break;
            case 1:
                fileModel.setCheckStatus(5);
                break;
        }
    }

    /**
     * Sorts in place with the newest first, so files modified at 100, 300 and 200 end up as 300,
     * 200, 100. A null list throws NullPointerException, which is not caught here.
     */
    public static void sortFileLists(List<File> fileList) {
        try {
            if (!fileList.isEmpty()) {
                // newest first by last-modified time
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1 == null || file2 == null) {
                            return 0;
                        }
                        if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        } else if (file1.lastModified() == file2.lastModified()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            // If the sort throws IllegalArgumentException, the file at
            // DisplayConstants.TEMP_LOC_IMAGE_PATH is deleted when it exists, and the method
            // returns without rethrowing.
            File file = new File(DisplayConstants.TEMP_LOC_IMAGE_PATH);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
