/*
 * Declares the contacts operations the backup module exposes: sync and backup tasks, interval
 * auto-sync, cloud contact queries, finding and merging duplicates, and passing messages to the
 * main thread. ContactSyncListener looks up an implementation through LogicBuilder by this
 * interface and calls contactsException on authentication and sync failures, while getListener
 * hands back the listener that receives the sync callbacks.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录需要暴露给外界的方法
 */
public interface IContactsLogic {


    /**
     * 初始化sdk
     */
    public void bindAutoService();

    /**
     * 开始联系人加载
     */
    public void initMerger();

    public void startContactsTaskforAkey(int operStats) ;

    /**
     * 获取上传，恢复的logType结果
     */
    boolean preStartContactsAutoSync();

    void clearCloudContacts();

    /**
     * 停止联系人加载
     */
    public void stopLoadContacts();

    boolean getContactsRunning();

    /**
     * 开始联系人操作
     */
    void startContactsTask(int operStats);

    void startContactSyncOnce();

    /**
     * 可以设置取消按钮
     */
    void sdkCancelTask();

    boolean isCanceled();

    /**
     * 获取联系人进度
     */
    int getProgress();

    /**
     * 获取是否完成操作
     */
    public boolean getServiceRunning();

    /**
     * 关闭间隔同步，即每日自动备份
     */
    public void closeIntervalSync();

    void cancelAutoSync();

    /**
     * 更新间隔同步，即每日自动备份
     *
     * @param opeState 同步操作状态
     */
    public void updateSyncSetting(int opeState);

    /**
     * 传入间隔同步时间，传入条件判断
     */
    public void startIntervalSync(int intervalType, long syncTime);

    /**
     * 修改间隔同步，即每日自动备份
     */
    public void updateIntervalSync(int newIntervalTime);

    /**
     * 获取间隔同步的状态
     */
    public void isOpenAutoSync();

    /**
     * 设置监听事件
     */
    public void setMergeListener(
            MergerContactsManager.OnProcessCompletedListener onProcessCompletedListener);

    /**
     * 主线程接收的事件执行，触发ui更新
     */
    public void sendResultMsg(int type, String info);

    /**
     * Takes a MergerContactsManager.OnCancelListener, the cancel counterpart of the listener given
     * to setMergeListener.
     */
    void cancelFind(MergerContactsManager.OnCancelListener cancelLis);

    /**
     * ContactSyncListener passes the numeric error code as a decimal string, so -32023 arrives as
     * "-32023", together with its own context.
     */
    void contactsException(String errorCode, Context context);

    /**
     * 获取恢复通讯录的结果
     */
    public String getRecoveryList(String isRestore, String mContactList_xml, Context context);

    public int getCloudContactNum();

    public void getCloudContacts(int pageCount);

    /**
     * 主线程接收的事件执行，触发ui更新
     */
    public void sendProgressMsg(int type, int current, int total);

    /**
     * 设置进度
     */
    void setProgress(int step);

    /**
     * The returned listener's setAction value decides which opstate its progress callbacks carry.
     */
    ContactSyncListener getListener();

    /**
     * 获取通讯录--id
     */
    String sdkGetUserId();

    void clearDuplicateData();

    void findDuplicate();

    /**
     * Returns only a boolean, while mergeContact returns the merged RawContact and
     * mergerDuplicateContactReturnUri returns a Uri.
     */
    boolean mergeDuplicate(
            List<SimpleRawContact> listRawContact);

    /**
     * Duplicate groups keyed by a String, each holding the SimpleRawContact entries that share
     * that key.
     */
    HashMap<String, List<SimpleRawContact>> getNameDuplicationData();

    HashMap<String, List<SimpleRawContact>> getPhoneDuplicateData();

    /**
     * Keyed by a Long, unlike the String-keyed duplicate maps.
     */
    HashMap<Long, CapacityContact> getIncompleteData();

    HashMap<String, CapacityContact> getCompleteDuplicationData();

    /**
     * Maps each String key to a list of Long ids, the same shape mergeCompletedDuplicate takes as
     * its second argument.
     */
    HashMap<String, List<Long>> getCompleteDuplicationRawIdData();

    Uri addContact(RawContact rawContact);

    void sortContacts(List<SysAccountMgr.ContactEntity> contacts);

    boolean mergeCompletedDuplicate(CapacityContact capacityContact, HashMap<String, List<Long>> contactId_rawIds);

    List<SysAccountMgr.ContactEntity> getContactsList();

    RawContact loadContact(long rawContactId);

    /**
     * 合并重复数据
     */
    RawContact mergeContact(List<SimpleRawContact> listRawContact);

    Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> listRawContact);

    void deleteContacts(List<Long> contactIds);

    int getContactChangeCount();

    /**
     * 获取通讯录操作是正在运行--不包括即将运行要保证引用正确
     */
    TaskItem getTaskInMgr();

    void notifyTaskMgrAutoChange();

    /**
     * To save the msg sent from other thread
     */
    public void sendEmpMsg(Message msg);

    /**
     * Overload taking a bare int instead of a full Message.
     */
    public void sendEmpMsg(int msg);


    /**
     * Takes the operation state plus a second int and reports the result as a boolean.
     */
    boolean addToTaskMgr(int operStats,int syncbelongtype);

    int getIntervalType();
}
