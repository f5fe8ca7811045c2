/*
 * Builds a static set of writable storage roots and answers which of them can hold backups.
 * initMountSdcards seeds the set with the primary external storage path. On API 22 and below it
 * then adds candidates from environment variables; on later releases it adds StorageManager
 * volumes found through reflection. Finally it keeps only paths that File.canWrite accepts.
 * getSdcardforStore and getPermissionSDCard read that set and so reflect the last init call. The
 * set is a plain HashSet with no locking.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.comm.LocalBackupConstant;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ExSDCardUtil {
    private static final int KITKAT_VERSION = 19;
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
    /**
     * Set to true by getStoragePath when more than one volume qualifies; nothing shown resets it
     * to false.
     */
    private static boolean isSdCard = false;
    private static String TAG = "ExSDCardUtil";
    /**
     * Evaluated once when the class loads.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static HashSet<String> sdcards = new HashSet<>();

    public static boolean getSdcardState() {
        return isSdCard;
    }

    /**
     * Returns the live set itself, so a caller's changes alter the shared state.
     */
    public static HashSet<String> getSdcards() {
        return sdcards;
    }

    /**
     * Adds to the existing set rather than replacing it. Paths from earlier calls stay unless
     * clearDontUseSDCard finds them unwritable.
     */
    public static final void initMountSdcards(Context mContext) {
        sdcards.add(SDCardUtils.SDCARD);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getStorageDirectories();
        } else {
            getStorageVolumePaths(mContext);
        }
        clearDontUseSDCard();
    }

    /**
     * Returns null when the set has one path or none. Otherwise it returns the first path, in
     * HashSet iteration order, that differs from the primary SDCardUtils.SDCARD, so with several
     * secondary roots the choice is not stable.
     */
    public static final String getSdcardforStore() {
        String sdcardForStore = SDCardUtils.SDCARD;
        if (sdcards.size() > 1) {
            Iterator<String> iterator = sdcards.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!SDCardUtils.SDCARD.equals(next)) {
                    sdcardForStore = next;
                    break;
                }
            }
            return sdcardForStore;
        }
        return null;
    }

    /**
     * Example: EMULATED_STORAGE_TARGET "/storage/emulated" with external storage
     * "/storage/emulated/0" gives last folder "0", which parses as an integer, so
     * "/storage/emulated/0" is added.
     */
    protected static void getStorageDirectories() {
        String externalStorage = System.getenv("EXTERNAL_STORAGE");
        String secondaryStorages = System.getenv("SECONDARY_STORAGE");
        String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(emulatedStorageTarget)) {
            if (TextUtils.isEmpty(externalStorage)) {
                // With neither emulated target nor EXTERNAL_STORAGE set, a fixed default path is
                // added.
                sdcards.add("/storage/sdcard0");
            } else {
                sdcards.add(externalStorage);
            }
        } else {
            String value = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(path);
                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // Used only as a numeric test. A non-numeric last segment throws, leaves value
                    // empty, and the bare emulated target is added instead.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (isDigit) {
                    value = lastFolder;
                }
            }
            if (TextUtils.isEmpty(value)) {
                sdcards.add(emulatedStorageTarget);
            } else {
                sdcards.add(emulatedStorageTarget + File.separator + value);
            }
        }
        if (!TextUtils.isEmpty(secondaryStorages)) {
            // SECONDARY_STORAGE is split on File.pathSeparator, so "/a:/b" adds both "/a" and
            // "/b"; duplicates merge in the set.
            Collections.addAll(sdcards, secondaryStorages.split(File.pathSeparator));
        }
    }

    protected static void getStorageVolumePaths(Context mContext) {
        String[] sDCardPaths = getSDCardPaths(mContext);
        if (sDCardPaths != null && sDCardPaths.length > 0) {
            Collections.addAll(sdcards, sDCardPaths);
        }
    }

    /**
     * Copies the writable entries, then clears and refills the set. A path whose canWrite check
     * throws is dropped like an unwritable one.
     */
    private static void clearDontUseSDCard() {
        ArrayList arrayList = new ArrayList();
        Iterator<String> iterator2 = sdcards.iterator();
        while (iterator2.hasNext()) {
            String it = iterator2.next();
            try {
                if (new File(it).canWrite()) {
                    arrayList.add(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sdcards.clear();
        sdcards.addAll(arrayList);
    }

    /**
     * Reads StorageVolume data through reflection. A reflection failure partway through returns
     * the paths collected before it.
     */
    public static String[] getStoragePath(Context mcontext, boolean is_removale) {
        StorageManager mStorageManager = (StorageManager) mcontext.getSystemService("storage");
        ArrayList arrayList = new ArrayList();
        try {
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getPathFile = mStorageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method getPath = volumeClass.getMethod("getPath", new Class[0]);
            Method isRemovable = volumeClass.getMethod("isRemovable", new Class[0]);
            Method isPrimary = volumeClass.getMethod("isPrimary", new Class[0]);
            Object invoke = getPathFile.invoke(mStorageManager, new Object[0]);
            int length = Array.getLength(invoke);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(invoke, i);
                String path = (String) getPath.invoke(storageVolumeElement, new Object[0]);
                boolean removable = ((Boolean) isRemovable.invoke(storageVolumeElement, new Object[0])).booleanValue();
                boolean primary = ((Boolean) isPrimary.invoke(storageVolumeElement, new Object[0])).booleanValue();
                boolean state2 = getStorageState(mcontext, path);
                // A volume qualifies only if it is primary or removable and getStorageState
                // reports it mounted read-write.
                if ((primary || removable) && state2) {
                    arrayList.add(path);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        }
        String[] arrayStr = new String[arrayList.size()];
        // The flag is set only when at least two paths qualify.
        if (arrayStr.length > 1) {
            isSdCard = true;
        }
        return (String[]) arrayList.toArray(arrayStr);
    }

    /**
     * Invokes StorageManager.getVolumeState by reflection. The hash check only gates the equals
     * tests: MEDIA_MOUNTED gives c = 0, and read-only gives c = 1. Only c == 0 returns true, so
     * read-only volumes and any exception give false.
     */
    public static boolean getStorageState(Context context, String path) {
        boolean mounted = false;
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            String status = (String) StorageManager.class.getMethod("getVolumeState", new Class[]{String.class}).invoke(storageManager, new Object[]{path});
            char c = 65535;
            int hashCode = status.hashCode();
            if (hashCode != 1242932856) {
                if (hashCode == 1299749220 && status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    c = 1;
                }
            } else if (status.equals(Environment.MEDIA_MOUNTED)) {
                c = 0;
            }
            if (c == 0) {
                mounted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mounted;
    }

    public static String[] getSDCardPaths(Context context) {
        String[] paths = getStoragePath(context, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorting on API 24 and above makes the order of paths deterministic for callers.
            Arrays.parallelSort(paths);
        }
        return paths;
    }

    /**
     * Below KitKat it returns the live shared set with no checks. Otherwise it returns a new set
     * holding the primary path plus each other path that passes checkPerimission, or null when the
     * shared set is empty.
     */
    public static HashSet<String> getPermissionSDCard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return sdcards;
        }
        HashSet<String> paths = new HashSet<>();
        if (sdcards != null && sdcards.size() != 0) {
            for (String path : sdcards) {
                if (!SDCardUtils.SDCARD.equals(path) && !checkPerimission(path)) {
                    continue;
                }
                paths.add(path);
            }
            return paths;
        }
        return null;
    }

    /**
     * Probes writability by creating the backup-folder path with a ".mcloudBackup" leaf, then
     * deleting that leaf.
     */
    public static boolean checkPerimission(String path) {
        try {
            File file = new File(path + LocalBackupConstant.DEFAULTPATH + File.separator + ".mcloudBackup");
            // An existing leaf skips mkdirs. The result then depends only on whether delete
            // succeeds, which also removes the leaf. Any exception counts as no permission.
            if (!file.exists() && !file.mkdirs()) {
                return false;
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
