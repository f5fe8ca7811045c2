package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the backup module: the general ones of the SDK's base FileUtil, plus file
 * types, free names for downloads and speeds.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.isFileExist(path);
    }

    public static long getAvailableExternalMemorySize() {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.getAvailableExternalMemorySize();
    }

    public static long getAvailableExternalMemorySize(String directory) {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.getAvailableExternalMemorySize(directory);
    }

    public static float getSizePerSecond(long size, long used) {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.getSizePerSecond(size, used);
    }

    public static String getRealPath(String filePath) {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.getRealPath(filePath);
    }

    public static boolean isHideFile(File f) {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.isHideFile(f);
    }

    /**
     * The files under a folder and its subfolders, as nodes with their local path, name and size;
     * with filter on, files and folders whose names start with the hidden prefix are skipped.
     */
    public static List<FileNode> createWeChatFileList(Context context, FileNode folder, boolean filter, String hiddenPrefix) {
        List<FileNode> nodes = new ArrayList<FileNode>();
        // listFiles gives null for a path that is not a readable folder, which yields an empty
        // list.
        File[] children = new File(folder.localPath).listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            File child = children[i];
            // A skipped folder drops its whole subtree; with filter off nothing is skipped.
            if (filter && child.getName().startsWith(hiddenPrefix)) {
                continue;
            }
            FileNode node = new FileNode(child);
            // Folders are walked but never added themselves; only files end up in the list.
            if (child.isDirectory()) {
                nodes.addAll(createWeChatFileList(context, node, filter, hiddenPrefix));
            } else {
                node.isFile = true;
                nodes.add(node);
            }
        }
        return nodes;
    }

    public static String getSdcardforStorePath() {
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.getSdcardforStorePath();
    }

    /**
     * The file type (GlobalConstants.FileTypeConstants) of a path by its extension: image 1,
     * music 2, video 3, document 4, apk 8, anything else 5.
     */
    public static int getFileType(String path) {
        if (path == null) {
            return GlobalConstants.FileTypeConstants.TYPE_OTHER;
        }
        int dot = path.lastIndexOf('.');
        // The suffix is taken from the last dot of the whole path and lowercased, e.g. "IMG_1.JPG"
        // gives "jpg"; no dot gives "".
        String suffix = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
        // apk is checked first, then the lists in this order, so a suffix in two lists takes the
        // earlier type.
        if (suffix.equals("apk")) {
            return GlobalConstants.FileTypeConstants.TYPE_APK;
        }
        if (contains(GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX, suffix)) {
            return GlobalConstants.FileTypeConstants.TYPE_IMAGE;
        }
        if (contains(GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX, suffix)) {
            return GlobalConstants.FileTypeConstants.TYPE_MUSIC;
        }
        if (contains(GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX, suffix)) {
            return GlobalConstants.FileTypeConstants.TYPE_VIDEO;
        }
        if (contains(GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX, suffix)) {
            return GlobalConstants.FileTypeConstants.TYPE_DOCUMENT;
        }
        return GlobalConstants.FileTypeConstants.TYPE_OTHER;
    }

    private static boolean contains(String[] suffixes, String suffix) {
        for (String s : suffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name not yet taken in the directory: "a.jpg", else "a(1).jpg", "a(2).jpg"...
     */
    public static String checkFileName(String fileName, String directory) {
        // Null arguments and a name not yet taken come back unchanged.
        if (fileName == null || directory == null || !new File(directory, fileName).exists()) {
            return fileName;
        }
        // The number goes before the last dot: "a.tar.gz" gives "a.tar(1).gz" and "README" gives
        // "README(1)".
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        int i = 1;
        // Counting starts at 1 and takes the first free number, so with "a(1).jpg" taken it gives
        // "a(2).jpg".
        while (new File(directory, base + "(" + i + ")" + ext).exists()) {
            i++;
        }
        return base + "(" + i + ")" + ext;
    }

    /** Bytes a second as text, e.g. "1.5M/S". */
    public static String formatSpeed(float bytesPerSecond) {
        // The fraction of a byte is dropped before formatting.
        return com.chinamobile.mcloud.sdk.base.util.FileUtil.formatSize((long) bytesPerSecond) + "/S";
    }

    public static String formatSpeed(long bytesPerSecond) {
        return formatSpeed((float) bytesPerSecond);
    }
}
