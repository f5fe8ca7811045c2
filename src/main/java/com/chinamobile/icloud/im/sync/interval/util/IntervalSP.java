/*
 * Stores interval-sync settings and login credentials in one private SharedPreferences file, which
 * every method opens through getSP. Each getter reads a single key and falls back to -1 for ints
 * and longs, false for booleans and null for strings. Each save method writes with commit, and all
 * but saveAuth return commit's success flag. The keys sync_type, sync_starttime and sync_nexttime
 * are written together and reset together, so readers see them change as a set.
 */
package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;

public class IntervalSP {
    /**
     * Resets the three interval keys to -1, the same fallback the getters use for a missing key,
     * so after a clear a reader cannot tell cleared values from values that were never saved.
     */
    public static boolean clearAuthSyncIntervalData(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putInt("sync_type", -1)
                .putLong("sync_starttime", -1L)
                .putLong("sync_nexttime", -1L)
                .commit();
    }

    /**
     * Builds an Auth from the stored keys, with null for missing strings and false for a missing
     * thirdpart flag.
     */
    public static Auth fetchAuth(Context context) {
        SharedPreferences configSP = getSP(context);
        Auth auth = new Auth();
        auth.setUserId(configSP.getString("userid", null));
        auth.setSession(configSP.getString("session", null));
        auth.setApkVersion(configSP.getString("version", null));
        auth.setChannelId(configSP.getString("channel", null));
        auth.setDeviceId(configSP.getString("deviceid", null));
        auth.setUsername(configSP.getString("username", null));
        auth.setThirdPart(configSP.getBoolean("thirdpart", false));
        // Returns null unless session, device id and version are all non-empty; the empty strings
        // that saveAuth writes for a null auth also land here. User id, username and channel are
        // not checked.
        if ((TextUtils.isEmpty(auth.getSession())) || (TextUtils.isEmpty(auth.getDeviceId()))
                || (TextUtils.isEmpty(auth.getApkVersion())))
            auth = null;
        return auth;
    }

    public static int getAutoSyncInterval(Context context) {
        return getSP(context).getInt("sync_type", -1);
    }

    public static long getAutoSyncIntervalTime(Context context) {
        return getSP(context).getLong("sync_starttime", -1L);
    }

    public static long getAutoSyncNextTime(Context context) {
        return getSP(context).getLong("sync_nexttime", -1L);
    }

    public static boolean getEnableAutoSync(Context context) {
        return getSP(context).getBoolean("enable_auto_sync_status", false);
    }

    public static int getIntervalSyncMode(Context context) {
        return getSP(context).getInt("interval_sync_mode", -1);
    }

    public static int getMonthTime(Context context) {
        return getSP(context).getInt("month_time", -1);
    }

    /**
     * Every accessor goes through here, so all keys in this class share the one file opened with
     * MODE_PRIVATE.
     */
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("interval_sync_perfence", Context.MODE_PRIVATE);
    }

    public static String getSycMonthDate(Context context) {
        return getSP(context).getString("sync_date", null);
    }

    public static int getSyncMode(Context context) {
        return getSP(context).getInt("sync_mode", -1);
    }

    public static boolean getSyncWifiEnable(Context context) {
        return getSP(context).getBoolean("enable_auto_sync_wifi", false);
    }

    /**
     * A null auth overwrites every string key with an empty string and sets thirdpart to false.
     * Otherwise each field is copied, and a null field removes its key, because putString with
     * null acts as remove; fetchAuth then reads that key as null.
     */
    public static void saveAuth(Context context, Auth auth) {
        SharedPreferences configSP = getSP(context);
        SharedPreferences.Editor editor = configSP.edit();
        boolean flag;
        if (auth == null) {
            editor = editor.putString("userid", "")
                    .putString("username", "")
                    .putString("session", "")
                    .putString("token", "")
                    .putString("channel", "")
                    .putString("version", "")
                    .putString("deviceid", "");
            flag = false;
        } else {
            editor = editor.putString("userid", auth.getUserId())
                    .putString("username", auth.getUsername())
                    .putString("session", auth.getSession())
                    .putString("token", auth.getToken())
                    .putString("channel", auth.getChannelId())
                    .putString("version", auth.getApkVersion())
                    .putString("deviceid", auth.getDeviceId());
            flag = auth.getThirdPart();
        }
        // Both branches reach this single commit, so the strings and the flag land in one edit;
        // nothing reports whether the commit succeeded.
        editor.putBoolean("thirdpart", flag).commit();
    }

    /**
     * Writing the type and both times in one edit keeps the trio consistent;
     * getAutoSyncIntervalTime reads starttime back and getAutoSyncNextTime reads nexttime.
     */
    public static boolean saveAutoSyncIntervalData(Context context, long starttime, long nexttime, int type) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putInt("sync_type", type)
                .putLong("sync_starttime", starttime)
                .putLong("sync_nexttime", nexttime)
                .commit();
    }

    public static boolean saveEnableAutoSync(Context context, boolean enable) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putBoolean("enable_auto_sync_status", enable).commit();
    }

    public static boolean saveIntervalSyncMode(Context context, int value) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putInt("interval_sync_mode", value).commit();
    }

    /**
     * Despite the parameter name, the value goes under month_time and is read back by
     * getMonthTime.
     */
    public static boolean saveMonthTime(Context context, int mode) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putInt("month_time", mode).commit();
    }

    public static boolean saveSyncMode(Context context, int value) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putInt("sync_mode", value).commit();
    }

    /**
     * Read back by getSycMonthDate; a null date removes the key, so that getter then returns null.
     */
    public static boolean saveSyncMonthDate(Context context, String date) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putString("sync_date", date).commit();
    }

    public static boolean saveSyncWifiEnable(Context context, boolean enable) {
        SharedPreferences sp = getSP(context);
        return sp.edit().putBoolean("enable_auto_sync_wifi", enable).commit();
    }
}
