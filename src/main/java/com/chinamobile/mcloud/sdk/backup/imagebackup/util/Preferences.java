/*
 * Keeps per-row "last opened" times in the shared SharePreferencesUtil store and reads them back
 * with 0 as the never-set default. Each setter stores the current wall-clock time in milliseconds.
 * The network-observer flag, unlike the times, lives only in memory.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

/**
 * When the backup hub's rows were last opened (for their daily red dots), and whether the
 * network observer is registered.
 */
public class Preferences {
    private static final String ALBUM_CLICK_TIME = "backup_album_click_time";
    private static final String CONTACT_CLICK_TIME = "backup_contact_click_time";
    private static final String WECHAT_CLICK_TIME = "backup_wechat_click_time";
    /**
     * Held only in a static field, so it is false again whenever the process restarts; it is not
     * persisted like the click times.
     */
    private static boolean sRegisterNetWork;

    public static long getAlbumClickTime() {
        return SharePreferencesUtil.getLong(ALBUM_CLICK_TIME, 0L);
    }

    /**
     * Takes no argument: the stored value is always System.currentTimeMillis() at the moment of
     * the call.
     */
    public static void setAlbumClickTime() {
        SharePreferencesUtil.putLong(ALBUM_CLICK_TIME, System.currentTimeMillis());
    }

    /** Whether the album row was ever opened. */
    public static boolean getIsClickAlbum() {
        // Relies on the 0L default of getAlbumClickTime; any time stored by setAlbumClickTime is
        // positive, so true means that setter ran at least once.
        return getAlbumClickTime() > 0;
    }

    public static long getContactClickTime() {
        return SharePreferencesUtil.getLong(CONTACT_CLICK_TIME, 0L);
    }

    public static void setContactClickTime() {
        SharePreferencesUtil.putLong(CONTACT_CLICK_TIME, System.currentTimeMillis());
    }

    public static long getWechatClickTime() {
        return SharePreferencesUtil.getLong(WECHAT_CLICK_TIME, 0L);
    }

    public static void setWechatClickTime() {
        SharePreferencesUtil.putLong(WECHAT_CLICK_TIME, System.currentTimeMillis());
    }

    public static boolean isRegisterNetWork() {
        return sRegisterNetWork;
    }

    public static void setRegisterNetWork(boolean registerNetWork) {
        sRegisterNetWork = registerNetWork;
    }
}
