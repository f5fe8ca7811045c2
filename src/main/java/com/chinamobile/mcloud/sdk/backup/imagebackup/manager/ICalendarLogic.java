/*
 * Contract for calendar sync logic, registered as an ILogic. Callers first call init with account,
 * cid and token, and can check isInit. The methods cover several groups: count and difference
 * queries between server and system calendars; notifications about system calendar changes, the
 * auto-sync switch, the network and XMPP data; sync requests from XMPP, notifications, the task
 * queue, the network or the user, where reqFromUserDelay takes a delay; queue, pending and
 * progress queries; and pause, resume, cancel and release to control a sync.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import com.chinamobile.mcloud.sdk.backup.logic.ILogic;

import java.util.Date;

/**
 * 
 * CalanderLogic Interface
 * 
 */
public interface ICalendarLogic extends ILogic
{
    public void init(String account, String cid, String token);

    public boolean isInit();

    void getServerCalendarCount();

    void getSystemCalendarCount();

    void isDiffExist();

    void getDiffCalendarCount();

    /**
     * 通知系统日历更新
     */
    public void notifySysCalDBUpdated();

    /**
     * 通知自动备份的开关发生改变
     * 
     * @param isAutoSync
     */
    public void notifyAutoSyncCfgUpdated(boolean isAutoSync);

    /**
     * 通知当前网络改变
     */
    public void notifyNetworkUpdated();

    void notifyXmppData(String data);

    /**
     * Xmpp请求同步
     */
    public void reqFromXmpp(String description);

    /**
     * 通知启动同步
     */
    public void reqFromNotify(boolean promptly);

    /**
     * 任务队列进行同步
     * 
     * @return
     */
    public boolean reqFromTask(boolean showAlert);

    void reqFromNetwork();

    /**
     * 用户开启同步
     * 
     * @return
     */
    public boolean reqFromUser();

    /**
     * 用户开启同步
     */
    public void reqFromUserDelay(long delay);

    /**
     * 当前是否在进行同步或在队列里等待
     * 
     * @return
     */
    public boolean isInTaskQueue();

    public void removeTask(TaskEnum.TaskAction itemAction);

    public boolean isSyncing();

    /**
     * 当前是否在队列等待
     * 
     * @return
     */
    public boolean isPending();

    public void removeTask();

    public float getSyncProgress();

    /**
     * check the system account is exist
     */
    public boolean checkSystemAccount();

    public float getPendingProgress();

    public String getSyncDescription();

    public void setShowNotice(boolean flag);

    void queryCalendar(int format, Date startTime, Date endTime);

    public int getSyncStatus();

    public void release();

    public void pause();

    public void resume();

    public void cancel();
}
