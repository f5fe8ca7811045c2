package com.huawei.mcs.api.patch.utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Local file facts the transfers ask for: whether a file is there, its length and its kind by
 * extension.
 */
public final class FileUtil {
    /**
     * Entries must be lower case, since getFileTypeString lower-cases what it returns.
     */
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "mpg", "mpeg", "m4v", "ts", "webm"));

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** The file's length in bytes, 0 where there is no such file. */
    public static long getFileLength(String path) {
        // An empty path also gives 0, because File.length returns 0 for a file that does not
        // exist.
        return path == null ? 0 : new File(path).length();
    }

    /** The file name's extension in lower case ("" where it has none). */
    public static String getFileTypeString(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A dot before the last separator belongs to a folder name, so "/a.b/c" gives "". "a."
        // gives "" as well.
        return dot < 0 || dot < name.lastIndexOf(File.separatorChar) ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isImageType(String name) {
        // The lower-casing makes the match case-insensitive, so "IMG.JPG" counts as an image.
        return IMAGE.contains(getFileTypeString(name));
    }

    public static boolean isVideoType(String name) {
        return VIDEO.contains(getFileTypeString(name));
    }
}
