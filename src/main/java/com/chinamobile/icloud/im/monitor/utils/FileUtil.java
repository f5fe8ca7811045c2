/*
 * Stores string key/value pairs as one JSON object in a text file, by default under the external
 * storage root plus a fixed relative path. Reading loads the whole file, parses it and looks up a
 * key. Saving is read-modify-write: it loads the current object or starts an empty one, sets the
 * key and rewrites the whole file. Every failure is printed and swallowed, so callers get "" or no
 * effect and never an exception.
 */
package com.chinamobile.icloud.im.monitor.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class FileUtil {

    /**
     * The leading slash is the separator between the storage root and this path.
     */
    public static final String fileName = "/Icloud/monitor/log.txt";

    /**
     * Resolves the default location on each call and delegates to the path-taking overload.
     */
    public static String getStringFromSDByKey(String key) {
        String pathName = Environment.getExternalStorageDirectory() + fileName;
        return getStringFromSDByKey(pathName, key);
    }

    /**
     * 从指定文件读出字符串
     */
    public static String getStringFromSDByKey(String pathName, String key) {
        // This "" is returned for a missing file, an empty file, unparseable JSON or an absent
        // key, so callers cannot tell these cases apart.
        String str = "";
        try {
            String json = readFromFile(pathName);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A non-string value comes back in its text form, for example a stored number 5
                // yields "5".
                return jsonObject.optString(key, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 从指定文件得到json
     */
    public static String readFromFile(String pathName) {
        FileInputStream fis = null;
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            File file = new File(pathName);
            int bytes = 0;
            fis = new FileInputStream(file);
            byte[] buffer = new byte[128];
            while ((bytes = fis.read(buffer)) != -1) {
                content.write(buffer, 0, bytes);
            }
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing here releases the stream even when reading throws; a close failure is
            // ignored because the result is already decided.
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // do nothing
                }
                fis = null;
            }
        }
    }

    public static void saveKeyValueToSD(String key, String value) {
        String pathName = Environment.getExternalStorageDirectory() + fileName;
        saveKeyValueToSD(pathName, key, value);
    }

    public static void saveKeyValueToSD(String pathName, String key, String value) {
        try {
            // A null value or an empty key leaves the file untouched without any signal.
            if ((value != null) && (!TextUtils.isEmpty(key))) {
                String json = readFromFile(pathName);
                JSONObject jsonObject = null;
                // A missing or empty file starts a fresh object; malformed content makes the
                // constructor throw, so nothing is written and the file stays as it was.
                if (TextUtils.isEmpty(json)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(json);
                }
                // Other keys survive because the whole object is rewritten, e.g. a file holding
                // {"a":"1"} saved with ("b","2") becomes {"a":"1","b":"2"}; an existing "b" would
                // be replaced.
                jsonObject.put(key, value);
                writeToFile(pathName, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the state equals MEDIA_MOUNTED ignoring case, so a read-only mount counts as
     * absent.
     */
    private static boolean sdCardExist() {
        String cardstate = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(cardstate)) {
            return true;
        }
        return false;
    }

    /**
     * 设置指定文件JSON数据
     * 
     * @param pathName
     * @param jsonString
     */
    public static void writeToFile(String pathName, String jsonString) {
            FileOutputStream out = null;
            try {
                File file = new File(pathName);
                // Parent directories and an empty file are created first, so a null jsonString
                // still leaves an empty file behind.
                if (!file.exists()) {
                    file.getParentFile().mkdirs(); // 不存在则新建文件
                    file.createNewFile();
                }
                if (jsonString != null) {
                    // Opening without append truncates the file, so it ends up holding exactly the
                    // new string.
                    out = new FileOutputStream(file);
                    byte[] buffer = jsonString.getBytes();
                    out.write(buffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
}
