/*
 * Static helpers for local files on Android: existence and size checks, free-space queries through
 * StatFs, stream-to-file copying, recursive search, deletion, size totals, and readable size and
 * rate formatting. Most methods take plain path strings and answer false, -1, null or an empty
 * string on empty input instead of throwing. Size strings go through formatSizeWithDouble, which
 * reuses DecimalFormat instances cached per pattern in FORMAT_CACHES. The deletion helpers recurse
 * through deleteFile and deleteF calling each other, and the Context variant notifies the media
 * scanner of each removed file. wildcardMatch and scanFiles are instance methods; the rest are
 * static.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.wechat.util.SDCardUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 文件工具类
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";
    public static final int DEFAULT_FILE_BUFFER = 8 * 1024;
    public static final int KB = 1024;
    public static final int MB = 1024 * 1024;
    /**
     * 1024^3 is 1,073,741,824, which still fits in an int, so the product is exact before
     * widening; TB needs the L suffix because 1024^4 would overflow int.
     */
    public static final long GB = 1024 * 1024 * 1024;
    public static final long TB = 1024 * 1024 * 1024 * 1024L;

    /**
     * Maps a DecimalFormat pattern to one shared instance, filled lazily by getDecimalFormat.
     */
    private static Map<String, DecimalFormat> FORMAT_CACHES = new HashMap<String, DecimalFormat>();

    /**
     * Empty input gives false and an existing directory gives true. Otherwise mkdirs is attempted
     * only while primary external storage is mounted, whatever volume rootDir is on.
     */
    public static boolean createDir(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            return false;
        }

        File dir = new File(rootDir);
        if (dir.isDirectory()) {
            return true;
        }

        if (isSDCardExist()) {
            return dir.mkdirs();
        }

        return false;
    }

    public static boolean isDirExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when the file exists and is at least size bytes long, e.g. a 500-byte file passes for
     * size 500 but not for 501.
     */
    public static boolean isFileExist(String file, long size) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        File fd = new File(file);
        return fd.exists() && fd.length() >= size;
    }

    /**
     * Unlike isFileExist, a directory at this path gives false.
     */
    public static boolean isRelFileExist(String file) {
        if (!TextUtils.isEmpty(file)) {
            File relfile = new File(file);
            return relfile.isFile() && relfile.exists();
        }
        return false;
    }

    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 1 KB or less of free space counts as full; because unusable storage yields -1, that also
     * counts as full.
     */
    public static boolean isSDCardFull() {
        return getAvailableExternalMemorySize() <= KB;
    }

    /**
     * 判断sd卡的剩余空间
     *
     * @return 剩余字节 B
     */
    public static long getAvailableExternalMemorySize() {
        // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes gives
        // 4,096,000; -1 means storage is not mounted or not writable.
        if (getExternalStoragePath() != null) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * 获取外置 SD 卡的路径 True 外置SD卡路径 及存在且可读写状态
     *
     * @return
     */
    private static String getExternalStoragePath() {
        // 判断外置 SD 卡是不是存在，而且可以读写
        boolean mExternalStorageAvailable = false;
        String status = Environment.getExternalStorageState();
        // Both the mounted state and a canWrite check on the directory are required, so a
        // read-only mount gives null.
        if (Environment.MEDIA_MOUNTED.equals(status) && Environment.getExternalStorageDirectory().canWrite()) {
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }

        if (mExternalStorageAvailable) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        Logger.i(TAG, "SD can not be used");
        return null;
    }

    /**
     * 判断sd卡的剩余空间
     *
     * @return 剩余字节 B
     */
    public static long getAvailableExternalMemorySize(String directory) {
        // Measures the filesystem that holds directory rather than primary storage; -1 when the
        // path is empty or not an existing directory.
        if (!TextUtils.isEmpty(directory) && FileUtil.isDirExist(directory)) {
            StatFs stat = new StatFs(directory);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Returns the written file, or null when reading or writing fails, so a partial copy is never
     * handed back; the caller keeps ownership of inputStream, which is not closed here.
     */
    public static File writeFile2SDWithInputStream(String dir, String file, InputStream inputStream) {
        OutputStream out = null;
        File outFile = null;
        try {
            // The createDir result is not checked; if the directory is missing, opening the
            // FileOutputStream throws an IOException and null is returned.
            FileUtil.createDir(dir);
            outFile = new File(dir, file);

            // Reads in 8 KB chunks into a 16 KB buffered stream; the loop ends when read returns
            // -1 at the end of input.
            out = new BufferedOutputStream(new FileOutputStream(outFile), 2 * FileUtil.DEFAULT_FILE_BUFFER);
            byte[] buf = new byte[FileUtil.DEFAULT_FILE_BUFFER];
            int count = 0;
            while ((count = inputStream.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            out.flush();
            return outFile;
        } catch (IOException e) {
            Logger.e(TAG, "writeFile2SDWithInputStream failed", e);
        } finally {
            // The finally block closes the output on both success and failure; the try's return
            // value is already fixed when it runs.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG, "writeFile2SDWithInputStream finally close stream failed.", e);
                }
            }
        }
        return null;
    }

    /**
     * Directories and missing files give -1, so 0 only means an existing empty file.
     */
    public static long getFileSize(File file) {
        if (!file.isDirectory() && file.exists()) {
            return file.length();
        }
        return -1;
    }

    public static long getFileSize(String file) {
        File fd = null;
        if (!TextUtils.isEmpty(file)) {
            fd = new File(file);
            if (!fd.isDirectory() && fd.exists()) {
                return fd.length();
            }
        }
        return -1;
    }

    /**
     * Empty names, directories and missing files add nothing; with no inputs the total is 0 and
     * the result is "0K".
     */
    public static String getFilesSize(String... files) {
        long flen = 0;
        for (String file : files) {
            File fd = null;
            if (!TextUtils.isEmpty(file)) {
                fd = new File(file);
                if (!fd.isDirectory() && fd.exists()) {
                    flen += fd.length();
                }
            }
        }
        return formatSize(flen);
    }

    /**
     * 获取格式化后的单位
     *
     * @param size
     * @return B KB MB GB TB
     */
    public static String formatSize(long size) {
        return formatSizeWithDouble(size);
    }

    /**
     * Picks the largest unit the size reaches and formats with one decimal, or two for terabytes.
     * For example, 1,536 bytes is 1.5 KB and gives "1.5K"; 5,242,880 bytes gives "5.0M". Zero or
     * negative sizes give "0K". Any size from 1 to 1,023 bytes shows as "1K", because size / KB is
     * then below 1.
     */
    private static String formatSizeWithDouble(double size) {
        String sizeStr = "";
        try {
            if (size <= 0) {
                sizeStr = "0K";
            } else if (size < KB) {
                if (size / KB <= 1) {
                    sizeStr = "1K";
                } else {
                    sizeStr = (int) size / KB + "K";
                }

            } else if (size < MB) {
                sizeStr = getDecimalFormat(size / KB, "#0.0") + "K";
            } else if (size < GB) {
                sizeStr = getDecimalFormat(size / MB, "#0.0") + "M";
            } else if (size < TB) {
                sizeStr = getDecimalFormat(size / GB, "#0.0") + "G";
            } else {
                sizeStr = getDecimalFormat(size / TB, "#0.00") + "T";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeStr;
    }

    /**
     * The decimal separator follows the default locale, since the cached formats are built with
     * the pattern-only constructor.
     */
    public static String getDecimalFormat(final double value, final String pattern) {
        DecimalFormat format = FORMAT_CACHES.get(pattern);

        if (format == null) {
            format = new DecimalFormat(pattern);
            FORMAT_CACHES.put(pattern, format);
        }

        return format.format(value);
    }

    /**
     * Matches the whole target: '*' spans zero or more characters, '?' exactly one, and any other
     * character must match exactly, case included. On '*', each remaining suffix of target is
     * tried recursively against the rest of pattern. When none matches, pos sits at the end, so
     * only trailing '*' characters can still succeed. Example: "IMG_?.jpg" matches "IMG_1.jpg" but
     * not "IMG_12.jpg".
     */
    public boolean wildcardMatch(String pattern, String target) {
        int targetLen = target.length();
        int pos = 0;

        for (int i = 0, len = pattern.length(); i < len; i++) {
            char c = pattern.charAt(i);

            if (c == '*') {
                for (; pos < targetLen; pos++) {
                    if (wildcardMatch(pattern.substring(i + 1), target.substring(pos))) {
                        return true;
                    }
                }
            } else if (c == '?') {
                // pos is advanced before the check, so '?' fails only when no character is left to
                // consume.
                if (++pos > targetLen) {
                    return false;
                }
            } else {
                if ((pos >= targetLen) || (c != target.charAt(pos))) {
                    return false;
                }
                pos++;
            }

        }

        // Leftover target characters mean the pattern ended too early, e.g. "ab" against "abc"
        // gives false.
        return pos == targetLen;
    }

    /**
     * Walks the tree breadth first with findDirs as a queue, matching only file names, never
     * directories. A limits of 0 means no cap. Otherwise scanning stops once matchs holds limits
     * files, counting any entries the caller already put there.
     */
    public void scanFiles(File root, String pattern, List<File> matchs, int limits) {
        LinkedList<File> findDirs = new LinkedList<File>();
        findDirs.add(root);
        while (!findDirs.isEmpty()) {
            File dir = findDirs.poll();
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                continue;
            }

            String[] names = dir.list();
            // list() returns null when the directory cannot be read; such directories are skipped.
            if (names == null) {
                continue;
            }

            for (String name : names) {
                File childFile = new File(dir, name);
                if (childFile.isDirectory()) {
                    findDirs.add(childFile);
                } else {
                    String fullPath = childFile.getAbsolutePath();
                    // Only the name after the last separator is matched against the pattern.
                    String fileName = fullPath.substring(fullPath.lastIndexOf(File.separatorChar) + 1);
                    if (!wildcardMatch(pattern, fileName)) {
                        continue;
                    }
                    if ((limits != 0) && (matchs.size() >= limits)) {
                        return;
                    }
                    matchs.add(childFile.getAbsoluteFile());
                }

            }

        }


    }

    /**
     * Recurses depth first and adds each file whose lower-cased name ends with the lower-cased
     * fileFilter, e.g. ".JPG" also finds "a.jpg"; an empty filter matches every file.
     */
    public static void getFiles(File rootPath, String fileFilter, List<File> files) {
        fileFilter = fileFilter.toLowerCase();
        File[] fs = rootPath.listFiles();
        if (null == fs) {
            return;
        }

        for (File f : fs) {
            if (f.isDirectory()) {
                getFiles(f, fileFilter, files);
            } else if (f.isFile()) {
                if (f.getName().toLowerCase().endsWith(fileFilter)) {
                    files.add(f);
                }

            }

        }

    }

    /**
     * Lower-cases the filters once, and the recursive calls pass the lowered copy. The break makes
     * a file that matches several filters appear only once.
     */
    public static void getFiles(File rootPath, String[] fileFilters, List<File> files) {
        String[] filters = new String[fileFilters.length];
        for (int i = 0; i < fileFilters.length; i++) {
            filters[i] = fileFilters[i].toLowerCase();
        }

        File[] fs = rootPath.listFiles();
        if (null == fs) {
            return;
        }

        for (File f : fs) {
            if (f.isDirectory()) {
                getFiles(f, filters, files);
            } else if (f.isFile()) {
                try {
                    for (String filter : filters) {
                        if (f.getName().toLowerCase().endsWith(filter)) {
                            files.add(f);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        }
    }

    /**
     * False when the path does not exist or delete fails; a directory is deleted only when it is
     * already empty.
     */
    public static boolean deleteInternalFile(String filePath) {
        boolean result = false;
        File delFile = new File(filePath);
        if (delFile.exists()) {
            result = delFile.delete();
        }
        return result;
    }

    /**
     * 删除文件
     *
     * @param ctx
     * @param fileName
     * @return
     */
    public static boolean deleteFile(Context ctx, String fileName) {
        // Empty names count as already deleted. Success is judged by the path no longer existing
        // afterwards, not by the individual delete calls.
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }

        deleteF(ctx, fileName);

        return !new File(fileName).exists();
    }

    /**
     * 删除文件或文件夹(包含文件夹内的文件)
     *
     * @param ctx
     * @param fileName
     */
    public static void deleteF(Context ctx, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            if (file.isFile()) {
                boolean delete = file.delete();
                if (delete) {
                    Uri data = Uri.parse("file://" + fileName);
                    Intent notifyAlbum = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                    Logger.d(TAG, "发送通知媒体库更新," + fileName);
                    ctx.sendBroadcast(notifyAlbum);
                }

            } else {
                // Directory contents are removed first, then the directory itself.
                File[] list = file.listFiles();
                if (list != null) {
                    for (File f : list) {
                        FileUtil.deleteFile(ctx, f.toString());
                    }
                }
                // This delete fails without notice if any child could not be removed.
                file.delete();
            }
        }
    }


    /**
     * 删除一个文件（带有过滤条件）,如果是文件夹，删除文件夹下所有文件
     *
     * @param fileName
     * @param filter
     * @return
     */
    public static boolean deleteFile(String fileName, String filter) {
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }

        // deleteF never removes directories here, so a directory path returns false as long as the
        // directory exists.
        deleteF(fileName, filter);

        return !new File(fileName).exists();
    }

    /**
     * 删除文件夹的文件（带有过滤条件）
     *
     * @param fileName
     * @param filter
     */
    public static void deleteF(String fileName, String filter) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            if (file.isFile()) {
                String name = file.getName();
                // A file is removed when the filter is empty or its name differs from the filter.
                if (TextUtils.isEmpty(filter) || (!TextUtils.isEmpty(name) && !filter.equals(name))) {
                    file.delete();
                }
            } else {
                // Directories themselves are kept; only files at any depth below are considered,
                // each judged by its own name against filter. Example: with filter ".nomedia",
                // every file except those named ".nomedia" is removed.
                File[] list = file.listFiles();
                if (list != null) {
                    for (File f : list) {
                        FileUtil.deleteFile(f.toString(), filter);
                    }
                }
            }
        }
    }

    /**
     * 删除文件夹
     *
     * @param path
     */
    public static void rmDir(File path) {
        // Removes children depth first so each directory is empty when its own delete runs; a
        // non-directory argument is left untouched.
        if (!path.isDirectory()) {
            return;
        }

        File[] fs = path.listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f.isDirectory()) {
                    rmDir(f);
                } else {
                    f.delete();
                }
            }
        }
        path.delete();
    }

    /**
     * 计算文件或文件夹大小（递归）
     *
     * @param path
     * @return
     */
    public static long calDirSize(String path) {
        // A single file returns its length and a directory sums the sizes of everything under it;
        // a missing path or unreadable directory contributes 0.
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            size = file.length();
        } else if (file.exists() && file.isDirectory()) {
            File[] fs = file.listFiles();
            if (fs == null) {
                return size;
            }

            for (File f : fs) {
                size = size + calDirSize(f.getPath());
            }
        }
        return size;
    }

    public static boolean isExistSDcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Gives "" when no store root is returned, otherwise the root plus DCIM/Camera, e.g.
     * "/storage/sdcard1" becomes "/storage/sdcard1/DCIM/Camera".
     */
    public static String getSdcardforStorePath() {
        String picPath = SDCardUtils.getSdcardforStore();
        if (picPath == null) {
            return "";
        }
        return picPath + File.separator + "DCIM" + File.separator + "Camera";
    }

    public static boolean isHideFile(File f) {
        return f.isHidden();
    }

    public static String getRealPath(String filePath) {
        // The leading slash is dropped so split does not yield an empty first segment.
        if (filePath.startsWith("/")) {
            filePath = filePath.substring(1);
        }
        String[] strArray = filePath.split("/");
        File root = new File("/");
        // Walks from the filesystem root one segment at a time, lower-casing each on-disk name and
        // comparing it with the segment as given. Exactly one match is required to descend;
        // otherwise the method returns null. An exception while listing is printed, and the walk
        // continues from the same directory.
        for (String str : strArray) {
            final String part = str;
            try {
                File[] files = root.listFiles(new FilenameFilter() {

                    public boolean accept(File dir, String filename) {
                        return filename.toLowerCase().equals(part);
                    }
                });
                if (files != null && files.length == 1) {
                    root = files[0];

                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return root.getAbsolutePath();
    }

    /**
     * 是否是gif动画
     *
     * @param type
     * @return
     */
    public static boolean isImageGif(String type) {
        if (type == null) {
            return false;
        }
        // The MIME type comparison ignores case, so "IMAGE/GIF" also gives true; null and every
        // other value give false.
        switch (type.toLowerCase()) {
            case "image/gif":
                return true;
            case "":
            default:
                return false;
        }
    }

    public static boolean isGif(String path) {
        if (!TextUtils.isEmpty(path)) {
            path = path.toLowerCase();
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex < 0) {
                return false;
            }
            // The suffix runs from the last dot and only needs to start with ".gif", so "a.GIF"
            // and "a.gifv" both give true.
            String suffix = path.substring(dotIndex);
            if (suffix.startsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得每秒传输速率
     *
     * @param size 文件大小 单位：B
     * @param used 耗时 单位：ms
     * @return
     */
    public static float getSizePerSecond(long size, long used) {
        // Bytes per second from milliseconds, e.g. 2,000,000 bytes in 500 ms gives 2,000,000 / 0.5
        // = 4,000,000; zero or negative inputs give 0.
        if (size > 0 && used > 0) {
            return size / (used / 1000.0f);
        }
        return 0;
    }
}
