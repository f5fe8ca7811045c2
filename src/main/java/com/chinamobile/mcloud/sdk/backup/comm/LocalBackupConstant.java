/*
 * Message codes for the local backup and restore dialogs, offset from a shared BASE: backup runs
 * BASE+1 to BASE+4 and restore runs BASE+11 to BASE+14. Also holds the data type names and a
 * default relative path.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

import java.io.File;

/**
 * keys:文件名称
 */
public interface LocalBackupConstant {
    int BASE = 0x32500000;
    int BACKUP_DIALOG_SHOW = BASE + 1;
    int BACKUP_DIALOG_MISS = BASE + 2;
    int BACKUP_DIALOG_PROGRESS = BASE + 3;
    int BACKUP_DIALOG_FINISH = BASE + 4;

    int RESTORE_DIALOG_SHOW = BASE + 11;
    int RESTORE_DIALOG_MISS = BASE + 12;
    int RESTORE_DIALOG_PROGRESS = BASE + 13;
    int RESTORE_DIALOG_FINISH = BASE + 14;


    public static final String SMS = "Sms";
    public static final String MMS = "Mms";
    public static final String CONTACT = "Contact";
    public static final String CALENDAR = "Calendar";

    /**
     * Built with the platform separator, so on Android this is "/backup/Data".
     */
    public static final String DEFAULTPATH = File.separator + "backup" + File.separator + "Data";

}
