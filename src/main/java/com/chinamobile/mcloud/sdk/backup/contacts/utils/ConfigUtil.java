/*
 * Keeps contact-backup settings in shared preferences through the nested LocalConfigUtil, and adds
 * device checks and an ID helper. Every LocalConfigUtil read and write prefixes its key with the
 * current account from CloudSdkAccountManager, so values stay apart per logged-in account. Reads
 * made before any write return the caller's default. Methods that also go through mixKeyWithNumber
 * add the account a second time, so they must be paired with getters built the same way. The
 * remaining methods check the installed version of com.chinamobile.contacts.im, test whether this
 * app is in the foreground, and build OIDs from time plus random digits.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.Date;
import java.util.List;

public class ConfigUtil {
    private static final String CONTACTS_LOCAL_CHANGED = "contacts_local_changed";
    private static final String CONTACTS_LOCAL_NUMBER = "contacts_local_number";
    private static final int OID_RANDOM_LENGTH = 5;
    private static final String TAG = "ConfigUtil";

    public static final int TYPE_CONFIG = 1;
    public static final int TYPE_CONFIG_EX = 2;
    public static final int TYPE_CONFIG_SUPER = 3;



    public static int getContactLocalNum(Context context) {
        return LocalConfigUtil.getInt(context, CONTACTS_LOCAL_NUMBER, 0);
    }

    public static boolean getContactLocalChanged(Context context) {
        return LocalConfigUtil.getBoolean(context, CONTACTS_LOCAL_CHANGED, false);
    }

    public static void setContactLocalNum(Context context, int number) {
        LocalConfigUtil.putInt(context, CONTACTS_LOCAL_NUMBER, number);
    }

    public static void setAddressAutoSyncType(Context context, int type) {
        // Stored under account + account + key, because both mixKeyWithNumber and putInt prepend
        // the account. getAddressAutoSyncType reads the same composed key, with -1 as its default.
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "address_book_syn_type"), type);
    }

    public static void setContactsDifferencesClose(Context context, boolean close) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_differences_close_autosync"), close);
    }

    public static void setContactsDifferencesCloseBy(Context context, boolean closeBy) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_differences_close_autosync_by"), closeBy);
    }

    public static void setContactLocalChanged(Context context, boolean changed) {
        // Uses the same text as CONTACTS_LOCAL_CHANGED without mixKeyWithNumber, so
        // getContactLocalChanged reads this value back under a single account prefix.
        LocalConfigUtil.putBoolean(context, "contacts_local_changed", changed);
    }

    public static boolean checkAppVersionCanSync(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        boolean canSync = false;

        int versionCode;
        try {
            versionCode = packageManager.getPackageInfo("com.chinamobile.contacts.im", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }

        // Versions 24 and 25 are accepted outright. Any other version needs to be 30 or more. A
        // missing package counts as version 0 and gives false. For example, 25 gives true, 26
        // gives false and 31 gives true.
        if(versionCode != 24 && versionCode != 25) {
            if(versionCode >= 30) {
                canSync = true;
            }

            return canSync;
        } else {
            return true;
        }
    }

    public static int getAddressAutoSyncType(Context context) {
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "address_book_syn_type"), -1);
    }

    public static String mixKeyWithNumber(Context context, String key) {
        // Plain string concatenation: account "abc" and key "k" give "abck". A null account yields
        // the prefix "null".
        return getPhoneNumber(context) + key;
    }

    public static String getPhoneNumber(Context context) {
        return CloudSdkAccountManager.getUserInfo().getAccount();
    }

    public static String initPhoneNumber(Context context) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        String account;
        // The account is read again here. If it is non-empty and differs from the one read through
        // userInfo, the contact settings are cleared and the userInfo account is stored. A null or
        // empty account is stored directly. Otherwise nothing is written.
        if((account = CloudSdkAccountManager.getUserInfo().getAccount())!= null && account.length()!=0) {
            if (!account.equals(userInfo.getAccount())){
                // Clearing happens before the new phone_number is written, and the removals use
                // whatever account is current at that moment.
                removeContractConfig();
                account = userInfo.getAccount();
                LocalConfigUtil.putString(context, "phone_number", account);
            }
        }else {
            account = userInfo.getAccount();
            LocalConfigUtil.putString(context, "phone_number", account);
        }


        return account;
    }

    public static boolean isReception(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        if(activityManager == null) {
            return false;
        } else {
            boolean inForeground = false;
            // From API 21 on, getRunningTasks is deprecated and only reports the caller's own
            // tasks, so the process list is scanned instead.
            if(Build.VERSION.SDK_INT > 20) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if(processes != null && !processes.isEmpty()) {
                    // The scan does not stop at the first match. Any process at foreground
                    // importance whose package list contains this package sets the flag.
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        // 100 == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        if(info.importance == 100) {
                            for (String pkg : info.pkgList) {
                                if(pkg.equals(context.getPackageName())) {
                                    inForeground = true;
                                }
                            }
                        }
                    }
                    return inForeground;
                } else {
                    return false;
                }
            } else {
                // Older releases look only at the most recent task. Its top activity's package
                // decides the answer.
                ActivityManager.RunningTaskInfo taskInfo = activityManager.getRunningTasks(1).get(0);
                if(taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    inForeground = true;
                }


                return inForeground;
            }
        }
    }

    public static void setContactsChange(Context context, boolean changed) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_change_greater_cont"), changed);
    }

    public static String getOID() {
        // The millisecond clock followed by five random digits. For example, clock 12345 and
        // digits "04217" give "1234504217".
        return System.currentTimeMillis() + getRadomNum(5);
    }

    public static String getRadomNum(int length) {
        StringBuffer buffer = new StringBuffer();
        // A length of zero or below falls back to ten digits.
        if(length <= 0) {
            length = 10;
        }


        for(int i = 0; i < length; ++i) {
            // nextDouble lies in [0,1), so times 10 and truncated it gives 0 to 9. Appending the
            // digits as text keeps any leading zeros.
            int digit = (int)(NumberUtils.getRandom().nextDouble() * 10.0D);
            buffer.append(digit);
        }

        return buffer.toString();
    }

    public static boolean getContactBackupRemindFirstState(Context context) {
        return LocalConfigUtil.getBoolean(context, "remind_contact_backup_first", false);
    }

    public static void setContactBackupRemindDate(Context context, Date date) {
        LocalConfigUtil.putLong(context, "remind_contact_backup_time", date.getTime());
        Logger.d("ConfigUtil", "更新通讯录备份提醒时间：" + date.toLocaleString());
    }

    /**
     * True only when the package is installed with version 30 or more. Unlike
     * checkAppVersionCanSync, versions 24 and 25 give false here.
     */
    public static boolean checkAppShoudBind(Context context) {
        PackageManager pkgmanager = context.getApplicationContext().getPackageManager();

        try {
            PackageInfo info = pkgmanager.getPackageInfo("com.chinamobile.contacts.im", 0);
            if(info.versionCode >= 30) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static long getAddressLastIntervalTime(Context context) {
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "contacts_the_lastest_interval_time"), 0L);
    }

    public static String getContactsServerUpDateTime(Context context) {
        // Defaults to null rather than an empty string, so callers must handle a missing value.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "contacts_server_up_date_tiem"), null);
    }

    /**
     * Deletes contact settings key by key, each under the current account's prefix.
     * initPhoneNumber calls this when the account changes.
     */
    public static void removeContractConfig() {
        LocalConfigUtil.remove("last_login_contacts_time");
        LocalConfigUtil.remove("contacts_st");
        LocalConfigUtil.remove("contacts_user_id");
        LocalConfigUtil.remove("contacts_last_opr_error");
        LocalConfigUtil.remove("contacts_get_status");
        LocalConfigUtil.remove("contacts_backup_frequency_type");
        LocalConfigUtil.remove("contacts_the_lastest_operate_time");
        LocalConfigUtil.remove("contacts_last_cloud_num");
        LocalConfigUtil.remove("contacts_last_local_num");
        LocalConfigUtil.remove("contacts_last_backup_num");
        LocalConfigUtil.remove("contacts_last_text");
        LocalConfigUtil.remove("contacts_last_recover_add_num");
        LocalConfigUtil.remove("contacts_last_text");
        LocalConfigUtil.remove("contacts_the_lastest_interval_time");
        LocalConfigUtil.remove("contacts_differences_close_autosync");
        LocalConfigUtil.remove("contacts_differences_close_autosync_by");
        LocalConfigUtil.remove("contacts_server_up_date_tiem");
        LocalConfigUtil.remove("menu_contacts_small_red_num");
        LocalConfigUtil.remove("contacts_change_red");
        LocalConfigUtil.remove("contacts_change");
        LocalConfigUtil.remove("remind_contact_backup_time");
        LocalConfigUtil.remove("remind_contact_backup_first");
        LocalConfigUtil.remove("contacts_change_greater_cont");
        LocalConfigUtil.remove("contacts_auto_sync_is_end_complete");
    }

    /**
     * Every accessor delegates to SharePreferencesUtil with the key prefixed by the current
     * account. The Context argument is only checked for null and is never passed on.
     */
    public static final class LocalConfigUtil {
        private static final String DEFAULT_SP_NAME = "CCLOUND";
        private static final int DEFAULT_INT_VALUE = 0;
        private static final long DEFAULT_LONG_VALUE = 0L;
        private static final float DEFAULT_FLOAT_VALUE = 0.0F;
        private static final boolean DEFAULT_BOOLEAN_VALUE = false;
        private static final String DEFAULT_STRING_VALUE = "";

        private LocalConfigUtil() {
        }

        private static SharedPreferences getSharePre(Context context) {
            return context.getSharedPreferences("CCLOUND", Context.MODE_PRIVATE);
        }

        public static boolean getBoolean(Context context, String key) {
            // This overload does no null checks and always uses false as its default.
            return Boolean.valueOf(SharePreferencesUtil.getBoolean(CloudSdkAccountManager.getUserInfo().getAccount() + key,DEFAULT_BOOLEAN_VALUE));
        }

        public static boolean getBoolean(Context context, String key, boolean defaultValue) {
            // A null context or key returns the caller's default without touching the stored
            // preferences.
            if(context == null || key == null) {
                return defaultValue;
            }
            return SharePreferencesUtil.getBoolean(CloudSdkAccountManager.getUserInfo().getAccount() + key, defaultValue);
        }

        public static boolean putBoolean(Context context, String key, boolean defaultValue) {
            if(context == null || key == null) {
                // Returns false when nothing was written. It returns true once the write has been
                // handed to SharePreferencesUtil.
                return false;
            }
            SharePreferencesUtil.putBoolean(CloudSdkAccountManager.getUserInfo().getAccount() + key, defaultValue);
            return true;
        }

        public static int getInt(Context context, String key) {
            return getInt(context, key, 0);
        }

        public static int getInt(Context context, String key, int defaultValue) {
            if(context == null || key == null) {
                return defaultValue;
            }
           return SharePreferencesUtil.getInt(CloudSdkAccountManager.getUserInfo().getAccount() + key, defaultValue);
        }

        public static boolean putInt(Context context, String key, int i) {
            if(context == null || key == null) {
                return false;
            }
            SharePreferencesUtil.putInt(CloudSdkAccountManager.getUserInfo().getAccount()+key,i);
            return true;
        }

        public static long getLong(Context context, String key) {
            return getLong(context, key, 0L);
        }

        public static long getLong(Context context, String key, long defaultValue) {
            if(context == null || key == null) {
                return defaultValue;
            }
            return SharePreferencesUtil.getLong(CloudSdkAccountManager.getUserInfo().getAccount() + key,defaultValue);
        }

        public static boolean putLong(Context context, String key, long i) {
            if(context == null || key == null) {
                return false;
            }
            SharePreferencesUtil.putLong(CloudSdkAccountManager.getUserInfo().getAccount() + key,i);
            return true;
        }

        public static String getString(Context context, String key) {
            return getString(context, key, "");
        }

        public static String getString(Context context, String key, String defaultValue) {
           // Unlike the other getters, there is no null check: a null key becomes the text "null"
           // after the account prefix.
           return SharePreferencesUtil.getString(CloudSdkAccountManager.getUserInfo().getAccount() + key, defaultValue);
        }

        public static boolean putString(Context context, String key, String i) {
            if(context == null || key == null) {
                return false;
            }
            SharePreferencesUtil.putString(CloudSdkAccountManager.getUserInfo().getAccount() + key,i);
            return true;
        }

        /**
         * Takes no Context, so it can be called from removeContractConfig. A null key is ignored.
         */
        public static void remove(String key) {
            if(key == null) {
                return;
            }
            SharePreferencesUtil.remove(CloudSdkAccountManager.getUserInfo().getAccount() + key);
        }
    }
}
