/*
 * Static helpers for contacts backup: they post local and cloud contact counts to a Handler from
 * short-lived background threads, and keep a process-wide running flag and operation state.
 * startContactsTask sets that state, and stopContactsTask or cancelOP resets it. The cloud account
 * token, the time it was saved and its lifetime live in local config. isEffectiveToken compares
 * the elapsed time with half the stored lifetime, and checkAndExchangeToken starts a new
 * third-party login only when that check fails. An operation id and count can be stored with a
 * boolean flag so that checkIfNeedRetryOpr re-queues the operation when the flag is true.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.LoginContactsTask;
import com.chinamobile.mcloud.sdk.backup.contacts.config.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashSet;

/**
 * Description:联系人工具类
 */
public final class ContactUtil
{

    /**
     * setLastOprErrorMsg reads this field as the second part of the retry record;
     * checkIfNeedRetryOpr parses into locals of the same name and leaves this field as it is.
     */
    public static int oprId = 0;

    /**
     * Written by setLastOprErrorMsg as the third part of the retry record, after oprId.
     */
    public static int count = 0;

    private static final String TAG = "ContactUtil";

    /**
     * Delay in milliseconds before CONTACT_CHANGE_VISABLE is posted when a task stops.
     */
    private static final int THOUSAND = 1000;

    /**
     * 联系人操作状态
     */
    private static int conatctsOpState = 0;

    /**
     * Set by startContactsTask and cleared by stopContactsTask; isContactsRunning returns it
     * directly.
     */
    private static boolean isRunning = false;

    private ContactUtil()
    {

    }

    /**
     * 获取本地联系人数量
     * 
     * @return
     */
    public static int getLocalContactNum(Context mContext)
    {
        // Without READ_CONTACTS this returns -1 instead of reading, so callers must treat -1 as
        // unknown rather than as zero contacts.
        if (!PermissionHelper.checkPermissions(mContext, android.Manifest.permission.READ_CONTACTS))
        {
            return -1;
        }
        return ContactAccessor.getInstance().getLocalContactsCount(mContext);

    }

    public static void notifyChangeCloudNum(final Context context, final Handler mHandler)
    {
        Thread getCloudContactsNumThread = new Thread()
        {
            public void run()
            {
                // The cloud count is fetched off the calling thread and posted as
                // NOTIFY_CLOUD_CONTACTS_NUM with the count in arg1; the message is dropped when
                // mHandler is null.
                Message msg = new Message();
                msg.what = GlobalMessageType.ContactMessage.NOTIFY_CLOUD_CONTACTS_NUM;

                IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(
                        IContactsLogic.class);
                msg.arg1 = logic.getCloudContactNum();
                if (null != mHandler)
                {
                    mHandler.sendMessage(msg);
                }
                // A count of -1 starts a token check, and possibly a re-login, after the message
                // is sent; the 3-second sleep holds only this worker thread before it exits.
                if (msg.arg1 == -1)
                {
                    ContactUtil.checkAndExchangeToken(context);
                    SystemClock.sleep(3000);
                }
            }
        };
        getCloudContactsNumThread.setName("getCloudContactsNumThread");
        getCloudContactsNumThread.start();
    }

    public static void notifyChangeLocalNum(final Context context, final Handler mHandler)
    {
        Thread getLocalCotanctsNumThread = new Thread()
        {
            public void run()
            {
                // Same pattern as the cloud count, with the local count in arg1; that value is -1
                // when contacts permission is missing.
                Message msg = new Message();
                msg.what = GlobalMessageType.ContactMessage.NOTIFY_LOCAL_CONTACTS_NUM;
                msg.arg1 = getLocalContactNum(context);
                if (null != mHandler)
                {
                    mHandler.sendMessage(msg);
                }
            }
        };
        getLocalCotanctsNumThread.setName("getLocalCotanctsNumThread");
        getLocalCotanctsNumThread.start();
    }

    /**
     * 联系人同步成功日志
     * 
     * @param context
     * @param log 日志工具类
     * @param backup 备份/还原
     */
    public static void createContactsSyncSuccessLog(Context context, ContactsLog log, int backup)
    {
        if (log == null)
        {
            return;
        }

        String finishTime = DateUtil.getCurrentTime(true);
        // The summary is the backup flag, an empty field, then the local add, update and delete
        // counts and the server add, update and delete counts, separated by commas; backup 1 with
        // counts 2,0,1,3,0,0 gives "1,,2,0,1,3,0,0".
        StringBuilder sb = new StringBuilder();
        sb.append(backup);
        sb.append(",,");
        sb.append(log.getAdd()).append(",").append(log.getUpdate()).append(",").append(log.getDel()).append(",")
                .append(log.getServerAdd()).append(",").append(log.getServerUpdate()).append(",")
                .append(log.getServerDel());
        ContentValues cv = new ContentValues();
    }

    public static void createContactsSyncFailLog(Context context, ContactsLog log, int backup)
    {
        if (log == null)
        {
            return;
        }
        String finishTime = DateUtil.getCurrentTime(true);
        ContentValues cv = new ContentValues();
    }

    /**
     * 开启联系人操作状态
     * 
     * @param opsState
     */
    public static void startContactsTask(int opsState)
    {
        // The state set here stays until stopContactsTask resets it to 0 and false.
        conatctsOpState = opsState;
        isRunning = true;
    }

    /**
     * 停止
     * 
     * @param mContext
     */
    public static void stopContactsTask(Context mContext)
    {
        conatctsOpState = 0;
        isRunning = false;
        // Besides clearing the flags, this resets the UI status and sets the logic's progress to
        // 0. It empties the logic's listener list and posts CONTACT_CHANGE_VISABLE after 1000 ms.
        GlobalConfig.getInstance().setmContactsStatus(GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI);
        IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(
                IContactsLogic.class);
        logic.setProgress(0);
        logic.getListener().clear();
        MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.CloudStoreMessage.CONTACT_CHANGE_VISABLE, THOUSAND);
    }

    /**
     * 当前联系人任务是否进行中
     * 
     * @return
     */
    public static boolean isContactsRunning(Context context)
    {

        // Returns only the static flag set by startContactsTask; the context does not affect the
        // result.
        return isRunning;
    }

    public static int getConatctsOpState()
    {
        return conatctsOpState;
    }

    /**
     * 取消联系人的同步/备份/还原
     * 
     * @param mContext
     */
    public static void cancelOP(Context mContext)
    {
        // Cancels the sync engine and the automatic sync only if each is running (the engine is
        // made by the first contacts screen or sync). stopContactsTask always runs afterwards,
        // even when neither was active.
        if (ContactManager.getInstance() != null && ContactManager.getInstance().isRunning())
        {
            ContactManager.getInstance().cancel();
        }
        IContactsLogic contactsLogic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(
                IContactsLogic.class);
        if (contactsLogic.getContactsRunning())
        {
            contactsLogic.cancelAutoSync();
        }
        stopContactsTask(mContext);
    }

    /**
     * 保存彩云号信息到本地
     * 
     * @param context
     * @param token
     */
    public static void saveMcloudAccountToken(Context context, String token, String expiresSecond)
    {
        if (context == null || token == null)
        {
            return;
        }
        // The save time stored next to the token is what isEffectiveToken measures elapsed time
        // from. A null context or token writes nothing, but a null expiresSecond is still passed
        // on.
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_st", token);
        ConfigUtil.LocalConfigUtil.putLong(context, "last_login_contacts_time", System.currentTimeMillis());
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_expires_second", expiresSecond);
    }

    public static void saveMcloudContactUserId(Context context, String userId)
    {
        if (context == null || userId == null)
        {
            return;
        }
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_user_id", userId);
    }

    public static String getMcloudContactUserId(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_user_id");
    }

    public static String getMcloudAccountToken(Context context)
    {
        ConfigUtil.LocalConfigUtil.getString(context, "contacts_st", "");
        // Yields "" when no token has been saved; isEffectiveToken treats "" as no token.
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_st", "");
    }

    /**
     * 上次登录联系人操作信息
     * 
     * @param context
     */
    public static String getLastOprErrorMsg(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_last_opr_error", "");
    }

    /**
     * 操作过程中是否有发送token失败
     * 
     * @param context
     * @param success
     */
    public static void setLastOprErrorMsg(Context context, boolean success)
    {
        // The record has the form "success-oprId-count": true with oprId 5 and count 2 is stored
        // as "true-5-2".
        Logger.i(TAG, "setLastOprErrorMsg: " + success + oprId + "-" + count);
        ConfigUtil.LocalConfigUtil
                .putString(context, "contacts_last_opr_error", success + "-" + oprId + "-" + count);
    }

    /**
     * 检查是否有需要继续做的操作
     * 
     * @param context
     * @param mLogic
     */
    public static void checkIfNeedRetryOpr(Context context, IContactsLogic mLogic)
    {
        String msg = getLastOprErrorMsg(context);
        if (null != mLogic && !ContactsLog.StringUtil.isNullOrEmpty(msg))
        {
            // Only a record with exactly three dash-separated parts and a first part of "true" is
            // re-queued; non-numeric parts make parseInt throw NumberFormatException, which is not
            // caught here.
            String[] str = msg.split("-");
            if (str.length == 3 && "true".equals(str[0]))
            {
                int oprId = Integer.parseInt(str[1]);
                int count = Integer.parseInt(str[2]);
                mLogic.addToTaskMgr(oprId, count);
                // Writing false afterwards stops the next check from re-queuing the same
                // operation; the record gets the current static oprId and count, not the parsed
                // values.
                setLastOprErrorMsg(context, false);
            }
        }
    }

    /** 判断token是否过期 */
    public static boolean isEffectiveToken(Context context)
    {
        // The default of 0 applies when no login time has been saved.
        long lastLoginTime = ConfigUtil.LocalConfigUtil.getLong(context, "last_login_contacts_time", 0);
        Logger.d(TAG, "当前彩云号token：" + (TextUtils.isEmpty(ContactUtil.getMcloudAccountToken(context)) ? "" : "***"));
        Logger.d(TAG, "当前彩云号获取时间：" + lastLoginTime);
        Logger.d(TAG, "当前彩云号token有效期" + getMcloudAccountExpires(context) / 1000 + "s");
        Logger.d(TAG, "当前时间:" + System.currentTimeMillis());
        Logger.d(TAG, "当前彩云号已使用时间：" + (System.currentTimeMillis() - lastLoginTime) / 1000 + "s");
        // The result is true while elapsed time is under half the lifetime: a lifetime of "7200"
        // seconds is 7,200,000 ms, so the token counts as effective for the first 3,600,000 ms
        // (one hour). With a lifetime of 0 the result is never true.
        boolean isTokenNearExpire = System.currentTimeMillis() - lastLoginTime < getMcloudAccountExpires(context) / 2;
        return !TextUtils.isEmpty(ContactUtil.getMcloudAccountToken(context)) && isTokenNearExpire;
    }

    /** 获取彩云号token失效时间 */
    public static Long getMcloudAccountExpires(Context context)
    {
        // The lifetime is saved in seconds and returned in milliseconds; an empty string gives 0,
        // and a non-numeric value makes Long.valueOf throw NumberFormatException.
        String expiresSecond = ConfigUtil.LocalConfigUtil.getString(context, "contacts_expires_second", "0");
        if (TextUtils.isEmpty(expiresSecond))
        {
            return 0l;
        }
        return Long.valueOf(expiresSecond) * 1000;
    }

    public static void checkAndExchangeToken(Context context)
    {
        // thirdLogin is called directly on the caller's thread, and only when the saved token is
        // empty or past half its lifetime; exchangeToken below logs in every time.
        if (!isEffectiveToken(context))
        {
            LoginContactsTask task = new LoginContactsTask(context, null);
            task.thirdLogin();
        }
    }

    public static void exchangeToken(Context context)
    {
        LoginContactsTask task = new LoginContactsTask(context, null);
        task.thirdLogin();
    }

    public static String getLoginType(Context context)
    {
        // Returns the same constant whatever the context.
        return "cytoken";
    }

    /** 获取漏洞联系人昵称 **/
    public static String getMissListName(Context mContext, CapacityContact item)
    {
        // 名字优先显示,如果为空,选择号码,如果号码也为空,选择邮箱
        String name = item.getDisplayName();
        if (TextUtils.isEmpty(name))
        {
            // getMobile and getEmail are HashSets, so when a contact has several values, which one
            // iterator().next() picks is unspecified.
            HashSet<String> phones = item.getMobile();
            HashSet<String> emails = item.getEmail();
            if (null != phones && phones.size() > 0)
            {
                // 有电话,选电话
                name = phones.iterator().next();
            }
            else if (null != emails && emails.size() > 0)
            {
                // 有邮箱,选邮箱
                name = emails.iterator().next();
            }
            else
            {
                name = mContext.getString(R.string.contacts_merge_no_name);
            }
        }
        return name;
    }

    /** 获取联系人本地头像 **/
    public static int[] getRandomHead()
    {
        // ContactsJsoner copies both elements into each entity's local photo ids, so every parsed
        // entity gets 0 and 0.
        return new int[] { 0, 0 };
    }

    /**
     * 是否已获取通讯录权限
     * 
     * @param context
     * @return
     */
    public static boolean checkContactsPermissions(Context context)
    {
        // This checks the permissions a fixed package requests in its manifest, not whether they
        // are granted. Requesting either READ_CONTACTS or WRITE_CONTACTS gives true; a missing
        // package is logged and gives false.
        PackageManager pm = context.getPackageManager();
        String pkgName = "com.chinamobile.mcloud";
        PackageInfo packageInfo;
        try
        {
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null)
            {
                for (String perm: permissions)
                {
                    if (perm.equals("android.permission.READ_CONTACTS")
                            || perm.equals("android.permission.WRITE_CONTACTS"))
                    {
                        return true;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This is an instance method although the constructor is private. It queries the contacts
     * provider's authority URI for the account type column and returns whether a first row exists.
     * Any exception, including a null cursor, leaves false, and the cursor is closed in finally.
     */
    public boolean isRoot(Context context)
    {
        boolean isRoot = false;
        Cursor cursor = null;
        try
        {
            Uri uri = ContactsContract.AUTHORITY_URI;
            ContentResolver content = context.getContentResolver();
            String[] columns = new String[] { ContactsContract.Contacts.Entity.ACCOUNT_TYPE };
            cursor = content.query(uri, columns, null, null, null);
            isRoot = cursor.moveToFirst();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return isRoot;
    }
}
