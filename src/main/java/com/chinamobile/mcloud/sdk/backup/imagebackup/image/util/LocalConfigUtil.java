/*
 * Reads and writes typed settings in one private SharedPreferences file, with a static in-memory
 * map in front of it that every type shares. Each getter first looks in the map, falls back to the
 * file on a miss and then caches whatever it read, including the default. Each putter updates the
 * map and then commits to the file. saveAllData later pushes the whole map back into the file
 * through putStringMap, and clear empties both the map and the file.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class LocalConfigUtil {

    private static final String TAG = "LocalConfigUtil";
    
    private static final String COMMON_STROE_FILE_NAME = "CCLOUND";

    private static final String DEFAULT_SP_NAME = "CCLOUND";

    private static final boolean DEFAULT_BOOLEAN_VALUE = false;

    private static final int DEFAULT_INT_VALUE = 0;

    private static final float DEFAULT_FLOAT_VALUE = 0.0f;

    private static final long DEFAULT_LONG_VALUE = 0l;

    private static final String DEFAULT_STRING_VALUE = "";

    /**
     * Cache keyed only by the preference key, so one key read as two different types shares one
     * entry. Values are boxed Boolean, Integer, Long, Float or String, or null after remove.
     */
    private static Map<String, Object> propreties = new HashMap<String, Object>();

    private LocalConfigUtil() {
    }

    private static SharedPreferences getSharePre(Context context) {
        return context.getSharedPreferences(COMMON_STROE_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Checks the cache itself before delegating. On a miss it reads with false as the default and
     * caches the result again.
     */
    public static boolean getBoolean(Context context, String key) {
        Boolean value = (Boolean) propreties.get(key);
        if (value != null) {
            return value.booleanValue();
        }
        value = getBoolean(context, key, DEFAULT_BOOLEAN_VALUE);
        propreties.put(key, value);
        return value.booleanValue();
    }

    public static boolean getBoolean(Context context, String key,
            boolean defValue) {
        // A null context or key returns the default without touching the cache or the file.
        if (context == null || key == null) {
            return defValue;
        }
        Boolean value = (Boolean) propreties.get(key);
        if (value != null) {
            return value.booleanValue();
        }
        // Whatever the file yields, including defValue when the key is absent, is cached, so later
        // calls return it whatever default they pass. For example, getBoolean(ctx, k, true) on an
        // empty file caches true, and a later getBoolean(ctx, k, false) still returns true.
        SharedPreferences preferences = getSharePre(context);
        value = preferences.getBoolean(key, defValue);
        propreties.put(key, value);
        return value.booleanValue();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null) {
            return false;
        }

        // The cache is updated before the write, so it keeps the new value even when commit
        // returns false. The return value reports only the synchronous file commit.
        propreties.put(key, value);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, DEFAULT_INT_VALUE);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        Integer value = (Integer) propreties.get(key);
        if (value != null) {
            return value.intValue();
        }
        // SharedPreferences throws ClassCastException when the key holds a value that is not an
        // int. In that case defValue is used and then cached like a normal read.
        try {
            SharedPreferences preferences = getSharePre(context);
            value = preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            value = defValue;
        }
        propreties.put(key, value);
        return value.intValue();
    }

    public static boolean putInt(Context context, String key, int value) {
        if (context == null || key == null) {
            return false;
        }

        propreties.put(key, value);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, value);

        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, DEFAULT_LONG_VALUE);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        Long value = (Long) propreties.get(key);
        if (value != null) {
            return value.longValue();
        }
        try {
            SharedPreferences preferences = getSharePre(context);
            value = preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            value = defValue;
        }
        propreties.put(key, value);
        return value.longValue();
    }

    public static boolean putLong(Context context, String key, long value) {
        if (context == null || key == null) {
            return false;
        }

        propreties.put(key, value);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);

        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, DEFAULT_FLOAT_VALUE);
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        Float value = (Float) propreties.get(key);
        if (value != null) {
            return value.floatValue();
        }
        SharedPreferences preferences = getSharePre(context);
        value = preferences.getFloat(key, defValue);
        propreties.put(key, value);
        return value.floatValue();
    }

    public static boolean putFloat(Context context, String key, float value) {
        if (context == null || key == null) {
            return false;
        }

        propreties.put(key, value);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, DEFAULT_STRING_VALUE);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        // A cached null, left by remove or putString(null), counts as a miss, and the value is
        // read from the file again.
        String value = (String) propreties.get(key);
        if (value != null) {
            return value;
        }
        SharedPreferences preferences = getSharePre(context);
        // If defValue is null and the key is absent, null is cached and returned.
        value = preferences.getString(key, defValue);
        propreties.put(key, value);
        return value;
    }

    public static boolean putString(Context context, String key, String value) {
        if (context == null || key == null) {
            return false;
        }

        propreties.put(key, value);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A null value deletes the key from the file while the cache holds null.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        return editor.commit();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getAllConfig(Context context) {
        // Reads the file directly and skips the cache, so values held only in the cache, such as
        // defaults picked up by getters, are not included. The unchecked cast converts nothing, so
        // non-string entries keep their stored types.
        return (Map<String, String>) getSharePre(context).getAll();
    }

    /**
     * 将某个key存储的值删除
     * 
     * @param context
     * @param key
     * @return
     */
    public static boolean remove(Context context, String key) {
        if (context == null || key == null) {
            return false;
        }

        // Keeping a null entry, rather than dropping it, makes a later saveAllData delete the key
        // from the file as well, and the getters treat that entry as a miss.
        propreties.put(key, null);
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清楚所有的存储数据
     * 
     * @param context
     * @return
     */
    public static boolean clear(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The file and the static cache are both cleared.
        propreties.clear();
        editor.clear();
        return editor.commit();
    }

    public static void putStringMap(Context context, Map<String, Object> map) {
        // A null context, or a null or empty map, writes nothing.
        if (context == null || map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences preferences = getSharePre(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Values of types other than String, Integer, Long, Float and Boolean are skipped. apply
        // writes asynchronously and reports no result, unlike the commit used by the single-key
        // putters.
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                editor.remove(key);
            } else {
                if (value instanceof String) {
                    editor.putString(key, value.toString());
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
        }
        editor.apply();
    }

     /**
      * Writes the whole cache, defaults read by getters included, into the file from a Runnable
      * passed to ThreadRunner.runInNewThread. Any exception there is only logged.
      */
     public static void saveAllData(final Context context) {
    
         Logger.i(TAG, "saveAllData");
         ThreadRunner.runInNewThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    putStringMap(context, propreties);
                } catch (Exception e) {
                    Logger.e(TAG, "saveAllData", e);
                }
                
            }
        });
     }

}
