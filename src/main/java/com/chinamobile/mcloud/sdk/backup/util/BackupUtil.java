/*
 * Helpers for the SMS backup feature. They build MsgNode arrays from SMSModel rows for upload,
 * read the SMS backup status held by GlobalConfig, and decide whether this app is the default SMS
 * handler or ask the user to change it. The user-agent string is built from device values
 * overridden by stored settings; getValue fills it lazily through initUserAgent and caches it in
 * shared preferences. A phone-number-to-name map of local contacts is built with each number
 * stored in three forms and cached in a static field, filled on a background thread. Preference
 * keys for per-account settings are prefixed with the current account.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备份工具类
 */

public class BackupUtil {

    /**
     * Shared cache for getContactAllForCloud. It stays null until the background load finishes,
     * then holds the map returned by getContactAll.
     */
    public static Map<String, String> allContacts = null;

    public static final String MCS_SDK_VERSION_BASE = "SDKVersionBase";
    public static final String MCS_APPLICATION_VERSION = "applicationVersion";
    public static final String MCS_APPLICATION_RELEASE = "mcs_application_release";
    public static final String MCS_APPLICATION_OS = "mcs_application_os";
    public static final String MCS_APPLICATION_DEVICE = "mcs_application_device";
    public static final String MCS_APPLICATION_PLATFORM = "mcs_application_platform";
    public static final String MCS_APPLICATION_CLIENTTYPE = "applicationClientType";

    public static final String HICLOUD_X_USERAGENT = "hiCloud_X_UserAgent";

    /**
     * Durations in milliseconds; ONE_DAY is 86,400,000.
     */
    public static final long ONE_SEC = 1000;
    public static final long ONE_MIN = 60 * ONE_SEC;
    public static final long ONE_HOUR = 60 * ONE_MIN;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static boolean getSMSAutoSyncSeting(){
        // The setting is stored per account, and it defaults to false when never saved.
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber("sms_suto_syn_setting"), false);
    }


    public static String mixKeyWithNumber(String key) {
        // The account comes first, so account "A" with key "k" gives the stored key "Ak".
        return CloudSdkAccountManager.getUserInfo().getAccount()+key;
    }

    /**
     * 获取联系人数据（号码按原格式、+86开头、12520开头存放）
     */
    public static Map<String, String> getContactAllForCloud(final Context context) {
        // When the cache is empty, a background thread starts and the current value is returned at
        // once, which is null on the first call. Later calls get the map only after the thread has
        // stored it.
        if (null == allContacts) {
            new Thread() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    allContacts = getContactAll(context);
                    super.run();
                }
            }.start();
            return allContacts;
        } else {
            return allContacts;
        }
    }


    /**
     * 获取联系人数据（号码按原格式、+86开头、12520开头存放）
     */
    public static Map<String, String> getContactAll(Context context) {
        String[] contactReaderString = {Phone.DISPLAY_NAME, Phone.NUMBER};
        Map<String, String> contacts = new HashMap<String, String>();
        Cursor phonesCursor = null;
        try {
            phonesCursor = context.getContentResolver().query(Phone.CONTENT_URI, contactReaderString,
                    null, null, null);
            String tempPhone;
            String tempName;
            // Rows are read by position, and any exception stops the loop but keeps the entries
            // already collected. The cursor is closed in finally either way.
            for (int i = 0; i < phonesCursor.getCount(); i++) {
                phonesCursor.moveToPosition(i);
                tempName = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.DISPLAY_NAME));
                tempPhone = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER));
                if (tempPhone != null) {
                    // Dashes and spaces are stripped first. Then the first three characters are
                    // cut when "+86" appears anywhere, and a leading "86" is cut after that. For
                    // example, "+86 138-0000-0000" becomes "13800000000".
                    tempPhone = tempPhone.replaceAll("-", "").replaceAll(" ", "");
                    if (tempPhone.length() > 3 && tempPhone.indexOf("+86") != -1) {
                        tempPhone = tempPhone.substring(3);
                    }
                    if (tempPhone.length() > 2 && tempPhone.substring(0, 2).equals("86")) {
                        tempPhone = tempPhone.substring(2);
                    }
                }
                // The first name seen for a number wins. Each new number is stored bare, with
                // "+86" in front and with "12520" in front, so a lookup can match any of these
                // forms.
                if (!contacts.containsKey(tempPhone)) {
                    contacts.put(tempPhone, tempName);
                    contacts.put("+86" + tempPhone, tempName);
                    contacts.put("12520" + tempPhone, tempName);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phonesCursor != null) {
                phonesCursor.close();
            }
        }


        return contacts;
    }

    /**
     * 是否Redmi Note 4X
     * @return redmi note 4x true 非此型号false
     */
    public static boolean isRedmiNote4X(){
        // Requires both the brand check and a case-insensitive exact match on the model name.
        return isXiaoMi() && "Redmi Note 4X".equalsIgnoreCase(android.os.Build.MODEL);
    }


    /**
     * 判断当前设备是不是小米
     */
    public static boolean isXiaoMi() {
        if (android.os.Build.BRAND.toUpperCase() == "XIAOMI"
                || "XIAOMI".equals(android.os.Build.BRAND.toUpperCase())
                || android.os.Build.MODEL.startsWith("Xiaomi")) {
            return true;
        }
        return false;
    }

    public static String formatTime3(long dataTime) {
        Date d = new Date(dataTime);
        Calendar c1 = Calendar.getInstance();
        // Both times are divided into whole days since the epoch, so day boundaries fall at UTC
        // midnight. A time two days back gives count 2 and "2天未"; the same day or a future time
        // gives "已".
        long days1 = d.getTime() / (1000 * 60 * 60 * 24);
        long days2 = c1.getTimeInMillis() / (1000 * 60 * 60 * 24);
        int count = (int) (days2 - days1);
        if (count <= 0) {
            return "已";
        } else {
            return count + "天未";
        }
    }


    /**
     * 当前应用程序是否为默认短信处理程序。
     *
     * @return true if is default sms package
     */
    public static boolean isDefaultSmsPackage() {
        Context context = CloudSdkApplication.getInstance().getGlobalContext();
        String packageName = context.getPackageName();
        // Before API 21 there is no default-SMS role, so the answer is true. It is also true when
        // isChuizi holds or the package name is empty; otherwise the app must be the system's
        // current default handler.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP
                || ModelAdaptationUtil.isChuizi()
                || TextUtils.isEmpty(packageName)
                || packageName.equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static void jumpSelectDefaultSmsPackage(Activity act, int requestCode, boolean needSave) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && act != null && !act.isFinishing()) {
            String packageName;
            // With needSave, the current default is recorded first so it can be restored later,
            // and then the user is asked to make this app the default. Without it, the saved
            // package is offered back as the default.
            if (needSave) {
                packageName = act.getPackageName();
                String smsDefaultPackage = Telephony.Sms.getDefaultSmsPackage(act);
                if (TextUtils.isEmpty(smsDefaultPackage) || smsDefaultPackage.equals(packageName)) {
                    // Nothing is saved when there is no default or this app already is the
                    // default, so a later restore call finds an empty value and returns early.
                    SharePreferencesUtil.remove("default_sms_app");
                } else {
                    SharePreferencesUtil.putString("default_sms_app", smsDefaultPackage);
                }
            } else {
                packageName = SharePreferencesUtil.getString("default_sms_app", "");
            }
            // An empty target means there is nothing to switch to, so no activity is started.
            // Results come back to the activity under requestCode.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            intent.putExtra("package", packageName);
            act.startActivityForResult(intent, requestCode);
        }

    }


    /**
     * The result has the form "platform|model|release|version", with "-<release>" appended when
     * that setting is present. For example, "android|M1|android 9|2.0" is stored under
     * HICLOUD_X_USERAGENT.
     */
    public static void initUserAgent() {
        //获取手机型号
        String phoneModel = android.os.Build.MODEL;
        if (phoneModel == null) {
            phoneModel = "";
        }

        //获取手机Release号，即安卓版本号
        String phoneRelease = android.os.Build.VERSION.RELEASE == null ? ""
                : ("android " + android.os.Build.VERSION.RELEASE);
        // Each stored setting, when non-empty, overrides the matching device value: the
        // application version wins over the SDK base version, and the stored OS and device values
        // replace the release and model.
        String version = getValue(MCS_SDK_VERSION_BASE);
        String applicationVersion = getValue(MCS_APPLICATION_VERSION);
        String version_mcs = null;
        if(!TextUtils.isEmpty(applicationVersion)) {
            version_mcs = applicationVersion;
        }else {
            version_mcs = version;
        }

        String phoneRelease_mcs = getValue(MCS_APPLICATION_RELEASE);

        String phoneOs = getValue(MCS_APPLICATION_OS);
        if (!TextUtils.isEmpty(phoneOs)) {
            phoneRelease = phoneOs;
        }

        String phoneDevice_mcs = getValue(MCS_APPLICATION_DEVICE);
        String phoneModel_mcs = null;
        if (!TextUtils.isEmpty(phoneDevice_mcs)) {
            phoneModel_mcs = phoneDevice_mcs;
        } else {
            phoneModel_mcs = phoneModel;
        }

        String phonePlatform_mcs = getValue(MCS_APPLICATION_PLATFORM);
        if (TextUtils.isEmpty(phonePlatform_mcs)) {
            phonePlatform_mcs = "android";
        }

        StringBuffer userAgentBuf = new StringBuffer(phonePlatform_mcs);
        userAgentBuf.append("|").append(phoneModel_mcs).append("|").append(phoneRelease).append("|").append(version_mcs);

        if (!TextUtils.isEmpty(phoneRelease_mcs)) {
            userAgentBuf.append("-").append(phoneRelease_mcs);
        }
        SharePreferencesUtil.putString(HICLOUD_X_USERAGENT, userAgentBuf.toString());

    }

    /**
     * The user agent is built and stored on first request. initUserAgent reads only other keys, so
     * it does not re-enter this branch.
     */
    public static String getValue(String key) {
        if (HICLOUD_X_USERAGENT.equals(key)) {
            if (TextUtils.isEmpty(SharePreferencesUtil.getString(HICLOUD_X_USERAGENT, ""))) {
                initUserAgent();
            }
            return SharePreferencesUtil.getString(HICLOUD_X_USERAGENT, "");
        } else if (MCS_APPLICATION_CLIENTTYPE.equals(key)) {
            String clientType = SharePreferencesUtil.getString(key, "");
            if (TextUtils.isEmpty(clientType)) {
                // The client type defaults to "414" when none is stored.
                clientType = "414";
            }
            return clientType;

        } else if (!TextUtils.isEmpty(SharePreferencesUtil.getString(key, ""))) {
            return SharePreferencesUtil.getString(key, "");
        }
        // Any other key returns its stored value, or null when the value is empty or missing.
        return null;
    }

    /**
     * This and the following predicates each read the single SMS status held by GlobalConfig and
     * compare it with fixed status codes. Each status therefore belongs to several of these groups
     * at once.
     */
    public static boolean isBackuping() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return  status == GlobalMessageType.SMSMessage.STATUS_BACKUPING || status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING;
    }

    public static boolean isBackupPendding() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return status == GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING || status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING;
    }

    public static boolean isRestorePendding() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return status == GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING;
    }
    public static boolean isRestoring() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return status == GlobalMessageType.SMSMessage.STATUS_RECOVERING;
    }

    public static boolean isPendding() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return status == GlobalMessageType.SMSMessage.STATUS_BACKUP_PENDDING || status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING || status == GlobalMessageType.SMSMessage.STATUS_RESTORE_PENDDING;
    }
    public static boolean isBackupSuccess() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return  status == GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS;
    }
    public static boolean isRestoreSuccess() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return  status == GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS ;
    }
    public static boolean isOperateSucess() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        // Canceled backups and finished deletions count here as completed operations along with
        // successful backup and restore.
        return  status == GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS || status == GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS || status == GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED || status == GlobalMessageType.SMSMessage.STATUS_DELETE_OVER;
    }
    public static boolean isOperateing() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return  status == GlobalMessageType.SMSMessage.STATUS_RECOVERING || status == GlobalMessageType.SMSMessage.STATUS_BACKUPING || status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING|| status == GlobalMessageType.SMSMessage.STATUS_DELETING;
    }
    public static boolean isAutoDoing() {
        int status = GlobalConfig.getInstance().getSmsBackupStatus();
        return  status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUP_PENDDING || status == GlobalMessageType.SMSMessage.STATUS_AUTO_BACKUPING;
    }


    /**
     * Null models give null. Otherwise there is one node per model, in the same order.
     */
    public static MsgNode[] getMsgNodes(Context ctx, List<SMSModel> models, boolean isCloudCon) {
        if (models != null) {
            MsgNode[] nodes = new MsgNode[models.size()];
            for (int i = 0; i < models.size(); i++) {
                SMSModel model = models.get(i);
                MsgNode node = new MsgNode();
                node.content = model.getBody();
                node.id = model.getId();
                node.isRead = model.getRead() == 0 ? false : true;
                node.locked = model.getLocked();
                // 类型 1 为收件箱，2 为发件箱
                if (model.getType() == 1) {
                    node.boxType = MsgNode.BoxType.inbox;
                    node.isSend = false;
                    if (node.receiver == null) {
                        node.receiver = SharePreferencesUtil.getString("phone_number", "");
                    }
                } else if (model.getType() == 2) {
                    node.boxType = MsgNode.BoxType.outbox;
                    node.isSend = true;
                    if (node.sender == null) {
                        node.sender = SharePreferencesUtil.getString("phone_number", "");
                    }
                }
                // Protocol 0 marks a plain SMS; any other value is treated as MMS.
                if (model.getProtocol() == 0) {
                    node.msgType = MsgNode.MsgType.sms;
                } else {
                    node.msgType = MsgNode.MsgType.mms;
                }
                // In cloud mode the model's address is the other party. The stored phone number
                // fills the opposite side, replacing what the box-type step set. Otherwise both
                // addresses come from the model after transUtf8.
                if (isCloudCon) {

                    node.time = String.valueOf(model.getDate());
                    if (model.getType() == 1) {
                        node.sender = model.getAddress();
                        node.receiver = SharePreferencesUtil.getString("phone_number", "");
                    } else if (model.getType() == 2) {
                        node.sender = SharePreferencesUtil.getString("phone_number", "");
                        node.receiver = model.getAddress();
                    }
                } else {
                    node.sender = SMSUtil.transUtf8(model.getAddress());
                    node.receiver = SMSUtil.transUtf8(model.getReceidaddress());
                    node.time = String.valueOf(model.getDate());
                }

                nodes[i] = node;
            }
            return nodes;
        }

        return null;
    }

    /**
     * 判断应用是否处于后台（栈顶页面不属于本应用时返回true）
     */
    public static boolean isBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list gives false. The app counts as in the background only when the top
        // activity belongs to another package.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(ctx.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
