/*
 * Contract for backing up a list of FileBase items, with a flag for automatic runs, and for
 * stopping that backup.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;

import java.util.List;

/**
 * ImageBackupLogic Interface
 * 
 */
public interface IImageBackupLogic {
    void backupTask(List<FileBase> items, boolean isAuto);

    void stopTask();
}
