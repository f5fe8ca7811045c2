package com.chinamobile.mcloud.sdk.trans.okgo.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Folders and files of the transfers.
 */
public class IOUtils {

    /** Makes the folder with its parents; true when it is there afterwards. */
    public static boolean createFolder(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File folder = new File(path);
        // mkdirs returns false when the folder exists already, so isDirectory decides.
        return folder.mkdirs() || folder.isDirectory();
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean delFileOrFolder(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return delFileOrFolder(new File(path));
    }

    private static boolean delFileOrFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // The children go first because File.delete fails on a folder that is not empty. A
            // plain file lists as null.
            for (File child : children) delFileOrFolder(child);
        }
        // A path that is already missing counts as deleted.
        return !file.exists() || file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            OkLogger.printStackTrace(e);
        }
    }
}
