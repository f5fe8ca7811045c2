/*
 * Routes backup-task loading and auto-task creation to one static TransferDataManager, which is
 * created on the first call and reused afterwards.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TransferDataManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

import java.util.List;

public class TransManagerUtil {

    private static TransferDataManager dataManager;

    protected static void initManager(Context context) {
        // Only the first call's context builds the manager, and later contexts are ignored. A null
        // context falls back to the global context from CloudSdkApplication.
        if (dataManager == null) {
            if (context == null) {
                context = CloudSdkApplication.getInstance().getGlobalContext();
            }
            dataManager = new TransferDataManager(context);
        }
    }

    public static List<BackupTask> load(Context context, String albumId) {
        initManager(context);
        return dataManager.load(albumId);
    }

    public static void addAutoTask(Context context, String localPath, String albumId) {
        initManager(context);
        dataManager.addAutoTask(localPath, albumId);
    }
}
