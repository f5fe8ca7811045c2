/*
 * Persists WeChat backup settings and results in shared preferences through SharePreferencesUtil.
 * mixKeyWithNumber prefixes each key constant with the current account, so each logged-in account
 * reads and writes its own values. The account is fetched again on every call, so the key follows
 * whoever is logged in at that moment. The Context parameters are passed along but play no part in
 * building keys. Each getter supplies its own default when nothing has been stored.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

/***
 *
 * 为微信备份提供保存配置和信息的功能
 *
 */
public class WeChatBackupConfig {

    /**
     * Key suffixes only; every read and write goes through mixKeyWithNumber before reaching the
     * preferences.
     */
    private static final String WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_TIME = "wechat_backup_sp_key_backup_succeed_time";
    private static final String WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO = "wechat_backup_sp_key_backup_succeed_info";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN = "wechat_backup_sp_key_has_guide_shown";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP = "wechat_backup_sp_key_has_open_auto_backup";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE = "wechat_backup_sp_key_has_backup_image_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE = "wechat_backup_sp_key_has_backup_video_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE = "wechat_backup_sp_key_has_backup_doc_type";
    private static final String WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE = "wechat_backup_sp_key_has_backup_other_type";
    private static final String WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE= "wechat_backup_sp_has_enter_wechat_backup_page";

    private static final String WECHAT_BACKUP_SP_KEY_STOP_TIP_INFO = "wechat_backup_sp_key_stop_tip_info";

    private WeChatBackupConfig(){

    }

    /**
     * Stores under the account-prefixed key, so one account's choice does not affect another.
     */
    public static void setHasBackupGuideShow(Context context, boolean show){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN), show);
    }

    //默认都显示引导页
    public static boolean hasBackupGuideShow(Context context){
        // Returns true until something has been stored, so the guide counts as shown by default.
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_GUIDE_SHOWN), true);
    }

    public static void setEnterBackupPage(Context context, boolean has){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE), has);
    }

    public static boolean hasEnterBackupPage(Context context){
        // Defaults to false, so a new account counts as never having entered the page.
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_HAS_ENTER_WECHAT_BACKUP_PAGE), false);
    }


    //默认都不开启自动备份
    public static void setHasOpenAutoBackup(Context context, boolean open){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), open);
    }

    /**
     * Defaults to false until setHasOpenAutoBackup stores a value.
     */
    public static boolean hasOpenAutoBackup(Context context){
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_OPEN_AUTO_BACKUP), false);
    }

    public static void setHasBackupImageFileType(Context context, boolean has){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE), has);
    }

    public static boolean hasBackupImageFileType(Context context){
        // Defaults to true, as do the video, document and other type switches below, so every file
        // type is included until turned off.
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_IMAGE_TYPE), true);
    }

    public static void setHasBackupVideoFileType(Context context, boolean has){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE), has);
    }

    public static boolean hasBackupVideoFileType(Context context){
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_VIDEO_TYPE), true);
    }

    public static void setHasBackupDocFileType(Context context,boolean has){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE), has);
    }

    public static boolean hasBackupDocFileType(Context context){
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_DOC_TYPE), true);
    }

    public static void setHasBackupOtherFileType(Context context,boolean has){
        SharePreferencesUtil.putBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE), has);
    }

    public static boolean hasBackupOtherFileType(Context context){
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_HAS_BACKUP_OTHER_TYPE), true);
    }

    /**
     * The info text and the time are stored under separate keys; saving one does not update the
     * other.
     */
    public static void saveBackupSucceedInfo(Context context,String info){
        SharePreferencesUtil.putString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO), info);
    }

    public static void saveBackupSucceedTime(Context context,long time){
        SharePreferencesUtil.putLong(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_TIME), time);
    }

    public static long getBackupSucceedTime(Context context){
        // 0L means no successful backup has been saved for this account.
        return SharePreferencesUtil.getLong(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_TIME), 0L);
    }

    public static String getBackupSucceedInfo(Context context){
        // Defaults to an empty string when nothing has been saved.
        return SharePreferencesUtil.getString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_BACKUP_SUCCEED_INFO), "");
    }

    /**
     * With account "u1" the guide key becomes "u1wechat_backup_sp_key_has_guide_shown"; after a
     * switch to another account, the old values are no longer found.
     */
    private static String mixKeyWithNumber(Context context,String key){
        return getPhoneNumber(context)+key;
    }

    /**
     * Reads the account from CloudSdkAccountManager on every call; the context argument is not
     * used.
     */
    private static String getPhoneNumber(Context context){
        return CloudSdkAccountManager.getUserInfo().getAccount();
    }

    public static void saveBackupStopInfo(Context context,String info){
        SharePreferencesUtil.putString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_STOP_TIP_INFO), info);
    }

    /**
     * Defaults to an empty string, the same as getBackupSucceedInfo.
     */
    public static String getBackupStopInfo(Context context){
        return SharePreferencesUtil.getString(mixKeyWithNumber(context, WECHAT_BACKUP_SP_KEY_STOP_TIP_INFO), "");
    }

}
