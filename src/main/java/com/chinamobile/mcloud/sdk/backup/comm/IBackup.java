/*
 * Backup job contract: start with a callback, stop, pause with a reason code, reapply settings.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

/**
 * 备份接口
 */
public interface IBackup {
    void backup(BackupCallback callback);
    void stop();
    void pause(int pauseReson);
    void changeSetting();
}
