/*
 * Runs contact backup, restore and sync through ContactManager, loads cloud contacts page by page,
 * turns progress and results into Messages and toasts, and passes duplicate-merge calls to
 * MergerContactsManager. The constructor makes sure ContactManager exists, builds a
 * ContactSyncListener whose callbacks feed sendProgressMsg and sendResultMsg, then prepares the
 * service connection and the remote callback stub. addToTaskMgr or startContactsTask picks the
 * operation, sets the listener's sync type and calls ContactManager.syncContacts(listener) from a
 * runnable handed to ThreadRunner. State is shared across those threads without locking: progress,
 * contactsList, isCancel and taskOperationNumber. taskOperationNumber is set when a backup or
 * restore starts and read when the result toast is built.
 */
package com.chinamobile.mcloud.sdk.backup.contacts;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.model.TimeItem;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.contacts.sdk.utils.TimeMachineManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.config.GlobalAction;
import com.chinamobile.mcloud.sdk.backup.contacts.config.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.contacts.im.service.IAutoSyncActionListenerCallback;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.contacts.logic.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ByNameComparator;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactsJsoner;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ContactsLog;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.logic.BaseLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseLogic, whose mContext, sendMessage and sendEmptyMessage this class uses, and
 * implements IContactsLogic. Many interface methods return fixed values here (null, false, -1, 0
 * or true).
 */
public class ContactsLogic extends BaseLogic implements IContactsLogic {

    private static final String TAG = ContactsLogic.class.getSimpleName();

    /**
     * Value progress is reset to once a result has been reported, so the next task's progress
     * starts from zero.
     */
    private static final int START_PROGRESS = 0;
    /**
     * Built in initService, which the constructor runs, so it is non-null by the time
     * bindAutoService passes it to bindService.
     */
    private ServiceConnection conn;
    /**
     * Cloud contacts gathered across pages by getContactList; cleared at the start of each load
     * and by clearCloudContacts. It is written on a ThreadRunner thread and read by callers
     * through getContactsList.
     */
    private List<SysAccountMgr.ContactEntity> contactsList = new ArrayList<SysAccountMgr.ContactEntity>();
    /**
     * Binder stub built in initService; each of its methods forwards to listener with
     * listener.getAuth() as the session.
     */
    private IAutoSyncActionListenerCallback callback;
    /**
     * Last progress percentage. The listener callback writes it, and updateProgressToFinish counts
     * it up to 100 from that value.
     */
    private int progress;
    private ContactSyncListener listener;
    /**
     * Checked before each page request in getContactList. stopLoadContacts sets it, and each new
     * load resets it to false.
     */
    private boolean isCancel = false;
    /**
     * While true, onDeliverError in the callback stub drops remote errors instead of passing them
     * to listener.
     */
    private boolean serviceClosed = false;
    /**
     * 当前联系人操作：1 备份，2 恢复，3 自动同步，用于生成结果提示
     */
    private int taskOperationNumber = 3;
    /**
     * When true, the first progress message with action above 0 posts CONTACTS_ANIMATION_BEGIN
     * once, then the flag is cleared.
     */
    private boolean isSync = false;

    public ContactsLogic(Context mContext) {
        this.mContext = mContext;
        // Initialises ContactManager only when no instance exists yet. Later calls use
        // ContactManager.getInstance() without a null check and depend on this.
        if(ContactManager.getInstance() == null){
            ContactManager.init(mContext);
        }
        listener = new ContactSyncListener(mContext, new ContactSyncListener.CallBack() {
            @Override
            public void updateContactsSyncProgress(int action, int total) {
                // Forwards progress as a CONTACTS_UPDATE_PROGRESS message with arg1 = action and
                // arg2 = total, and records the status in GlobalConfig.
                sendProgressMsg(GlobalMessageType.ContactMessage.CONTACTS_UPDATE_PROGRESS, action, total);
                GlobalConfig.getInstance().setmContactsStatus(GlobalMessageType.ContactMessage.CONTACTS_UPDATE_PROGRESS);
                // Stores action as the current percentage, so the finishing animation continues
                // from where the sync stopped.
                progress = action;
            }

            @Override
            public void notifyUiChange(int type, String messageText) {
                GlobalConfig.getInstance().setmContactsStatus(GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI);
                // The order matters: the bar is animated to 100 first, then reset to 0, then the
                // result message goes out. The animation sleeps on the callback's thread, so the
                // result is delayed. For example, from progress 60 there are 40 steps of 100 ms,
                // about 4 s.
                updateProgressToFinish(type);
                setProgress(START_PROGRESS);
                sendResultMsg(type, messageText);
            }
        });
        // Must run in the constructor so conn and callback exist before bindAutoService or any
        // service callback uses them.
        initService();
    }

    @Override
    public ContactSyncListener getListener() {
        return listener;
    }

    /*
    同步结束后，进度逐个增加到100%，模拟出进度跳转的效果
     */
    private void updateProgressToFinish(int type) {
        Logger.d(TAG, "---------------------updateProgressToFinish" + progress);

        // Type 5 is the failure type (showNotify treats it as fail), so a failed task skips the
        // animated climb to 100.
        if (type == 5) {
            return;
        }
        // Each step raises progress by one and sends a progress message with arg2 = type. Starting
        // at 97, three messages are sent for 98, 99 and 100.
        while (progress < 100) {
            progress++;
            setProgress(progress);
            Logger.d(TAG, "progress:" + progress);
            sendProgressMsg(GlobalMessageType.ContactMessage.CONTACTS_UPDATE_PROGRESS, progress, type);
            // Blocks the calling thread for 100 ms per step; a full run from 0 takes about 10 s.
            SystemClock.sleep(100);
        }
    }

    @Override
    public void sortContacts(final List<SysAccountMgr.ContactEntity> content) {
        // Sorts the caller's list in place with ByNameComparator, then posts CONTACTS_SORT_SUCESS.
        // Nothing else should change that list while the sort runs.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ByNameComparator cmp = new ByNameComparator();
                long ss = System.currentTimeMillis();
                Collections.sort(content, cmp);
                Logger.d(TAG, "按拼音排序云端联系人耗时：" + (System.currentTimeMillis() - ss) + "ms");
                sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_SORT_SUCESS);
            }
        });
    }

    @Override
    public void getCloudContacts(final int contactNum) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                long st = 0;
                try {
                    Logger.d(TAG, "获取云端联系人信息开始");
                    st = System.currentTimeMillis();
                    // Any exception from the paged load is swallowed, leaving response null, so it
                    // is reported like an empty result.
                    response = getContactList(contactNum);
                } catch (Exception e) {
                }
                long et = System.currentTimeMillis();
                Logger.d(TAG, "获取云端联系人耗时：" + (et - st) + "ms");
                // Fails only when there was no response and nothing was collected. response holds
                // the last page's text, so earlier pages that added entries still count as
                // success. A contactNum of 0 or less makes no request and always ends here as a
                // failure.
                if (null == response && getContactsList().size() == 0) {
                    // Token check and exchange happen before CONTACTS_GET_FAIL is sent, so a later
                    // retry can use a fresh token.
                    ContactUtil.checkAndExchangeToken(mContext);
                    sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_GET_FAIL);
                } else {
                    sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_GET_SUCESS);
                }
            }
        });
    }

    // 按每页600条从云端分页加载联系人
    private String getContactList(int mTotalCount) {
        String response = null;
        isCancel = false;
        // Called first so contactsList is non-null before it is cleared.
        getContactsList();
        contactsList.clear();
        if (mTotalCount > 0) {
            // Rounds up to whole pages of 600. For 1300 contacts: 1300 / 600 = 2, and 2 * 600 =
            // 1200 < 1300, so there are 3 pages starting at 0, 600 and 1200.
            int pageCount = mTotalCount / 600;
            if (pageCount * 600 < mTotalCount) {
                pageCount += 1;
            }
            for (int i = 0; i < pageCount; i++) {
                // Once cancelled, the remaining iterations make no request, and response keeps the
                // last page actually fetched.
                if (!isCancel) {
                    int start = i * 600;
                    // The second argument is the page size passed to getContactList, not an end
                    // index.
                    int end = 600;
                    Auth mAuth = listener.getAuth();
                    // 每页请求前重新设置会话令牌
                    mAuth.setmContact_session(listener.getAuthToken());
                    response = ContactManager.getInstance().getContactList(mAuth,
                            start, end);
                    // Empty responses and pages that parse to null add nothing, but the loop goes
                    // on to the next page.
                    if (!TextUtils.isEmpty(response)) {
                        List<SysAccountMgr.ContactEntity> parseResponses = ContactsJsoner.json2Contacts(response,
                                mContext);
                        if (parseResponses != null) {
                            contactsList.addAll(parseResponses);
                        }
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void clearCloudContacts() {
        if (contactsList != null) {
            contactsList.clear();
        }
    }

    @Override
    public List<SysAccountMgr.ContactEntity> getContactsList() {
        // Lazily recreates the list, so callers never receive null.
        if (contactsList == null) {
            contactsList = new ArrayList<SysAccountMgr.ContactEntity>();
        }
        return contactsList;
    }

    @Override
    public void startContactsTaskforAkey(int mOpType) {
        // Skips addToTaskMgr, so ContactUtil.count, the listener's max count and
        // taskOperationNumber keep whatever values they had before.
        startContactsTask(mOpType);
    }

    @Override
    public boolean addToTaskMgr(final int opType, final int count) {
//添加任务已经不需要了，直接开始任务
        Logger.d(TAG, "-------------opType" + opType + "------" + count);
        // Static fields on ContactUtil and the listener's maximum are set before the task starts,
        // so progress from the sync is measured against count.
        ContactUtil.count = count;
        ContactUtil.oprId = opType;
        listener.setMaxNum(count);
        ITasksManagerLogic iTasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance
                (mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        switch (opType) {
            case GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_COVER:
            case GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_MERGE:
                // Backup types set taskOperationNumber to 1 after the task is started;
                // showContactSyncNotify later uses it to pick the "备份" result text.
                startContactsTask(opType);
                taskOperationNumber = 1;
                break;
            case GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_COVER:
            case GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_MERGE:
                // Restore types set taskOperationNumber to 2. Other opTypes start nothing and
                // leave it unchanged.
                startContactsTask(opType);
                taskOperationNumber = 2;
                break;
            default:
                break;
        }
        // Returns false for every opType, including the ones that start a task.
        return false;
    }

    @Override
    public TaskItem getTaskInMgr() {
        ITasksManagerLogic iTasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance
                (mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        // Looks up the contacts entry in the task-manager logic obtained from LogicBuilder.
        return iTasksManagerLogic.hasTask(TaskEnum.TaskActionType.CONTACTS);
    }

    @Override
    public void startContactsTask(int task) {
        final int taskType = task;
        Logger.d(TAG, "startContactsTask task:" + taskType);
        // onPreTask only sends a busy or cancelling message; this method then returns without
        // starting another task while one is active or cancelling.
        onPreTask();
        // Checked again after onPreTask, because onPreTask only sends the busy or cancelling
        // message and cannot stop this method itself.
        if (ContactManager.getInstance().isRunning() || ContactManager.getInstance().isCancel()) {
            return;
        }
        switch (taskType) {
            // Operation 3 is the sync case, matching taskOperationNumber's meaning of 3; it
            // delegates to startContactSyncOnce.
            case 3:
                Logger.d(TAG, "同步联系人");
                startContactSyncOnce();
                break;
            case GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_COVER:
            case GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_MERGE:
                Logger.d(TAG, "上传联系人");
                // The reminder date is reset only while ConfigUtil reports the first-reminder
                // state for backup.
                if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                    ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                }
                backupContacts(taskType);
                break;
            case GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_COVER:
            case GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_MERGE:
                Logger.d(TAG, "下载联系人");
                recoverContacts(taskType);
                break;
            default:
                break;
        }
    }

    // 开始联系人操作前要处理一些东西
    private void onPreTask() {
        // Listener counters are cleared on every request, even one rejected below because a task
        // is busy.
        listener.clear();
        if (ContactManager.getInstance().isRunning()) {
            sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_IS_RUNNING);
            Logger.d(TAG, "通讯录任务正在运行");
            return;
        } else if (ContactManager.getInstance().isCancel()) {
            sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_IS_CANCELING);
            Logger.d(TAG, "通讯录任务正在取消");
            return;
        }
    }

    private void backupContacts(final int op) {
        Logger.d(TAG, "ContactsLogic-------backupContacts");
        int syntype;
        // CONTACTS_BASC_BACKUP_COVER maps to sync type 4; any other value passed here, including
        // CONTACTS_BASC_BACKUP_MERGE, maps to 23.
        if (op == GlobalAction.ContactAction.CONTACTS_BASC_BACKUP_COVER) {
            syntype = 4;
        } else {
            syntype = 23;
        }
        // The sync type must be on the shared listener before syncContacts receives it, because
        // ContactManager reads the operation from that listener.
        listener.setSyncType(syntype);
        // Marks the operation in ContactUtil with code 1, the same number taskOperationNumber uses
        // for backup.
        ContactUtil.startContactsTask(1);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Clears the relation map for the current user id before syncing, on the same
                // ThreadRunner runnable that then calls syncContacts.
                sdkClearRelationship();
                ContactManager.getInstance().syncContacts(listener);
            }
        });
    }

    private void recoverContacts(final int op) {
        Logger.d(TAG, "ContactsLogic-------recoverContacts");
        int syntype;
        // CONTACTS_BASC_RECOVER_COVER maps to sync type 5; any other value, including
        // CONTACTS_BASC_RECOVER_MERGE, maps to 24.
        if (op == GlobalAction.ContactAction.CONTACTS_BASC_RECOVER_COVER) {
            syntype = 5;
        } else {
            syntype = 24;
        }
        // Same listener-first order as backup, with the restore sync types.
        listener.setSyncType(syntype);
        // Marks the operation in ContactUtil with code 2, matching taskOperationNumber's restore
        // value.
        ContactUtil.startContactsTask(2);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                sdkClearRelationship();
                ContactManager.getInstance().syncContacts(listener);
            }
        });
    }

    @Override
    public void bindAutoService() {
        // Does nothing unless ConfigUtil.checkAppShoudBind allows binding for this context.
        if (!ConfigUtil.checkAppShoudBind(mContext)) {
            return;
        }

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Explicit intent naming the service by package and class, so it only resolves if
                // that package is installed.
                intent.setClassName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im" +
                        ".service.ContactAutoSyncService");
                // Binding is attempted only when startService returned a component, meaning a
                // matching service was found.
                ComponentName componentName = mContext.startService(intent);
                if (componentName != null) {
                    // Binds through the application context, so the binding is not tied to the
                    // lifetime of the Context given to this class.
                    mContext.getApplicationContext().bindService(intent, conn, 100);
                }
            }
        });

    }

    private void startAoeService() {
    }

    // 服务或SDK任务是否正在运行
    @Override
    public boolean getContactsRunning() {
        // getServiceRunning returns false here, so the result follows ContactManager.isRunning
        // alone.
        boolean isSvrRun = getServiceRunning();
        boolean sdkRun = sdkIsRunning();
        Logger.d(TAG, " GetContactsRunning   service:" + isSvrRun + "-sdk:" + sdkRun);
        return isSvrRun || sdkRun;
    }

    public List<RawContact> getContactsListChanged(Auth auth) {
        List<RawContact> changeList = null;
        try {
            ContactManager.getInstance();
            // Calls init every time, even when an instance already exists, before the
            // changed-contacts query.
            ContactManager.init(mContext);
            ContentResolver resolver = mContext.getContentResolver();
            changeList = ContactManager.getInstance().getChangedContactsListByMapping(resolver,
                    auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "getContactsListChanged n:" + (changeList == null ? "changeList == null" :
                changeList.size()));
        return changeList;
    }

    @Override
    public String sdkGetUserId() {
        // The user id comes from ContactManager's lookup of the listener's current Auth session.
        return ContactManager.getInstance().getUserIdBySession(listener.getAuth());
    }

    private void sdkClearRelationship() {
        String id = ContactUtil.getMcloudContactUserId(mContext);
        // Uses the stored cloud user id to pick which relation map to clear.
        ContactManager.clearAutoSyncRelationMap(mContext, id);
    }

    @Override
    public void sdkCancelTask() {
        // Always clears ContactUtil's task marker, even when no SDK task is running; the cancel
        // below runs only for a running task.
        ContactUtil.stopContactsTask(mContext);
        if (ContactManager.getInstance() != null && ContactManager.getInstance().isRunning()) {
            // Retry is disabled before cancel so the cancelled sync does not restart itself.
            ContactManager.getInstance().setRetry(false);
            ContactManager.getInstance().cancel();
            Logger.i(TAG, "SDK cancel Task");
        }
    }

    private boolean sdkIsRunning() {
        return ContactManager.getInstance().isRunning();
    }

    private void sdkStartAutoSyncTask() {
        Auth auth = listener.getAuth();
        // Starts a sync only when none is running and the listener has an Auth. Otherwise it just
        // logs.
        if (!sdkIsRunning() && auth != null) {
            ContactManager.getInstance().syncContacts(listener);
            if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
            }
        } else {
            Logger.i(TAG, "startAutoSyncTask find sync isRunning..");
        }
    }

    @Override
    public void updateIntervalSync(int what) {
        // Compares the time since the last interval sync with the chosen period: what 1 is one
        // day, what 2 is seven days, and any other value cancels.
        long lastTime = ConfigUtil.getAddressLastIntervalTime(mContext);
        long now = System.currentTimeMillis();
        long offset = now - lastTime;
        if (what == 1) {
            // For example, a last sync 3 h ago is within 24 h, so the alarm offset becomes the
            // full 24 h. A last sync 30 h ago gives offset 0.
            if (offset <= 24 * 60 * 60 * 1000) {
                offset = 24 * 60 * 60 * 1000;
            } else {
                offset = 0;
            }
            sendAlarm(what, offset);
        } else if (what == 2) {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in int before it is
            // widened to long.
            if (offset <= 7 * 24 * 60 * 60 * 1000) {
                offset = 7 * 24 * 60 * 60 * 1000;
            } else {
                offset = 0;
            }
            sendAlarm(what, offset);
        } else {
            cancelAlarm();
        }
    }

    private void sendAlarm(int interval, long offset) {

    }

    private void openAutoSync() {

    }

    private void cancelAlarm() {

    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void sendResultMsg(int type, String msg) {
        // arg1 carries the result type. Only for type 5 (failure) are arg2 (the local contact
        // count) and obj (the message text) filled in.
        Message message = new Message();
        int what = GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI;
        message.what = what;
        message.arg1 = type;
        if (type == 5) {
            message.arg2 = ContactUtil.getLocalContactNum(mContext);
            message.obj = msg;
        }
        // The order is: clear ContactUtil's task marker, show the toast, reset the change flags,
        // and only then deliver the UI message.
        ContactUtil.stopContactsTask(mContext);
        Logger.d(TAG, "sendResultMsg操作--------####" + type);
        showNotify(type, msg);
        // The contact-change flags are cleared on every result, failures included.
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change", false);
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change_red", false);
        sendMessage(message);
    }

    private void showNotify(int type, String msg) {
        // Type 5 marks failure. Type 1 maps to BACKUP and 2 to RESTORE; anything else, including
        // 5, maps to BACKUP_AUTO and resets taskOperationNumber to 3.
        TaskEnum.TaskAction taskType = TaskEnum.TaskAction.BACKUP;
        boolean fail = false;
        if (type == 5) {
            fail = true;
        }
        if (type == 1) {
            taskType = TaskEnum.TaskAction.BACKUP;
        } else if (type == 2) {
            taskType = TaskEnum.TaskAction.RESTORE;
        } else {
            taskType = TaskEnum.TaskAction.BACKUP_AUTO;
            taskOperationNumber = 3;
        }
        showContactSyncNotify(fail, taskType, msg);
    }

    private void showContactSyncNotify(boolean fail, TaskEnum.TaskAction taskType, String msg) {
        String title = mContext.getString(R.string.contacts_notify_title_sync);
        // Every toast below depends on ConfigUtil.isReception; when it is false, results are only
        // logged and stored.
        boolean isSound = ConfigUtil.isReception(mContext);
        if (TaskEnum.TaskAction.BACKUP == taskType) {
            title = mContext.getString(R.string.contacts_notify_title_backup);
        } else if (TaskEnum.TaskAction.RESTORE == taskType) {
            title = mContext.getString(R.string.contacts_notify_title_restore);
        }
        if (fail) {
            // emptyMsg is taken before msg is replaced by a default, so only the default texts get
            // the address-book prefix below.
            boolean emptyMsg = TextUtils.isEmpty(msg);
            if (emptyMsg) {
                if (TaskEnum.TaskAction.BACKUP_AUTO == taskType) {
                    msg = mContext.getString(R.string.contacts_sync_auto_fail);
                } else if (TaskEnum.TaskAction.BACKUP == taskType) {
                    msg = mContext.getString(R.string.contacts_backup_fail);
                } else {
                    // RESTORE and any other non-auto, non-backup action fall back to the
                    // recover-failure text.
                    msg = mContext.getString(R.string.contacts_recover_fail);
                }
            }
            if (isSound) {
                if (emptyMsg) {
                    Logger.d(TAG, "通讯录提示1：" + mContext.getString(R.string.address_book) + msg);
                    ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.address_book)
                            + msg);
                } else {
                    Logger.d(TAG, "通讯录提示2：" + mContext.getString(R.string.address_book) + msg);
                    ToastUtil.showDefaultToast(mContext, msg);
                }
            }
        } else {
            // The two result logs from the listener are appended to the success text;
            // getResultLog(true) is the counts part.
            String countsDesc = getListener().getResultLog(true);
            String conundrum = getListener().getResultLog(false);
            String showMsg;
            // The text is chosen by taskOperationNumber rather than taskType, so a backup whose
            // result type was 1 still uses the backup branch.
            if (taskOperationNumber == 3) {
                showMsg = mContext.getString(R.string.contacts_sync_auto_success) + countsDesc +
                        conundrum;
                String phone = ConfigUtil.getPhoneNumber(mContext);
                // Last-operation time and label are stored under keys prefixed with the phone
                // number, so each account keeps its own values.
                ConfigUtil.LocalConfigUtil.putLong(mContext, phone + "contacts_the_lastest_operate_time", System.currentTimeMillis());
                ConfigUtil.LocalConfigUtil.putString(mContext, phone + "contacts_last_text",
                        "上次同步");
                MessageCenter.getInstance().sendMessage(GlobalMessageType.ContactMessage.CONTACTS_ANIMATION_END, Integer.valueOf(0));
                // When toasts are enabled and both logs are empty, it returns after saving the
                // time and posting animation end, without a toast or a reminder-date update.
                if (isSound && countsDesc.equals("") && conundrum.equals("")) {
                    return;
                }
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
            } else if (taskOperationNumber == 2) {
                // Restore writes no last-operation keys and does not touch the reminder date.
                showMsg = "恢复" + countsDesc;
            } else {
                showMsg = "备份" + countsDesc;
                String phone = ConfigUtil.getPhoneNumber(mContext);
                ConfigUtil.LocalConfigUtil.putString(mContext, phone + "contacts_last_text", "上次备份");
                ConfigUtil.LocalConfigUtil.putLong(mContext, phone + "contacts_the_lastest_operate_time", System.currentTimeMillis());
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
            }
            Logger.d(TAG, "执行结果提醒：-----" + showMsg);
            if (isSound) {
                ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.address_book)
                        + showMsg);
            }
        }
    }

    @Override
    public void sendProgressMsg(int type, int action, int total) {
        Message message = new Message();
        message.what = type;
        message.arg1 = action;
        message.arg2 = total;
        sendMessage(message);
        Logger.d(TAG, "pro--------------------------------------------------" + action);
        // From 99 upward the auto-sync end-complete flag is stored, which isOpenAutoSync reads
        // later.
        if (action >= 99) {
            ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_auto_sync_is_end_complete",
                    true);
        }
        if (action > 0) {
            if (isSync) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.ContactMessage.CONTACTS_ANIMATION_BEGIN, Integer.valueOf(0));
                isSync = false;
            }
        }
    }

    @Override
    public void sendEmpMsg(int type) {
        Message message = new Message();
        message.what = type;
        sendMessage(message);

    }

    @Override
    public void sendEmpMsg(Message mg) {
        sendMessage(mg);

    }

    @Override
    public void stopLoadContacts() {
        // Only stops the paging loop between pages; a request already in progress still finishes.
        this.isCancel = true;
    }

    @Override
    public int getCloudContactNum() {
        // Returns -1 when the count is negative, after passing the code to contactsException, or
        // when the call throws before assigning the count.
        int cloudCount = -1;
        Logger.d(TAG, "获取云端联系人数量开始");
        try {
            cloudCount = ContactManager.getInstance().getContactListcount(listener.getAuth());
            Logger.i(TAG, "getCloudContactNum: " + cloudCount);
            if (cloudCount < 0) {
                contactsException(String.valueOf(cloudCount), mContext);
                return -1;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
        return cloudCount;
    }

    @Override
    public void updateSyncSetting(int interval) {
        // Interval 0 turns the system auto-sync for the account type on if it is off; any other
        // interval turns it off if it is on. Example: interval 2 with auto-sync open sets it to
        // false.
        ConfigUtil.setAddressAutoSyncType(mContext, interval);
        boolean isOpen = SysAccountMgr.getAutosyncType(mContext, "com.chinamobile.mcloud.contacts");
        if (interval == 0 && !isOpen) {
            SysAccountMgr.setAutosync(mContext, "com.chinamobile.mcloud.contacts", true);
        } else if (interval != 0 && isOpen) {
            SysAccountMgr.setAutosync(mContext, "com.chinamobile.mcloud.contacts", false);
        }
    }

    private void initService() {
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.i(TAG, "----onServiceDisconnected NULL!");
                // A lost connection clears ContactUtil's task marker, so the contacts task is no
                // longer marked as running.
                ContactUtil.stopContactsTask(mContext);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                startAoeService();
                setListener();
                Logger.i(TAG, "----onServiceConnected!");
            }
        };
        callback = new IAutoSyncActionListenerCallback.Stub() {
            @Override
            public void onSync(int type, boolean b) throws RemoteException {
                // Each stub method passes listener.getAuth() as the session, so remote events are
                // handled like local SDK events.
                listener.onSync(listener.getAuth(), type, b);
            }

            @Override
            public void onExecuting(int type) throws RemoteException {
                listener.onExecuting(listener.getAuth(), type);
            }

            @Override
            public void onProgress(int type, int done, int total) throws RemoteException {
                listener.onProgress(listener.getAuth(), type, done, total);
            }

            @Override
            public void onPreExecuteAuthSession() throws RemoteException {
                listener.onPreExecuteAuthSession(listener.getAuth());
            }

            @Override
            public void onThrowException(int errorCode) throws RemoteException {
                listener.onThrowException(listener.getAuth(), errorCode, null);
            }

            @Override
            public void onAuthSession(boolean b) throws RemoteException {
                listener.onAuthSession(listener.getAuth(), b);
            }

            @Override
            public void isRuning() throws RemoteException {
                listener.isRuning(listener.getAuth());
            }

            @Override
            public void httpResponseText(String result) throws RemoteException {
                Logger.i("-----X------>", "result:" + result);
                // Remote response text is forwarded with the fixed second argument "1".
                listener.httpResponseText(result, "1");
            }

            @Override
            public void onDeliverError(int resultcode, int errocode, String msg) throws
                    RemoteException {
                Logger.e(TAG, "Class:ContactsLogic-----Method:onDeliverError\nonDeliverError()" +
                        " called with: " + "resultcode = [" + resultcode + "], errocode = [" +
                        errocode + "], msg = [" + msg + "]");
                if (serviceClosed) {
                    Logger.i(TAG, "onDeliverError serviceClosed");
                    return;
                }
                listener.onDeliverError(resultcode, errocode);
            }

            @Override
            public int getVersion() throws RemoteException {
                Logger.i(TAG, "getVersion");
                // Reports interface version 1 to the remote side.
                return 1;
            }
        };
    }

    private void setListener() {
    }

    @Override
    public void notifyTaskMgrAutoChange() {
        ITasksManagerLogic iTasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance
                (mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        // Delegates the contacts auto-setting change to the task-manager logic from LogicBuilder.
        iTasksManagerLogic.handleAutoSetting(TaskEnum.TaskActionType.CONTACTS);
    }

    // ------重复联系人合并start------
    @Override
    public boolean isCanceled() {
        // Reflects ContactManager's cancel state, not the isCancel flag used by paged loading.
        return ContactManager.getInstance().isCancel();
    }

    @Override
    public void setMergeListener(MergerContactsManager.OnProcessCompletedListener listener) {
        // Registers the listener on the shared MergerContactsManager instance, replacing any
        // earlier one.
        MergerContactsManager.getInstance().setOnProcessCompletedListener(listener);
    }

    @Override
    public void findDuplicate() {
//        在子线程中查找重复联系人
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // The scan runs on a ThreadRunner runnable and this method returns nothing.
                MergerContactsManager.getInstance().processDuplicateContacts();

            }
        });
    }

    @Override
    public boolean mergeCompletedDuplicate(CapacityContact capacityContact, HashMap<String,
            List<Long>> rawContactIdMap) {
        return MergerContactsManager.getInstance().
                mergerCompletedDuplicateContact(capacityContact, rawContactIdMap);
    }

    @Override
    public boolean mergeDuplicate(List<SimpleRawContact> rawContacts) {
        return MergerContactsManager.getInstance().mergerDuplicateContact(rawContacts);
    }

    @Override
    public void initMerger() {
        MergerContactsManager.init(mContext);
    }

    @Override
    public RawContact mergeContact(List<SimpleRawContact> contacts) {
        List<RawContact> rawContacts =
                new ArrayList<RawContact>();
        // Loads one RawContact per input in input order, then merges the list through
        // MergerContactsManager.
        for (SimpleRawContact simpleRawContact : contacts) {
            RawContact newContact =
                    loadContact(simpleRawContact.getRawContactId());
            rawContacts.add(newContact);
        }
        return MergerContactsManager.getInstance().mergerRawContact(rawContacts);
    }

    @Override
    public void cancelFind(MergerContactsManager.OnCancelListener l) {
        MergerContactsManager.getInstance().cancel(l);
    }

    @Override
    public void isOpenAutoSync() {
        int localNum = ContactUtil.getLocalContactNum(mContext);
        int lastCloudNum = ConfigUtil.LocalConfigUtil.getInt(mContext,
                ConfigUtil.getPhoneNumber(mContext) + "contacts_last_cloud_num");
        boolean endComplete = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                "contacts_auto_sync_is_end_complete", true);
        // Compares the local contact count with the last cloud count stored under the
        // phone-number-prefixed key.
        boolean countChanged = lastCloudNum != localNum;
        // 本地与云端数量相差超过50时关闭自动同步
        if (!getContactsRunning() && (countChanged || !endComplete)
                && Math.abs(lastCloudNum - localNum) > 50) {
            sendEmpMsg(GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC);
            // Type -1 stores auto sync as closed, after CONTACTS_CLOSE_AUTO_SYNC has been sent.
            ConfigUtil.setAddressAutoSyncType(mContext, -1);
            mContext.getString(R.string.address_book);
            mContext.getString(R.string.contacts_change_greater);
        }
    }

    @Override
    public void contactsException(String code, Context context) {
        // Only logs the code.
        Logger.i("XXX", "contactsException" + "code:" + code);
    }

    @Override
    public String getRecoveryList(String create_time, String user, Context mContext) {
        List<TimeItem> list = new ArrayList<TimeItem>();
        String contactNumber = "";
        try {
            TimeMachineManager.init(mContext);
            Auth auth = getListener().getAuth();
            String token = auth.getSession();
            // TimeMachineManager fills list with backup records and returns the count text, using
            // the session from the listener's Auth.
            contactNumber = TimeMachineManager.getInstance().getRecoveryList(list, create_time,
                    user, token,
                    "mcontact_sdk_huawei", "1.0.5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
         * 检测是否和本地的备份记录时间一致，如果一样则变化与服务端保持一致
         */
        for (int i = 0; i < list.size(); i++) {
            TimeItem item = list.get(i);
            String localtime = ConfigUtil.getContactsServerUpDateTime(mContext);
            if (!ContactsLog.StringUtil.isNullOrEmpty(localtime) && localtime.equals(item.getCreate_time())) {
                contactNumber = changeInfo(item);
            }

        }
        return contactNumber;

    }

    // 根据备份记录生成变化描述
    private String changeInfo(TimeItem item) {
        // Reads local and server add/update/delete counts; only the server counts are shown in the
        // result.
        String add_count = item.getAdd_count();
        String update_count = item.getUpdate_count();
        String delete_count = item.getDelete_count();
        String server_add_count = item.getServer_add_count();
        String server_update_count = item.getServer_update_count();
        String server_delete_count = item.getServer_delete_count();
        Logger.e("服务器", "增加-->" + add_count + "  更新--->" + update_count + "  删除--->" + delete_count
                + "  服务端增加-->" + server_add_count +
                "  服务端更新--->" + server_update_count + "  服务端删除--》" +
                server_delete_count);
        StringBuilder builder = new StringBuilder();
        // "无变化" appears only when all six counts are null or empty. If only local counts are
        // present, the result is an empty string.
        if (ContactsLog.StringUtil.isNullOrEmpty(add_count) && ContactsLog.StringUtil.isNullOrEmpty(update_count)
                && ContactsLog.StringUtil.isNullOrEmpty(delete_count)
                && ContactsLog.StringUtil.isNullOrEmpty(server_add_count)
                && ContactsLog.StringUtil.isNullOrEmpty(server_update_count)
                && ContactsLog.StringUtil
                .isNullOrEmpty(server_delete_count)) {
            builder.append("无变化");
        }
        // Only the first non-empty server count is shown, in the order add, update, delete.
        // Example: add "3" and update "2" give "增加:3".
        if (!ContactsLog.StringUtil.isNullOrEmpty(server_add_count)) {
            builder.append("增加:" + server_add_count);
        } else if (!ContactsLog.StringUtil.isNullOrEmpty(server_update_count)) {
            builder.append("更新:" + server_update_count);
        } else if (!ContactsLog.StringUtil.isNullOrEmpty(server_delete_count)) {
            builder.append("删除:" + server_delete_count);
        }
        return builder.toString();
    }

    @Override
    public RawContact loadContact(long paramlong) {
        return null;
    }

    @Override
    public int getIntervalType() {
        return -1;
    }

    @Override
    public void startIntervalSync(int what, long offset) {

    }

    @Override
    public void closeIntervalSync() {

    }

    @Override
    public boolean getServiceRunning() {
        return false;
    }

    @Override
    public boolean preStartContactsAutoSync() {
        return true;
    }

    @Override
    public void startContactSyncOnce() {

    }

    @Override
    public void cancelAutoSync() {

    }

    @Override
    public Uri addContact(RawContact rawContact) {
        return null;
    }

    @Override
    public void deleteContacts(List<Long> contactIds) {

    }

    @Override
    public HashMap<Long,CapacityContact> getIncompleteData() {
        return null;
    }

    @Override
    public HashMap<String,CapacityContact> getCompleteDuplicationData() {
        return null;
    }
    @Override
    public HashMap<String, List<Long>> getCompleteDuplicationRawIdData() {
        return null;
    }

    @Override
    public HashMap<String,List<SimpleRawContact>> getPhoneDuplicateData() {
        return null;
    }

    @Override
    public HashMap<String,List<SimpleRawContact>> getNameDuplicationData() {
        return null;
    }

    @Override
    public void clearDuplicateData() {
    }

    @Override
    public int getContactChangeCount() {
        return 0;
    }
    @Override
    public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> simpleRawContactList){
        // Passes the merge straight to MergerContactsManager and returns its Uri.
        return MergerContactsManager.getInstance().mergerDuplicateContactReturnUri(simpleRawContactList);
    }
    // ------重复联系人合并end------
}
