/*
 * Stand-in for the outside library com.huawei.tep.utils (not served): the file facts the
 * backups read (null for a file that is not there).
 */
package com.huawei.tep.utils;

import java.io.File;

public final class FileInfoUtil {
    private FileInfoUtil() {
    }

    public static FileInfo getFileInfo(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? new FileInfo(file.lastModified()) : null;
    }

    public static class FileInfo {
        private final long mtime;

        FileInfo(long mtime) {
            this.mtime = mtime;
        }

        /** Last modified time in milliseconds, as File.lastModified gives it. */
        public long getMtime() {
            return mtime;
        }
    }
}
