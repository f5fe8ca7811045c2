/*
 * Process-wide holder for the current WeChat backup run: its status code, the count of files left,
 * and the pause and success messages. Callers reach the single instance through getInstance and
 * read or write the fields directly, with no checks on values or transitions. reSet puts the
 * status back to stopped with a count of zero and empty messages.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

/**
 *
 * 微信备份任务的状态管理
 *
 */
public class WeChatBackupStatusManager {
    private WeChatBackupStatusManager(){

    }

    public static final int SCANNING_FILE = 1;

    public static final int BACK_UP_TASK_RUNNING = 2;

    public static final int BACKUP_TASK_PAUSE = 3;

    public static final int BACKUP_TASK_STOP = 4;

    public @interface WeChatBackupStatus {
    }

    /**
     * volatile so a status written on one thread is seen by the others; it starts as
     * BACKUP_TASK_STOP.
     */
    private volatile int backupStatus = BACKUP_TASK_STOP;

    public void setBackupStatus(int status){
        backupStatus = status;
    }

    public int getBackupStatus(){
        return backupStatus;
    }


    private volatile int remainUnBackupCount = 0;

    public void setRemainUnBackupCount(int remainUnBackupCount){
        this.remainUnBackupCount = remainUnBackupCount;
    }

    public int getRemainUnBackupCount(){
        return remainUnBackupCount;
    }


    /**
     * null until the first reSet or setBackupPauseInfo call, and "" after reSet.
     */
    private volatile String pauseInfo;

    public void setBackupPauseInfo(String pauseInfo){
        this.pauseInfo = pauseInfo;
    }

    public String getBackupPauseInfo(){
        return pauseInfo;
    }


    private String succeedInfo;

    public void putBackupSucceedInfo(String succeedInfo){
        this.succeedInfo = succeedInfo;
    }

    public String getBackupSucceedInfo(){
        return succeedInfo;
    }

    /**
     * Clears the messages to "" rather than null, so after a reset callers get empty strings.
     */
    public void reSet(){
        remainUnBackupCount = 0;
        backupStatus = BACKUP_TASK_STOP;
        pauseInfo = "";
        succeedInfo = "";
    }



    /**
     * The JVM initialises the holder on the first getInstance call, which creates exactly one
     * instance without explicit locking.
     */
    private static class SingletonHolder{
        private static final WeChatBackupStatusManager INSTANCE = new WeChatBackupStatusManager();
    }

    public static WeChatBackupStatusManager getInstance(){
        return SingletonHolder.INSTANCE;
    }
}
