package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;

/**
 * The photo backup's settings for the signed-in account (keys prefixed with its number, in the
 * "CCLOUND" preferences): Wi-Fi only, back up by phone, and the last backup time.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** The signed-in account, "" when none is signed in. */
    public static String getPhoneNumber() {
        if (CloudSdkAccountManager.getUserInfo() != null && CloudSdkAccountManager.getUserInfo().getAccount() != null) {
            return CloudSdkAccountManager.getUserInfo().getAccount();
        }
        return "";
    }

    /**
     * Each setting is kept per account, e.g. "13800000000only_wifi_autobackup". With no one signed
     * in the prefix is "", so signed-out settings are shared and never seen by an account.
     */
    private static String key(String key) {
        return getPhoneNumber() + key;
    }

    /** Whether photos back up over Wi-Fi only (the default). */
    public static boolean getAutoBackupWifiSet(Context context) {
        // True when the key has never been written.
        return LocalConfigUtil.getBoolean(context, key("only_wifi_autobackup"), true);
    }

    public static void setAutoBackupWifiSet(Context context, boolean onlyWifi) {
        LocalConfigUtil.putBoolean(context, key("only_wifi_autobackup"), onlyWifi);
    }

    /**
     * False when the key has never been written.
     */
    public static boolean getAutoSyncByPhone(Context context) {
        return LocalConfigUtil.getBoolean(context, key("auto_sync_by_phone"), false);
    }

    public static void setAutoSyncByPhone(Context context, boolean byPhone) {
        LocalConfigUtil.putBoolean(context, key("auto_sync_by_phone"), byPhone);
    }

    /** Whether automatic photo backup is on. */
    public static boolean getAutoBackupSyncSet(Context context) {
        return LocalConfigUtil.getBoolean(context, key("auto_backup_sync_set"), false);
    }

    public static boolean getCloudMigrateRecoveOnlyWifiSet(Context context) {
        // Both cloud-migrate settings default to Wi-Fi only.
        return LocalConfigUtil.getBoolean(context, key("cloud_migrate_recove_only_wifi"), true);
    }

    public static boolean getCloudMigrateBackupOnlyWifiSet(Context context) {
        return LocalConfigUtil.getBoolean(context, key("cloud_migrate_backup_only_wifi"), true);
    }

    /** When photos were last backed up (the hub's photo row shows it). */
    public static void setLastBackupImageTime(Context context, long time) {
        LocalConfigUtil.putLong(context, key("last_photo_backup_time"), time);
    }
}
