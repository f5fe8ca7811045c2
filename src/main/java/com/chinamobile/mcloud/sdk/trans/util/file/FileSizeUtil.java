package com.chinamobile.mcloud.sdk.trans.util.file;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of transferred files.
 */
public class FileSizeUtil {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** A byte count for the list: 512 gives "512B", 1536 gives "1.5K", 3 MB gives "3.0M". */
    public static String FormetFileSize2(long size) {
        // Negative counts show as "0B".
        if (size < KB) return Math.max(size, 0) + "B";
        if (size < MB) return String.format(Locale.US, "%.1fK", size / (double) KB);
        if (size < GB) return String.format(Locale.US, "%.1fM", size / (double) MB);
        // Gigabytes get two decimals, so 1.5 GB shows as "1.50G".
        return String.format(Locale.US, "%.2fG", size / (double) GB);
    }

    /** The file's length, 0 when it is not there. */
    public static long getFileLongSize(String path) {
        if (path == null) return 0;
        File file = new File(path);
        // A directory also gives 0, because isFile is false for it.
        return file.isFile() ? file.length() : 0;
    }
}
