/*
 * Watches the device SMS and MMS stores and starts an automatic message backup when they change.
 * All state is static and shared by every caller. registerContentObserver sets up a background
 * looper thread that owns the two content observers, and unregisterContentObserver takes all of it
 * down. Change events go through sentToAuto. That method either delays a backup by 4 seconds on
 * the handler or, when BackupUtil.isOperateSucess is false, starts a 60-second retry timer. The
 * delayed message then calls startAutoBackup.
 */
package com.chinamobile.mcloud.sdk.backup.comm.sms;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;
import com.chinamobile.mcloud.sdk.backup.util.ModelAdaptationUtil;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.AutoUploadSMSTask;
import com.chinamobile.mcloud.sdk.backup.widget.sms.MyServiceReceiver;
import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NotifySMSDataChange
{

    private static final String TAG = NotifySMSDataChange.class.getSimpleName();

    private static final Uri SMS_CONTENT_URI = Uri.parse("content://sms");

    private static final Uri MMS_CONTENT_URI = Uri.parse("content://mms");

    /**
     * Both observers are created on the looper thread and are set back to null when that looper is
     * quit, so the next registration builds new ones.
     */
    private static ContentObserver cobSms;

    private static ContentObserver cobMms;

    /**
     * The handler is bound to the thread that first calls createHandler, and its delayed messages
     * run on that thread.
     */
    private static Handler handelr;

    /**
     * This is the last context passed to registerContentObserver. The delayed backup uses it
     * because the handler message carries no context.
     */
    private static Context mContext;

    private static AutoUploadSMSTask autotask;

    private static final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";

    private static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    private static MyServiceReceiver mReceiver01;

    private static MyServiceReceiver mReceiver02;

    private static boolean isRegister = false;

    private static String currActivity = null;

    /**
     * This is the looper of the observer thread, guarded by the class lock. When it is not null,
     * an observer thread is already running.
     */
    private static Looper observerLooper;

    public static void registerContentObserver(Context context, boolean flag, String currActivity)
    {
        NotifySMSDataChange.currActivity = currActivity;
        mContext = context;
        // When already registered, a backup starts at once with isAuto true, as long as auto sync
        // is on. On a first registration the same setting only schedules a delayed backup through
        // sentToAuto.
        if (isRegister)
        {
            Logger.i(TAG, "registerContentObserver if isRegister：" + isRegister);
            if (BackupUtil.getSMSAutoSyncSeting())
            {
                startAutoBackup(context, true, NotifySMSDataChange.currActivity);
            }
        }
        else
        {
            if (BackupUtil.getSMSAutoSyncSeting())
            {
                Logger.i(TAG, "registerContentObserver else if：" + BackupUtil.getSMSAutoSyncSeting());
                sentToAuto();
            }
        }
        Logger.i(TAG, "NotifySMSDataChange registerContentObserver.");
        // The no-argument Handler constructor needs a Looper on the calling thread, so the first
        // call must come from a thread that has one, such as the main thread.
        if (handelr == null)
        {
            createHandler();
        }

        // Each call starts a new thread; it returns at once while an earlier looper thread is
        // still running, and unregister quits that looper.
        ThreadRunner.runInNewThread(new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (NotifySMSDataChange.class)
                {
                    if (observerLooper != null)
                    {
                        return;
                    }
                    // The thread is claimed under the class lock, so a second concurrent
                    // registration sees observerLooper set and returns.
                    Looper.prepare();
                    observerLooper = Looper.myLooper();
                }
                if (cobSms == null)
                {
                    // The new Handler is bound to this thread's looper, so onChange callbacks run
                    // on the observer thread.
                    cobSms = new ContentObserver(new Handler())
                    {

                        @Override
                        public boolean deliverSelfNotifications()
                        {
                            return super.deliverSelfNotifications();
                        }

                        @Override
                        public void onChange(boolean selfChange)
                        {
                            // Changes are ignored when the vendor and background check is true,
                            // and also when auto sync is off.
                            if (ModelAdaptationUtil.isHuaweiAndBackground())
                                return;
                            if (BackupUtil.getSMSAutoSyncSeting())
                            {
                                Logger.d(TAG, "registerContentObserver onChange cobSms");
                                NotifySMSDataChange.sentToAuto();
                            }
                            super.onChange(selfChange);
                        }
                    };
                }
                if (cobMms == null)
                {
                    cobMms = new ContentObserver(new Handler())
                    {

                        @Override
                        public boolean deliverSelfNotifications()
                        {
                            return super.deliverSelfNotifications();
                        }

                        @Override
                        public void onChange(boolean selfChange)
                        {
                            Logger.d(TAG, "registerContentObserver onChange cobMms");
                            if (ModelAdaptationUtil.isHuaweiAndBackground())
                                return;
                            if (BackupUtil.getSMSAutoSyncSeting())
                            {
                                NotifySMSDataChange.sentToAuto();
                            }
                            super.onChange(selfChange);
                        }

                    };
                }

                Uri uri = SMS_CONTENT_URI;
                if (SMSUtil.isCoolPad())
                {
                    uri = Uri.parse("content://mms-sms/conversations");
                }
                else if (ModelAdaptationUtil.isHuawei())
                {
                    uri = SMS_CONTENT_URI;
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= 19)
                    {// 4.4
                        uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
                    }
                }
                // Registration runs once per looper thread.
                context.getContentResolver().registerContentObserver(uri, true, cobSms);
                context.getContentResolver().registerContentObserver(MMS_CONTENT_URI, true, cobMms);

                // The call blocks here until unregisterContentObserver quits this looper.
                Looper.loop();
            }
        });

        if (!isRegister)
        {
            // The send and delivered receivers are registered for only one device model, and only
            // on the first registration.
            if (SMSUtil.isSony())
            {
                Logger.d(TAG, "registerContentObserver !isRegister && SMSUtil.isSony()");
                IntentFilter intentFilter = new IntentFilter(SMS_SEND_ACTIOIN);
                mReceiver01 = new MyServiceReceiver();
                context.registerReceiver(mReceiver01, intentFilter);
                IntentFilter filter = new IntentFilter(SMS_DELIVERED_ACTION);
                mReceiver02 = new MyServiceReceiver();
                context.registerReceiver(mReceiver02, filter);
                isRegister = true;
            }
        }
        // The registered flag is set on every call, whether or not receivers were added.
        isRegister = true;
    }

    private static void createHandler()
    {
        Logger.d(TAG, "createHandler");
        handelr = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // A message of what 0 is the only trigger. It starts a backup with isAuto false,
                // using the stored context and activity.
                if (msg.what == 0)
                {
                    Logger.d(TAG, "startAutoBackup");
                    NotifySMSDataChange.startAutoBackup(mContext, false, NotifySMSDataChange.currActivity);
                }
            }
        };
    }

    public synchronized static void sentToAuto()

    {

        if (ModelAdaptationUtil.isHuaweiAndBackground())
            return;
        // While isOperateSucess is false, no backup is queued. A retry timer is started instead,
        // and it calls back into this method.
        if (!BackupUtil.isOperateSucess())
        {
            Logger.d(TAG, "sentToAuto if timerAuto");
            timerAuto();
        }
        else
        {
            Logger.d(TAG, "sentToAuto else");
            if (handelr == null)
            {
                Logger.d(TAG, "sentToAuto handelr = null");
                createHandler();
            }
            // Any pending message is removed before a new one is posted, so bursts are merged into
            // one backup. For example, changes at 0, 1 and 3 seconds give a single backup at 7
            // seconds.
            handelr.removeMessages(0);
            Message message = new Message();
            message.what = 0;
            handelr.sendMessageDelayed(message, 4000L);
            // Once a backup is queued, the retry timer is no longer needed and is cancelled.
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
            Logger.d(TAG, "sentToAuto send msg 4秒");
        }
    }

    private static Timer timer;

    private synchronized static void timerAuto()
    {

        // The timer starts only when auto sync is on and no timer is running. Its first run is
        // after 60 seconds and it repeats every 60 seconds until sentToAuto cancels it.
        if (BackupUtil.getSMSAutoSyncSeting())
        {
            if (timer == null)
            {
                timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    @Override
                    public synchronized void run()
                    {
                        sentToAuto();
                    }
                }, 60000L, 60000L);
            }
        }
    }

    public static void unregisterContentObserver(Context context)

    {
        Logger.d(TAG, "unregisterContentObserver ");
        try
        {
            if (isRegister)
            {
                // Observers are unregistered only when both exist.
                if (cobSms != null && cobMms != null)
                {
                    Logger.d(TAG, "unregisterContentObserver cobSms  cobMms");
                    context.getContentResolver().unregisterContentObserver(cobSms);
                    context.getContentResolver().unregisterContentObserver(cobMms);
                }

                // The looper is quit and the observers cleared under the same lock used by the
                // observer thread, so a later registration can start a new thread.
                synchronized (NotifySMSDataChange.class)
                {
                    if (observerLooper != null)
                    {
                        observerLooper.quit();
                        observerLooper = null;
                        cobSms = null;
                        cobMms = null;
                    }
                }

                if (mReceiver01 != null && mReceiver02 != null)
                {
                    Logger.d(TAG, "unregisterContentObserver mReceiver01  mReceiver02");
                    context.unregisterReceiver(mReceiver01);
                    context.unregisterReceiver(mReceiver02);
                }
                isRegister = false;
            }

            // The retry timer is cancelled even when nothing was registered. Any exception here is
            // printed and swallowed.
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public synchronized static void startAutoBackup(Context mContext, boolean isAuto, String currActivity)
    {
        // Without an active network the backup is skipped and not queued for later.
        if (!NetworkUtil.isActiveNetworkConnected(mContext))
        {
            Logger.d(TAG, "没有网络连接，不触发短彩信自动备份");
            return;
        }
        if (BackupUtil.getSMSAutoSyncSeting())
        {

            Logger.d(TAG, "AutoUploadSMSTask  startAutoUploadSMS " + " :" + isAuto);
            // Each call creates a new upload task and replaces the previous reference.
            autotask = new AutoUploadSMSTask(mContext, currActivity);
            autotask.startAutoUploadSMS(isAuto);
        }
    }

    public static boolean isRegister()
    {

        return isRegister;
    }
}
