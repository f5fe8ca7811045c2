/*
 * Per-user settings helpers built on a cached SharedPreferences store. Keys are namespaced with a
 * prefix, either the signed-in account (mixKeyWithNumber) or a stored user id (mixKeyWithUserId),
 * so one preferences file holds values for several users. The nested LocalConfigUtil puts a static
 * in-memory map in front of one private preferences file. Reads fill the map on first access.
 * Writes update the map and then commit synchronously. saveAllData flushes the whole map back to
 * the file on a background thread. TransConfig holds two process-wide flags.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.sdk.backup.widget.sms.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.huawei.mcs.base.config.McsConfig;

import java.util.HashMap;
import java.util.Map;

public final class ConfigUtil {
    public static final String TAG = "ConfigUtil";

    public static boolean getNoPromptWechatBackup(Context context){
        // The key is the McsConfig user_sysid value followed by a fixed suffix; it reads false
        // when never stored.
        String key = McsConfig.get("user_sysid") + "NO_PROMPT_WECHAT_BACKUP";
        return LocalConfigUtil.getBoolean(context, key, false);
    }
    public static boolean getAutoBackupWifiSet(Context mContext) {
        // Defaults to true: with no stored value, auto backup is limited to Wi-Fi.
        return LocalConfigUtil.getBoolean(mContext, mixKeyWithNumber(mContext, "only_wifi_autobackup"), true);
    }

    /**
     * 微信备份是否只允许wifi上传
     */
    public static void setWeChatBackupOnlyWifiSet(Context context, boolean enable) {
        String key = mixKeyWithNumber(context, "wechat_backup_only_wifi_autobackup");
        LocalConfigUtil.putBoolean(context, key, enable);
    }

    /**
     * 微信备份是否只允许wifi上传
     */
    public static boolean getWeChatBackupOnlyWifiSet(Context context) {
        String key = mixKeyWithNumber(context, "wechat_backup_only_wifi_autobackup");
        // Reads true when nothing has been stored for this account.
        return LocalConfigUtil.getBoolean(context, key, true);
    }

    /**
     * Returns the signed-in account, or an empty string when no user info is available; the
     * context argument is not used.
     */
    public static String getPhoneNumber(Context mContext) {
        if (CloudSdkAccountManager.getUserInfo() != null) {
            return CloudSdkAccountManager.getUserInfo().getAccount();
        }
        return "";
    }

    public static boolean getSMSAutoSyncSeting(Context mContext) {
        // Unlike the other settings here, this one reads through SharePreferencesUtil rather than
        // the cached LocalConfigUtil store.
        return SharePreferencesUtil.getBoolean(mixKeyWithNumber(mContext, "sms_suto_syn_setting"), false);
    }

    public static int getAddressAutoSyncType(Context mContext) {
        // Returns -1 when no sync type has been stored for this account.
        return LocalConfigUtil.getInt(mContext, mixKeyWithNumber(mContext, "address_book_syn_type"), -1);
    }

    public static boolean getWifiSet(Context mContext) {
        return false;
    }


    /**
     * For example, account "u1" with key "only_wifi_autobackup" gives "u1only_wifi_autobackup".
     * With no signed-in user the prefix is empty and the bare key is used.
     */
    public static String mixKeyWithNumber(Context context, String key) {
        return getPhoneNumber(context) + key;
    }

    /**
     * The prefix is the id cached under "user_nd_id" in the same store, or empty when none is
     * stored.
     */
    public static String mixKeyWithUserId(Context context, String key){
        String accountId = LocalConfigUtil.getString(context, "user_nd_id", "");
        return accountId + key;
    }

    public static void setCatalogIDSynToken(Context context, String catalogId, long token) {
        // The catalog id is appended to the fixed name before the user prefix is added, giving
        // userId + "CATALOG_ID_SYNC_KEY" + catalogId.
        String catalogKey = mixKeyWithUserId(context, "CATALOG_ID_SYNC_KEY" + catalogId);
        LocalConfigUtil.putLong(context, catalogKey, token);

    }
    public static long getCatalogIDSynToken(Context context, String catalogId) {
        String catalogKey = mixKeyWithUserId(context, "CATALOG_ID_SYNC_KEY" + catalogId);
        // Returns 0 when no sync token has been stored for this catalog and user.
        return LocalConfigUtil.getLong(context, catalogKey, 0L);
    }

    public static void setCatalogIDSnapshotToken(Context context, String catalogId, long cursor) {
        // Uses the same key scheme as the sync token but a different fixed name, so the snapshot
        // cursor and sync token of one catalog never collide.
        String catalogKey = mixKeyWithUserId(context, "CATALOG_ID_SNAPSHOT_KEY" + catalogId);
        LocalConfigUtil.putLong(context,catalogKey,cursor);
    }

    public static long getCatalogIDSnapshotToken(Context context, String catalogId) {
        String catalogKey = mixKeyWithUserId(context, "CATALOG_ID_SNAPSHOT_KEY" + catalogId);
        return LocalConfigUtil.getLong(context, catalogKey, 0L);
    }

    public final static class TransConfig {

        /**
         * Both flags are static mutable fields that callers read and write directly, and no
         * synchronization is applied.
         */
        public static boolean SELECTION_MODE = false;

        public static boolean ISPAUSEALL = false;

    }


    /**
     * Cache-fronted access to one private preferences file. All members are static and share the
     * propreties map.
     */
    public final static class LocalConfigUtil {

        private static final String DEFAULT_SP_NAME = "CCLOUND";
        private static final boolean DEFAULT_BOOLEAN_VALUE = false;
        private static final String DEFAULT_STRING_VALUE = "";
        private static final int DEFAULT_INT_VALUE = 0;
        private static final float DEFAULT_FLOAT_VALUE = 0F;
        private static final long DEFAULT_LONG_VALUE = 0l;

        private LocalConfigUtil() {

        }
        /**
         * Write-through cache keyed by preference key. It holds boxed Boolean, Integer, Long,
         * Float or String values, or null after remove or putString(null). Getters cast the cached
         * value to their own type, so each key must always be used with one type.
         */
        private static Map<String, Object> propreties = new HashMap<>();

        private static SharedPreferences getSharePre(Context context) {
            return context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        }

        /**
         * Checks the cache, then falls back to the false-default read below, which caches its
         * result as well.
         */
        public static boolean getBoolean(Context context, String key) {
            Boolean b = (Boolean) propreties.get(key);
            if (b == null) {
                b = getBoolean(context, key, DEFAULT_BOOLEAN_VALUE);
                propreties.put(key, b);
            }
            return b;
        }

        /**
         * A null context or key returns defaultValue without touching the cache. On a miss the
         * file value, or defaultValue if the key is absent, is cached. Example: getBoolean(k,
         * true) on an absent key caches true, so a later getBoolean(k, false) also returns true.
         */
        public static boolean getBoolean(Context context, String key, boolean defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }

            Boolean b = (Boolean) propreties.get(key);
            if (b == null) {
                b = getSharePre(context).getBoolean(key, defaultValue);
                propreties.put(key, b);
            }
            return b;
        }

        /**
         * Updates the cache before committing, so the cache holds the new value even if commit
         * returns false.
         */
        public static boolean putBoolean(Context context, String key, boolean value) {
            if (context == null || key == null) {
                return false;
            }
            propreties.put(key, value);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }

        public static int getInt(Context context, String key) {
            return getInt(context, key, DEFAULT_INT_VALUE);
        }

        public static int getInt(Context context, String key, int defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }

            // A stored value of another type makes SharedPreferences throw ClassCastException;
            // defaultValue is then used and also cached.
            Integer i = (Integer) propreties.get(key);
            if (i == null) {
                try{
                    i = getSharePre(context).getInt(key, defaultValue);
                } catch (ClassCastException cce) {
                    i = defaultValue;
                }
                propreties.put(key, i);
            }
            return i;
        }

        public static boolean putInt(Context context, String key, int value) {
            if (context == null || key == null) {
                return false;
            }

            propreties.put(key, value);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.putInt(key, value);
            return editor.commit();
        }

        public static long getLong(Context context, String key) {
            return getLong(context, key, DEFAULT_LONG_VALUE);
        }

        public static long getLong(Context context, String key, long defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }

            // Uses the same ClassCastException fallback as getInt, here for long values.
            Long l = (Long) propreties.get(key);
            if (l == null) {
                try{
                    l = getSharePre(context).getLong(key, defaultValue);
                } catch (ClassCastException cce) {
                    l = defaultValue;
                }
                propreties.put(key, l);
            }
            return l;
        }

        public static boolean putLong(Context context, String key, long value) {
            if (context == null || key == null) {
                return false;
            }

            propreties.put(key, value);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.putLong(key, value);
            return editor.commit();
        }

        public static float getFloat(Context context, String key) {
            return getFloat(context, key, DEFAULT_FLOAT_VALUE);
        }

        public static float getFloat(Context context, String key, float defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            // No ClassCastException is caught here, so a stored value of another type propagates
            // to the caller.
            Float f = (Float) propreties.get(key);
            if (f == null) {
                f = getSharePre(context).getFloat(key, defaultValue);
                propreties.put(key, f);
            }
            return f;
        }

        public static boolean putFloat(Context context, String key, float value) {
            if (context == null || key == null) {
                return false;
            }
            propreties.put(key, value);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.putFloat(key, value);
            return editor.commit();
        }

        public static String getString(Context context, String key) {
            return getString(context, key, DEFAULT_STRING_VALUE);
        }

        public static String getString(Context context, String key, String defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            // A cached null, left by remove or putString(null), counts as a miss, so the file is
            // read again.
            String s = (String) propreties.get(key);
            if (s == null) {
                s = getSharePre(context).getString(key, defaultValue);
                propreties.put(key, s);
            }
            return s;
        }

        public static boolean putString(Context context, String key, String value) {
            if (context == null || key == null) {
                return false;
            }
            propreties.put(key, value);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            // A null value removes the key from the file but leaves null in the cache, which the
            // getters treat as a miss.
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            return editor.commit();
        }


        public static boolean remove(Context context, String key) {
            if (context == null || key == null) {
                return false;
            }
            // Storing null in the map, rather than removing the entry, makes later getters reread
            // the file, and saveAllData removes the key again.
            propreties.put(key, null);
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.remove(key);
            return editor.commit();
        }

        /**
         * Removes every key from the preferences file and commits synchronously.
         */
        public static boolean clear(Context context) {
            if (context == null) {
                return false;
            }
            SharedPreferences.Editor editor = getSharePre(context).edit();
            editor.clear();
            return editor.commit();
        }

        /**
         * Writes each entry according to its runtime type. Null removes the key, and values of any
         * other type are skipped. A null or empty map does nothing. It uses apply, so the write is
         * asynchronous and returns no result.
         */
        public static void putStringMap(Context context, Map<String, Object> map) {
            if (context == null || map == null || map.isEmpty()) {
                return;
            }
            SharedPreferences.Editor editor = getSharePre(context).edit();
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (value == null) {
                    editor.remove(key);
                } else if (value instanceof String) {
                    editor.putString(key, value.toString());
                } else if (value instanceof Integer) {
                    editor.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, ((Boolean) value).booleanValue());
                }
            }
            editor.apply();


        }

        /**
         * Runs putStringMap over the live cache map on a new thread; any exception is only logged.
         */
        public static void saveAllData(final Context context) {
            LogUtil.i(TAG, "saveAllData");
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        putStringMap(context, propreties);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "saveAllData", e);
                    }
                }
            });
        }

    }

}
