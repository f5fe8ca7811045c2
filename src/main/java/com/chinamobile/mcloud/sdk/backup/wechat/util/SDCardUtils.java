/*
 * Keeps a lock-guarded set of writable storage roots, filled on a background thread, with a
 * snapshot reader. initMountSdcards adds the primary path at once, then starts a thread that,
 * holding the set's lock, adds candidates from environment variables or from ExSDCardUtil's volume
 * list and drops unwritable entries. getMountedSdcards joins that thread before copying the set,
 * and getSdcardforStore picks a secondary root from that copy. findSdcardByCommand parses the
 * output of the mount command into the same set.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public class SDCardUtils {
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
    /**
     * Guarded by its own monitor in the init, scan and read paths.
     */
    private static HashSet<String> sdcards = new HashSet<>();
    /**
     * Holds the most recently started scan thread. It is volatile so readers see the newest
     * assignment without locking.
     */
    private static volatile Thread scanThread;

    /**
     * Example: a snapshot of {primary, "/storage/ext"} returns "/storage/ext". A snapshot of only
     * the primary returns null. With several secondary roots, HashSet order decides which one is
     * returned.
     */
    public static final String getSdcardforStore() {
        String sdcardForStore = SDCARD;
        HashSet<String> mountedSdcards = getMountedSdcards();
        if (mountedSdcards.size() <= 1) {
            return null;
        }
        Iterator<String> iterator = mountedSdcards.iterator();
        while (true) {
            if (iterator.hasNext()) {
                String next = iterator.next();
                if (!SDCARD.equals(next)) {
                    sdcardForStore = next;
                    break;
                }
            } else {
                break;
            }
        }
        return sdcardForStore;
    }

    public static final void initMountSdcards(final Context mContext) {
        synchronized (sdcards) {
            // The primary path is in the set before the scan starts, so a reader sees at least
            // that path.
            sdcards.add(SDCARD);
        }
        // The scan fills the set asynchronously while holding the set's lock. Readers wait for
        // the latest scan to finish and then take a copy.
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (sdcards) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SDCardUtils.getStorageDirectories();
                    } else {
                        SDCardUtils.getStorageVolumePaths(mContext);
                    }
                    SDCardUtils.clearDontUseSDCard();
                }
            }
        };
        // The thread is published before it starts, so a reader arriving right away joins it.
        scanThread = thread;
        thread.start();
    }

    /**
     * Waits for the latest scan to finish and returns a copy of the set.
     */
    public static final HashSet<String> getMountedSdcards() {
        Thread scan = scanThread;
        // Skips the join when called from the scan thread itself, which would otherwise wait on
        // itself forever.
        if (scan != null && scan != Thread.currentThread()) {
            try {
                scan.join();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the copy is taken at once, so it may not
                // include the scan's results.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (sdcards) {
            return new HashSet<>(sdcards);
        }
    }

    /**
     * Example: a line "/dev/block/vold/179:65 /mnt/sdcard2 vfat rw,…" passes both filters. The
     * first token contains "vold" and is skipped, and "/mnt/sdcard2" is added. Lines mentioning
     * "asec" are ignored.
     */
    protected static void findSdcardByCommand() {
        InputStream inputStream = null;
        try {
            Process p = new ProcessBuilder().command(new String[]{"mount"}).redirectErrorStream(true).start();
            inputStream = p.getInputStream();
            byte[] arrayOfByte = new byte[1024];
            String mountInfo = "";
            // Appends the whole 1024-byte buffer on each read; lines are split on "\n" afterwards.
            while (-1 != inputStream.read(arrayOfByte)) {
                mountInfo = mountInfo + new String(arrayOfByte);
            }
            for (String lineStr : mountInfo.split("\n")) {
                String lowerLine = lineStr.toLowerCase(Locale.US);
                if (!lowerLine.contains("asec")) {
                    // Ignoring case, a line is kept only when it mentions vold, then a listed
                    // filesystem, then "rw", in that order.
                    if (lowerLine.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                        for (String blockStr : lineStr.split(" ")) {
                            String lowerBlock = blockStr.toLowerCase(Locale.US);
                            if (blockStr.startsWith("/") && !lowerBlock.contains("vold")) {
                                sdcards.add(blockStr);
                            }
                        }
                    }
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e22) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw e22;
        }
    }

    /**
     * Same environment-variable rules as ExSDCardUtil.getStorageDirectories. It runs inside the
     * scan thread while that thread holds the set's lock.
     */
    protected static void getStorageDirectories() {
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                sdcards.add("/storage/sdcard0");
            } else {
                sdcards.add(rawExternalStorage);
            }
        } else {
            String value = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(path);
                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException e) {
                }
                if (isDigit) {
                    value = lastFolder;
                }
            }
            if (TextUtils.isEmpty(value)) {
                sdcards.add(rawEmulatedStorageTarget);
            } else {
                sdcards.add(rawEmulatedStorageTarget + File.separator + value);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            Collections.addAll(sdcards, rawSecondaryStoragesStr.split(File.pathSeparator));
        }
    }

    protected static void getStorageVolumePaths(Context mContext) {
        String firstPath = SDCARD;
        // Delegates to ExSDCardUtil, which as a side effect may set ExSDCardUtil's isSdCard flag.
        String[] paths = ExSDCardUtil.getSDCardPaths(mContext);
        if (paths != null && paths.length > 0) {
            Collections.addAll(sdcards, paths);
        }
    }

    /**
     * Called last in the scan, under the lock. It keeps only paths for which File.canWrite returns
     * true; a path whose check throws is dropped.
     */
    private static void clearDontUseSDCard() {
        HashSet<String> usable = new HashSet<>();
        Iterator<String> it = sdcards.iterator();
        while (it.hasNext()) {
            String path = it.next();
            try {
                if (new File(path).canWrite()) {
                    usable.add(path);
                }
            } catch (Exception e) {
            }
        }
        // Clears and refills the set in place so that every holder of the set's monitor keeps
        // seeing the same object.
        sdcards.clear();
        sdcards.addAll(usable);
    }
}
