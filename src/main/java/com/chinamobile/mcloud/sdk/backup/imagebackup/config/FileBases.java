/*
 * Holds two FileBase lists, a backup list and a general list, in one serializable object, plus a
 * lazily created shared instance. Both lists stay null until set, and the accessors pass the list
 * references in and out as they are.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.config;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;

import java.io.Serializable;
import java.util.List;

public class FileBases implements Serializable {
    private static final long serialVersionUID = 6061669766120298960L;


    private List<FileBase> backupFileBaseList;
    private List<FileBase> fileBaseList;

    public List<FileBase> getBackupFileBaseList() {
        return backupFileBaseList;
    }
    public void setBackupFileBaseList(List<FileBase> backupFileBaseList) {
        this.backupFileBaseList = backupFileBaseList;
    }
    public List<FileBase> getFileBaseList() {
        return fileBaseList;
    }
    public void setFileBaseList(List<FileBase> fileBaseList) {
        this.fileBaseList = fileBaseList;
    }

    private static FileBases fileBases;

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized FileBases getInstance() {
        if (fileBases == null) {
            fileBases = new FileBases();
        }
        return fileBases;
    }


}
