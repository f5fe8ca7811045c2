/*
 * Static helpers that read and write Android SharedPreferences, mostly in one default private
 * file. The key-only methods get the SDK's global context from CloudSdkApplication. Reads fall
 * back to the caller's default when no preferences can be opened. Every write ends in add or
 * remove, which call commit, so the write finishes before the call returns. Objects are stored as
 * Gson JSON strings and parsed back on read.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Set;

public class SharePreferencesUtil {

    /**
     * Opens the shared default file in private mode; a null context gives null, which the readers
     * and writers here check before use.
     */
    public static SharedPreferences getSharePreferences(Context context) {
        if (context == null)
            return null;
        return context.getSharedPreferences("china_mobile_share_preferences_default", Context.MODE_PRIVATE);
    }

    /**
     * Opens a file by the given name instead; a null context or an empty name gives null.
     */
    public static SharedPreferences getSharePreferences(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name))
            return null;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    private static SharedPreferences getSharePreferences() {
        Context context = getGlobalContext();
        return getSharePreferences(context);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = getSharePreferences();
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = getSharePreferences();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = getSharePreferences();
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    /**
     * Boxed Long: a null default returns null when there is no preferences file or the key is
     * absent.
     */
    public static Long getLong(String key, Long defaultValue) {
        SharedPreferences sp = getSharePreferences();
        if (sp == null || (defaultValue == null && !sp.contains(key)))
            return defaultValue;
        // SharedPreferences.getLong takes a primitive default, so a null default is replaced by
        // 0L; this branch only runs with a null default when the key exists, so that 0L is never
        // returned.
        return sp.getLong(key, defaultValue == null ? 0L : defaultValue);
    }

    public static <T> T getListType(String key, Type classType) {
        // An absent key yields the empty string, which Gson parses to null, so a missing entry
        // returns null; malformed JSON is caught and also gives null. The caller's T must match
        // classType.
        String json = getString(key, "");
        T obj = null;
        try {
            obj = new Gson().fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T getObject(String key, Class<T> classType) {
        // Same as getListType but typed by a Class; a missing key or bad JSON gives null.
        String json = getString(key, "");
        T obj = null;
        try {
            obj = new Gson().fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void putInt(String key, int value) {
        Context context = getGlobalContext();
        SharePreferencesUtil.add(context, key, value);
    }

    public static void putString(String key, String value) {
        Context context = getGlobalContext();
        SharePreferencesUtil.add(context, key, value);
    }

    /**
     * A null value matches no type branch in add, so nothing is stored, yet the empty edit is
     * still committed.
     */
    public static void putLong(String key, Long value) {
        Context context = getGlobalContext();
        SharePreferencesUtil.add(context, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        Context context = getGlobalContext();
        SharePreferencesUtil.add(context, key, value);
    }

    public static void putObject(String key, Object object) {
        String json = new Gson().toJson(object);
        putString(key, json);
    }

    public static boolean remove(String key) {
        // Same as remove(Context, String) but on the default file through the global context; an
        // empty key or missing file returns false.
        SharedPreferences share = getSharePreferences(getGlobalContext());
        if (!TextUtils.isEmpty(key) && null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(key);
            return editor.commit();
        }
        return false;
    }

    /**
     * 功能描述：添加基本数据到SharedPreferences中
     *
     * @param key   键
     * @param value 值
     * @return 返回添加成功或失败的标志
     */
    public static boolean add(Context context, String key, Object value) {
        // Checked first so a missing context returns false before any file is opened.
        if (context == null)
            return false;
        SharedPreferences share = getSharePreferences(context);
        if (!TextUtils.isEmpty(key) && null != share) {
            SharedPreferences.Editor editor = share.edit();
            // Dispatch on the runtime type: an Integer 5 goes to putInt and reads back only
            // through getInt. Types outside these five, such as Double, are skipped without error.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
            // commit writes synchronously and returns whether the write succeeded; it runs even
            // when no branch matched.
            return editor.commit();
        }
        return false;
    }


    /**
     * 功能描述：添加链表数据到SharedPreferences中
     *
     * @param key    键
     * @param values 值
     * @return 返回添加成功或失败的标志
     */
    public static boolean add(Context context, String key, Set<String> values) {

        SharedPreferences share = getSharePreferences(context);
        // A null or empty set is not written and returns false, so an existing set cannot be
        // cleared this way; use remove instead.
        if (!TextUtils.isEmpty(key) && !(values == null || values.isEmpty()) && null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.putStringSet(key, values);
            return editor.commit();
        }
        return false;
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences share = getSharePreferences(context);
        if (!TextUtils.isEmpty(key) && null != share) {
            SharedPreferences.Editor editor = share.edit();
            editor.remove(key);
            return editor.commit();
        }
        return false;
    }

    private  static Context getGlobalContext() {
        return CloudSdkApplication.getInstance().getGlobalContext();
    }
}
