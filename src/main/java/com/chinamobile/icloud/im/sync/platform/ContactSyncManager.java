/*
 * Wraps ContactManager for contact sync and schedules repeating sync through AlarmManager, keeping
 * its settings in IntervalSP. init must run before getInstance returns an object. startSyncTask
 * stores the action id and Auth in fields that the inner SyncListener reads back while
 * ContactManager.syncContacts runs. That listener turns numeric action codes into SyncAction or
 * ContactAction values and passes each event to the registered ContactSyncListener, if one is set.
 * sendAlarm works out the next run time from the interval type, stores it, sets a wake-up alarm,
 * and then starts a sync at once unless Utility forbids it on the current network.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.aoe.util.AoiManager;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 使用流程： 1.注册设备，得到授权标识符Auth 对象。
 * 2.init 初始化ContactSyncManager对象。 3.启动同步 startSyncTask
 * 4.检查服务器上的联系人总数：getRemoteContactCounts
 * 5.取消同步操作： cancel
 */
public class ContactSyncManager {
    private static final String TAG = "ContactSyncManager";
    /**
     * sendAlarm and cancelIntervalSync both build their PendingIntent from this action with
     * request code 100, so the cancel matches the alarm that was set.
     */
    public static final String CONTACT_SYNC_ALARM = "com.intent.action.INTERVAL_CONTACT_SYNC_ALARM";
    /**
     * Gates every Log.e call in this class and is also passed to ContactManager by setDebugMode.
     */
    public static boolean debug = false;
    /**
     * Stays null until init runs; getInstance returns it as it is.
     */
    private static ContactSyncManager instance;
    /**
     * May be null; each listener callback checks it before forwarding and otherwise drops the
     * event.
     */
    private ContactSyncListener sync_listener;
    /**
     * Holds the id of the SyncAction last given to startSyncTask, for example 23 for
     * CONTACT_UPLOAD_APPEND, and getAction reports it to ContactManager during the sync.
     */
    private int contact_sync_action = 0;
    /**
     * Set by startSyncTask before syncContacts is called, so getAuth and getAuthToken return the
     * Auth of the current run.
     */
    private Auth sync_auth;
    /**
     * Passed to ContactManager.syncContacts; it turns ContactManager's numeric callbacks into this
     * class's enums and forwards them to sync_listener.
     */
    private ContactManager.SyncListener mSyncListener = new ContactManager.SyncListener() {
        @Override
        public void setAction(int action) {
        }
        
        @Override
        public void onDeleteContacts(List<RawContact> dellist) {
        }
        
        @Override
        public int getAction() {
            return contact_sync_action;
        }
        
        @Override
        public String getUser() {
            return null;
        }
        
        @Override
        public String getFrom() {
            return null;
        }
        
        @Override
        public void onProgress(Auth auth, int action, int done, int amount) {
            if (null != sync_listener) {
                // Codes other than 16 to 19 reach the listener as CONTACT_ACTION_UNKNOWN; for
                // example action 18 with done 5 of amount 20 becomes onProgress(auth,
                // CONTACT_ACTION_UPDATE, 5, 20).
                ContactAction mAction = ContactAction.CONTACT_ACTION_UNKNOWN;
                // 16 读取, 17 添加, 18 更新, 19 删除
                switch (action) {
                case 16:
                    mAction = ContactAction.CONTACT_ACTION_READ;
                    break;
                case 17:
                    mAction = ContactAction.CONTACT_ACTION_ADD;
                    break;
                case 18:
                    mAction = ContactAction.CONTACT_ACTION_UPDATE;
                    break;
                case 19:
                    mAction = ContactAction.CONTACT_ACTION_DELETE;
                    break;
                
                default:
                    break;
                }
                sync_listener.onProgress(auth, mAction, done, amount);
            }
        }
        
        @Override
        public void onExecuting(Auth auth, int action) {
            if (null != sync_listener) {
                // The mode code goes through modeToSyncAction, so 24 arrives as
                // CONTACT_DOWNLOAD_APPEND and an unmapped code as CONTACT_SYNC_UNKONW.
                SyncAction mSyncAction = modeToSyncAction(action);
                sync_listener.onExecuting(auth, mSyncAction);
            }
        }
        
        @Override
        public void httpResponseText(String toprint, String res) {
            if (null != sync_listener) {
                // The debug text and the raw response are forwarded as they are, in the same
                // order.
                sync_listener.onHttpResponeText(toprint, res);
            }
        }
        
        @Override
        public void onSyncFailData(List<RawContact> failData) {
            if (null != sync_listener) {
                sync_listener.onSyncFailData(failData);
            }
            
        }
        
        @Override
        public Auth getAuth() {
            return sync_auth;
        }
        
        @Override
        public void onAuthSession(Auth auth, boolean success) {
            if (null != sync_listener) {
                sync_listener.onAuthSession(auth, success);
            }
            
        }
        
        @Override
        public void onSync(final Auth auth, int action, boolean success) {
            if (null != sync_listener) {
                SyncAction mSyncAction = modeToSyncAction(action);
                sync_listener.onSync(auth, mSyncAction, success);
            }
            
        }
        
        @Override
        public void onThrowException(final Auth auth, int action, Exception e) {
            
            if (null != sync_listener) {
                SyncAction mSyncAction = modeToSyncAction(action);
                sync_listener.onThrowException(auth, mSyncAction, e);
            }
        }
        
        @Override
        public void isRuning(Auth auth) {
            if (null != sync_listener) {
                // ContactManager reports that a sync is already running; the Auth is not passed on
                // to the listener.
                sync_listener.onRunning();
            }
        }
        
        @Override
        public void onPreExecuteAuthSession(Auth auth) {
            if (null != sync_listener) {
                sync_listener.onPreExecuteAuthSession(auth);
            }
            
        }
        
        @Override
        public String getAuthToken() {
            // The token is the session of the Auth that startSyncTask stored.
            return sync_auth.getSession();
        }
        
        @Override
        public void onPreAck(Auth auth) {
            if (null != sync_listener) {
            }
        }
        
        @Override
        public void onAck(Auth result, String desc) {
            if (null != sync_listener) {
            }
        }
        
        @Override
        public boolean isContactCanReadAndWrite() {
            if (null != sync_listener) {
                // The listener decides whether local contacts may be read and written.
                return sync_listener.isContactCanReadAndWrite();
            }
            // With no listener set, access is assumed and true is returned.
            return true;
        }
        
        @Override
        public boolean isReContactCanReadAndWrite() {
            if (null != sync_listener) {
                return sync_listener.isReContactCanReadAndWrite();
            }
            // As above, true is returned when no listener is set.
            return true;
        }
        
    };
    
    /**
     * Private so that instances come only from init; the context is not kept.
     */
    private ContactSyncManager(Context context) {
        
    }
    
    /**
     * Only codes 4, 5, 23 and 24 map to a SyncAction. Every other code, including the enum's own
     * ids 26, 27, 3 and -1, gives CONTACT_SYNC_UNKONW.
     */
    private static SyncAction modeToSyncAction(int action) {
        SyncAction mSyncAction;
        switch (action) {
        case 4:
            mSyncAction = SyncAction.CONTACT_UPLOAD;
            break;
        case 5:
            mSyncAction = SyncAction.CONTACT_DOWNLOAD;
            break;
        case 23:
            mSyncAction = SyncAction.CONTACT_UPLOAD_APPEND;
            break;
        case 24:
            mSyncAction = SyncAction.CONTACT_DOWNLOAD_APPEND;
            break;
        
        default:
            mSyncAction = SyncAction.CONTACT_SYNC_UNKONW;
            break;
        }
        return mSyncAction;
    }
    
    /**
     * 获取Sdk 的版本号
     * 
     * @return
     */
    public static String getSdkVersion() {
        return ContactManager.getSdkVersion();
    }
    
    /**
     * 初始化对象。
     * 
     * @param context
     */
    public static void init(Context context) {
        // ContactManager is created first because the instance methods below all call
        // ContactManager.getInstance(). Later calls keep both existing objects and ignore the new
        // context.
        if (null == ContactManager.getInstance()) {
            ContactManager.init(context);
        }
        if (null == instance) {
            instance = new ContactSyncManager(context);
        }
        
    }
    
    /**
     * 获取自动同步标识符
     * 
     * @param context
     * @return
     */
    public static SyncAction getAutoSync(Context context) {
        // Only the two upload actions are returned; a stored download or unmapped mode falls back
        // to CONTACT_UPLOAD_APPEND. For example, a stored 5 maps to CONTACT_DOWNLOAD and the
        // method returns CONTACT_UPLOAD_APPEND.
        int mSyncMode = IntervalSP.getSyncMode(context);
        SyncAction mSyncAction = modeToSyncAction(mSyncMode);
        if (mSyncAction == SyncAction.CONTACT_UPLOAD) {
            return mSyncAction;
        } else if (mSyncAction == SyncAction.CONTACT_UPLOAD_APPEND) {
            return mSyncAction;
        }
        return SyncAction.CONTACT_UPLOAD_APPEND;
    }
    
    /**
     * 得到是否开启Wifi同步的标识
     * 
     * @param context
     * @return
     */
    public static boolean getOnlySyncEnableViaWifi(Context context) {
        return IntervalSP.getSyncWifiEnable(context);
    }
    
    /**
     * 设置为只在Wifi情况下才进行同步操作。
     * 
     * @param enable
     */
    public static void setOnlySyncEnableViaWifi(Context context,
            boolean enable) {
        IntervalSP.saveSyncWifiEnable(context, enable);
    }
    
    /**
     * 获取定时的自动同步方案
     * 
     * @param context
     * @return
     */
    public static SyncAction getIntervalSyncMode(Context context) {
        // Unlike getAutoSync, the mapped action is returned unchanged, so download modes can come
        // back here.
        int mSyncMode = IntervalSP.getIntervalSyncMode(context);
        return modeToSyncAction(mSyncMode);
    }
    
    /**
     * 获取定时同步的开关
     * 
     * @param context
     * @return
     */
    public static boolean getEnableAutoSync(Context context) {
        return IntervalSP.getEnableAutoSync(context);
    }
    
    /**
     * 设置定时同步的开关和定时同步的方式。
     * 
     * @param context
     * @param enable
     *            开关
     * @param action
     *            方式
     */
    public static void setEnableAutoSync(Context context,
            boolean enable, SyncAction action) {
        // The switch is saved first and independently; the action is then narrowed to an upload
        // mode.
        IntervalSP.saveEnableAutoSync(context, enable);
        int syncMode = 0;
        if (action == SyncAction.CONTACT_UPLOAD) {
            syncMode = action.getId();
        } else if (action == SyncAction.CONTACT_UPLOAD_APPEND) {
            syncMode = action.getId();
        } else {
            // Any other action, including null, is stored as CONTACT_UPLOAD_APPEND's id 23.
            syncMode = SyncAction.CONTACT_UPLOAD_APPEND.getId();
        }
        
        IntervalSP.saveSyncMode(context, syncMode);
    }
    
    /**
     * 设置Debug 模式.
     * 
     * @param _debug
     */
    public static void setDebugMode(boolean _debug) {
        // The static flag is kept here and also pushed to ContactManager, so both layers log
        // together.
        debug = _debug;
        ContactManager.setDebugMode(debug);
    }
    
    /**
     * 注册设备。
     * 
     * @param context
     *            , 上下文.
     * @param phone
     *            ，手机号
     * @param smsCode
     *            ， 短信验证码
     * @param listener
     *            ， 未使用。
     */
    public static void registerDevice(Context context,
            String phone, String smsCode,
            AoiManager.OnAoiListener listener, PermissionManage.ICheckPermission permission) {
        // The listener argument is not passed on; this overload behaves like the one below.
        AOEHelperUtils
                .doRegister(context, phone, smsCode, permission);
    }
    
    /**
     * 注册设备。
     * 
     * @param context
     *            , 上下文.
     * @param phone
     *            ，手机号
     * @param smsCode
     *            ， 短信验证码
     */
    public static void registerDevice(Context context,
            String phone, String smsCode,
            PermissionManage.ICheckPermission permission) {
        AOEHelperUtils
                .doRegister(context, phone, smsCode, permission);
    }
    
    /**
     * 获取注册状态。
     * 
     * @param context
     * @return
     */
    public static boolean getRegisterStatus(Context context) {
        return AOEHelperUtils.is_reg_success(context);
    }
    
    /**
     * 获取在服务器上的授权标志符
     * 
     * @param context
     * @return
     */
    public static Auth getAuth(Context context) {
        // Returns whatever Auth was stored by saveAuth, which may be null; startIntervalSync and
        // startSyncTask stop on a null Auth.
        return IntervalSP.fetchAuth(context);
    }
    
    /**
     * 获取设备号，注意保存。
     * 
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        return AOEHelperUtils.getAndSaveDevice_id(context);
    }
    
    /**
     * 保存权限认证通过的Auth.
     * 
     * @param auth
     */
    public static void saveAuth(Context context, Auth auth) {
        IntervalSP.saveAuth(context, auth);
    }
    
    /**
     * 启动定时同步
     * 
     * @param context
     */
    public static void startIntervalSync(Context context, Auth auth,
            SyncAction syncType, IntervalAction actionType,
            long delay) {
        // A null Auth returns early, before the stored mode or any existing alarm is touched.
        if (null == auth) {
            
            if (debug)
                Log.e(TAG, "非法发的Auth 对象");
            return;
        }
        // Turns the enum into the numeric type that sendAlarm switches on: day 1, week 2, month 3,
        // self-defined 4. If no case matches, -1 is passed and sendAlarm treats it as daily.
        int intervalFlag = -1;
        switch (actionType) {
        case INTERVAL_SYNC_ONE_DAY:
            intervalFlag = 1;
            break;
        case INTERVAL_SYNC_ONE_WEEK:
            intervalFlag = 2;
            break;
        case INTERVAL_SYNC_ONE_MONTH:
            intervalFlag = 3;
            break;
        case INTERVAL_SYNC_SELF_DEFINE:
            intervalFlag = 4;
            break;
        
        default:
            break;
        }
        // Stored before sendAlarm, which reads it back through getIntervalSyncMode to choose the
        // action for the sync it starts.
        IntervalSP.saveIntervalSyncMode(context, syncType.getId());
        // Removes any earlier alarm and resets the stored interval data to -1 before sendAlarm
        // writes the new values.
        cancelIntervalSync(context);
        sendAlarm(context, auth, intervalFlag, delay);
    }
    
    /**
     * 启动定时同步
     * 
     * @param context
     */
    public void startContactSync(Context context) {
        // Reschedules from stored state only: the interval type saved by sendAlarm, where -1
        // (written by cancelIntervalSync) means no interval, and the saved Auth.
        int syncType = IntervalSP.getAutoSyncInterval(context);
        Auth auth = IntervalSP.fetchAuth(context);
        if (null == auth) {
            if (debug)
                Log.e(TAG, "Auth 为非法数据或为空 已经清除定时同步.");
            // Without an Auth the alarm is cancelled, so a pending schedule does not stay behind.
            cancelIntervalSync(context);
            return;
        }
        
        if (syncType != -1 && auth != null) {
            // 获取下次同步时常
            long delay = IntervalSP.getAutoSyncIntervalTime(context);
            String syncText = null;
            switch (syncType) {
            case 1:
                syncText = "每天同步";
                break;
            case 2:
                syncText = "每周同步";
                break;
            case 3:
                syncText = "每月同步";
                break;
            case 4:
                syncText = "自定义同步";
                break;
            
            default:
                break;
            }
            
            // Sets the next alarm and, through sendAlarm, also starts a sync straight away.
            sendAlarm(context, auth, syncType, delay);
            if (debug)
                Log.e(TAG, syncText + " 执行时间:" + delay);
        } else {
            cancelIntervalSync(context);
            if (debug)
                Log.e(TAG, "定时同步已经取消");
        }
        
    }
    
    /**
     * 发送定时同步广播
     * 
     * @param context
     * @param syncType
     *            1 每天，2 每周，3 每月，4 自定义
     * @param delay
     *            自定义同步的间隔（毫秒）
     */
    public static void send(Context context, Auth auth,
            int syncType, long delay) {
        // Public entry point to the same scheduling, with the numeric type passed in directly.
        sendAlarm(context, auth, syncType, delay);
    }
    
    /**
     * 发送定时同步广播闹钟
     * 
     * @param context
     * @param syncType
     *            1 每天，2 每周，3 每月，4 自定义
     * @param delay
     *            自定义同步的间隔（毫秒）
     */
    private static void sendAlarm(Context context, Auth auth,
            int syncType, long delay) {
        // 执行时间
        long occuredTimes = 0;
        String syncText = "";
        int assignDay = 1;
        // Periods are in milliseconds: 86400000 is 24 hours, 604800000 is 7 days, 864000000 is 10
        // days. assignDay becomes the Auth sync frequency and stays 1 for types 1 and 4 and for
        // any unknown type.
        switch (syncType) {
        case 1:
            syncText = "每天同步";
            occuredTimes = 86400000L;
            break;
        case 2:
            syncText = "每周同步";
            assignDay = 7;
            occuredTimes = 604800000L;
            break;
        case 3:
            // 一个月的时间设定为10天。
            assignDay = 10;
            occuredTimes = 864000000L;
            syncText = "每月同步";
            IntervalSP.saveMonthTime(context, 0);
            // 保存下次每月同步的时间
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Calendar ca = Calendar.getInstance();
            // 获得当前时间
            Date date = new Date();
            // 将日期赋与Calendar
            ca.setTime(date);
            // The stored next monthly date is 30 days ahead, while the alarm itself fires after
            // the 10-day period set above.
            ca.add(Calendar.DATE, 30);
            String mSyncMonthDate = mSimpleDateFormat.format(ca.getTime());
            // 保存下次定时同步的时间。
            IntervalSP.saveSyncMonthDate(context, mSyncMonthDate);
            break;
        case 4:
            // The caller's delay is used unchanged; with a delay of 0 the alarm is due at once.
            occuredTimes = delay;
            syncText = "自定义同步";
            break;
        default:
            // Any other type, including -1, is scheduled daily, but that type is still stored as
            // given.
            syncText = "默认每天同步";
            occuredTimes = 86400000L;
            break;
        
        }
        long currentTime = new Date().getTime();
        // For example, type 2 at time T stores the period 604800000, the execute time T +
        // 604800000 and the type 2.
        long executeTime = currentTime + occuredTimes;
        // 保存定时同步数据。
        IntervalSP.saveAutoSyncIntervalData(context,
                occuredTimes, executeTime, syncType);
        
        // 发送广播的闹钟
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        final Intent myIntent = new Intent(CONTACT_SYNC_ALARM);
        myIntent.putExtra("title", "定时同步功能开始设定");
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent, so setting the alarm again
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent pending = PendingIntent.getBroadcast(context, 100,
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            Date selectDate = new Date(executeTime);
            // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm fires once, and a
            // new one exists only when sendAlarm runs again.
            am.set(AlarmManager.RTC_WAKEUP, executeTime, pending);
            // 执行功能
            SyncAction mSyncAction = modeToSyncAction(IntervalSP
                    .getIntervalSyncMode(context));
            // The frequency is the day count as a string, for example "7" for weekly.
            auth.setSyncFrequency(assignDay + "");
            
            if (debug) {
                SimpleDateFormat mSimpleDateFormatt = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm:ss");
                Log.e(TAG,
                        syncText
                                + " 此次执行时间:"
                                + mSimpleDateFormatt.format(new Date())
                                + " 下次时间:"
                                + mSimpleDateFormatt.format(selectDate));
                
            }
            
            // When the network check forbids syncing, the alarm and stored data stay in place and
            // only the immediate sync is skipped.
            if (Utility.isForbiddenExecuteSyncViaNetwork(context)) {
                if (debug)
                    Log.e(TAG, "当前网络非Wifi网络，取消同步操作:");
                return;
            }
            
            // If init has not run, getInstance returns null and the resulting exception is caught
            // below and printed, so no sync starts.
            ContactSyncManager.getInstance()
                    .startSyncTask(auth, mSyncAction);
        } catch (Exception e) {
            // The catch also covers failures from the alarm call itself; nothing is passed back to
            // the caller.
            e.printStackTrace();
        }
        
    }
    
    /**
     * 取消同步
     */
    public static void cancelIntervalSync(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent my = new Intent(CONTACT_SYNC_ALARM);
        my.putExtra("title", "定时同步功能开始设定");
        PendingIntent pending = PendingIntent.getBroadcast(context, 100, my,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancels the alarm set by sendAlarm, because the intent action and request code match.
        am.cancel(pending);
        // 清除数据
        IntervalSP.saveAutoSyncIntervalData(context, -1L, -1L, -1);
    }
    
    public static ContactSyncManager getInstance() {
        return instance;
    }
    
    /**
     * 启动联系人后台同步线程
     */
    public void startSyncTask(Auth auth, SyncAction actionType) {
        // The action id and Auth are stored before the null check, so a null Auth still replaces
        // the previous values.
        contact_sync_action = actionType.getId();
        this.sync_auth = auth;
        if (null == this.sync_auth) {
            if (debug)
                Log.e(TAG, "Auth 为非法数据或为空 同步已经终止.");
            return;
        }
        // Runs the sync with the bridging listener, which reads the two fields set above.
        ContactManager.getInstance().syncContacts(mSyncListener);
    }
    
    /**
     * 取消同步操作
     */
    public void cancel() {
        ContactManager.getInstance().cancel();
    }
    
    public void setContactSyncListener(
            ContactSyncListener listener) {
        sync_listener = listener;
    }
    
    /**
     * 获取当前手机通讯录的总数
     * 
     * @return
     */
    public static int getLocalContactCounts(Context context) {
        // Both permissions are checked; -1 is returned when either is missing, so that case can be
        // told apart from an address book with 0 contacts.
        String permissions[] = { "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS" };
        boolean canReadContact = PermissionManage.hasPermission(
                context,
                permissions[0], 0);
        boolean canWriteContact = PermissionManage.hasPermission(
                context,
                permissions[1], 0);
        if (!canReadContact || !canWriteContact) {
            return -1;
        }
        return ContactAccessor.getInstance().getLocalContactsCount(
                context);
    }
    
    /**
     * 这个属于调试的Log 请谨慎使用。 设置是否保存日志文件。
     * 
     * @param openfore
     *            true or false
     */
    public void setEnableWriteLog(boolean openfore) {
        ContactManager.getInstance().setWriteFileLog(openfore);
    }
    
    /**
     * 获取当前服务器上的联系人总数
     * 
     * @param auth
     * @return
     */
    public int getRemoteContactCounts(Auth auth) {
        return ContactManager.getInstance().getContactListcount(auth);
    }
    
    /**
     * 获取服务启动状态。
     * 
     * @return
     */
    public boolean getRunningStatus() {
        return ContactManager.getInstance().isRunning();
    }
    
    /**
     * 另一个用户的登陆。
     * 
     * @param auth
     *            登陆后的Auth 对象。
     * @param United
     *            省份编码
     * @param prefix
     *            ， 通常 +86
     * @param password
     *            ，服务密码
     * @param elist
     *            列表参数
     * @param task
     *            异步对象
     * @return 交易流水号
     */
    public String loginByOtherToken(Auth auth, String United,
            String prefix, String password,
            List<String> elist, final AbAsyncTask task) {
        // The argument between password and elist is always passed as null.
        String result = ContactManager.getInstance().loginByOtherToken(
                auth, United, prefix, password, null, elist, task);
        return result;
    }
    
    /**
     * startIntervalSync maps these in order to interval types 1, 2, 3 and 4.
     */
    public enum IntervalAction {
        INTERVAL_SYNC_ONE_DAY, // 一天
        INTERVAL_SYNC_ONE_WEEK, // 一周
        INTERVAL_SYNC_ONE_MONTH, // 每月
        INTERVAL_SYNC_SELF_DEFINE // 自定义同步方案
    }
    
    /**
     * Receives the events that the inner SyncListener forwards, with numeric codes already turned
     * into enums.
     */
    public interface ContactSyncListener {
        void onRunning();
        
        void onPreExecuteAuthSession(Auth auth);
        
        void onSync(final Auth auth, SyncAction action, boolean success);
        
        void onExecuting(final Auth auth, SyncAction action);
        
        void onProgress(final Auth auth, ContactAction action,
                int done, int amount);
        
        void onHttpResponeText(String debugString, String res);
        
        void onSyncFailData(List failData);
        
        void onAuthSession(final Auth auth, boolean success);
        
        void onThrowException(final Auth auth, SyncAction action, Exception exception);
        
        boolean isContactCanReadAndWrite();
        
        boolean isReContactCanReadAndWrite();
    }
    
    /**
     * 同步联系人的操作。 它几种类型。
     * 
     */
    public enum SyncAction {
        /**
         * Each id is the numeric mode used by modeToSyncAction and by the stored settings. setId
         * and setName change the shared constant for every user in the process.
         */
        CONTACT_DOWNLOAD("联系人下载", 5), // 下载联系人。
        CONTACT_DOWNLOAD_APPEND("联系人合并下载",
                24), // 下载联系人合并
        CONTACT_UPLOAD("联系人上传", 4), // 上传联系人
        CONTACT_UPLOAD_APPEND("联系人合并上传",
                23), // 上传联系人合并
        CONTACT_UPLOAD_KEEP_MAPPING("同步初始化覆盖上传",
                26), // 同步初始化覆盖上传
        CONTACT_DOWNLOAD_KEEP_MAPPING("同步初始化覆盖下载",
                27), // 同步初始化覆盖下载
        /**
         * The display name starts with a tab character.
         */
        CONTACT_SYNC2("\t同步初始化合并", 3), // 同步初始化合并
        CONTACT_SYNC_UNKONW("未开启同步操作", -1);
        private String name;
        private int id = 0;
        
        private SyncAction(String name, int id) {
            this.id = id;
            this.name = name;
        }
        
        public int getId() {
            return id;
        }
        
        public String getName() {
            return name;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public void setName(String name) {
            this.name = name;
        }
    }
    
    /**
     * 联系人的操作
     * 
     */
    public enum ContactAction {
        /**
         * The ids match the progress codes 16 to 19 that onProgress maps to these constants.
         */
        CONTACT_ACTION_READ("读取联系人", 16),
        CONTACT_ACTION_ADD("添加联系人", 17),
        CONTACT_ACTION_DELETE("删除联系人", 19),
        CONTACT_ACTION_UPDATE("更新联系人", 18),
        CONTACT_ACTION_UNKNOWN("未知操作", -1);
        private String name;
        private int id = 0;
        
        private ContactAction(String name, int id) {
            this.id = id;
            this.name = name;
        }
        
        public int getId() {
            return id;
        }
        
        public String getName() {
            return name;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public void setName(String name) {
            this.name = name;
        }
    }
}
