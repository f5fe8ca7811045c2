/*
 * Builds and queries a process-wide set of storage root paths that the SDK may write to.
 * initMountSdcards must run first. It seeds the shared sdcards set with SDCardUtils.SDCARD and
 * adds candidate roots: from environment variables on API 22 and lower, or from StorageManager
 * volumes reached by reflection on newer releases. It then drops every path that is not writable.
 * getSdcardforStore and getPermissionSDCard read that set afterwards, and getStoragePath also sets
 * the isSdCard flag reported by getSdcardState.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.sdk.backup.wechat.util.SDCardUtils;
import com.chinamobile.mcloud.sdk.base.config.Constant;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Pattern;

public class ExSDCardUtil {
    private static String TAG = "ExSDCardUtil";
    private final static int KITKAT_VERSION = 19;

    /**
     * Resolved once, when the class is initialised, from the primary external storage directory.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    private final static Pattern DIR_SEPORATOR = Pattern.compile("/");
    /**
     * Shared, mutable set filled by initMountSdcards; getSdcards returns this same instance, so
     * callers see later changes and can alter it.
     */
    private static HashSet<String> sdcards;

    public static boolean getSdcardState() {
        return isSdCard;
    }

    /**
     * Starts false and is only set to true in getStoragePath when more than one mounted volume is
     * found; nothing in this class sets it back to false.
     */
    private static boolean isSdCard = false;

    static {
        sdcards = new HashSet<String>();
    }

    public static HashSet<String> getSdcards() {
        return sdcards;
    }

    /**
     * Collects the mounted storage paths and keeps only the writable ones.
     *
     * @param context
     */
    public static final void initMountSdcards(Context context) {
        sdcards.add(SDCardUtils.SDCARD);
        // LOLLIPOP_MR1 is API 22, so API 22 and below use the environment-variable scan and API 23
        // and above use the reflective volume listing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getStorageDirectories();
        } else {
            getStorageVolumePaths(context);
        }
        // Runs after both sources so the writability filter applies to every collected path,
        // including the seeded one.
        clearDontUseSDCard();
    }

    public static final String getSdcardforStore() {
        String picPath = SDCardUtils.SDCARD;

        // With one path or none there is nothing besides the seeded root, so null is returned.
        // With two or more, the first entry in HashSet iteration order that differs from
        // SDCardUtils.SDCARD wins, so the chosen card is not fixed when several exist.
        if(sdcards!=null && sdcards.size() > 1){
            for(String v : sdcards){
                if(!SDCardUtils.SDCARD.equals(v)){
                    picPath = v;
                    break;
                }
            }
        }else {
            return null;
        }
        return picPath;
    }

    /**
     * Collects storage paths from the EXTERNAL_STORAGE, EMULATED_STORAGE_TARGET
     * and SECONDARY_STORAGE environment variables.
     */
    protected static void getStorageDirectories() {
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without an emulated-storage target the plain EXTERNAL_STORAGE value is used, falling
        // back to a fixed path when that is also empty.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                sdcards.add("/storage/sdcard0");
            } else {
                sdcards.add(rawExternalStorage);
            }
        } else {
            final String rawUserId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The last segment of the external storage path is taken as a user id when it
                // parses as an integer. For example, "/storage/emulated/0" yields "0", giving
                // EMULATED_STORAGE_TARGET + "/0". A non-numeric segment leaves the id empty, and
                // the bare target is added.
                final String[] folders = DIR_SEPORATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                rawUserId = isDigit ? lastFolder : "";
            } else {
                rawUserId = "";
            }
            if (TextUtils.isEmpty(rawUserId)) {
                sdcards.add(rawEmulatedStorageTarget);
            } else {
                sdcards.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // SECONDARY_STORAGE may hold several roots joined by the path separator, e.g.
            // "/storage/sdcard1:/storage/usbotg" adds two entries; the set ignores duplicates.
            String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(sdcards, rawSecondaryStorages);
        }
    }

    protected static void getStorageVolumePaths(Context context) {
        String[] paths = getSDCardPaths(context);

        if (paths != null && paths.length > 0) {
            Collections.addAll(sdcards, paths);
        }
    }

    /**
     * Builds the writable subset separately and then replaces the contents, since removing from
     * sdcards while iterating it would throw ConcurrentModificationException.
     */
    private static void clearDontUseSDCard() {
        HashSet<String> canUseSdcard = new HashSet<String>();
        for (String path : sdcards) {
            try {
                File root = new File(path);
                if (root.canWrite()){
                    canUseSdcard.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sdcards.clear();
        sdcards.addAll(canUseSdcard);
    }

    /**
     * Lists volumes through StorageManager and StorageVolume methods reached by reflection. A path
     * is kept only when its volume is primary or removable and getStorageState reports it mounted.
     * A reflection failure is printed, and the paths gathered up to that point are returned,
     * possibly none.
     */
    public static String[] getStoragePath(Context ctx, boolean is_removale) {
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<String> list = new ArrayList<>();

        try {
            Class<?> storageValumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageValumeClazz.getMethod("getPath");
            Method isRemovable = storageValumeClazz.getMethod("isRemovable");
            Method isPrimary = storageValumeClazz.getMethod("isPrimary");

            Object result = getVolumeList.invoke(sm);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageValume = Array.get(result, i);
                String path = (String) getPath.invoke(storageValume);
                boolean removable = (Boolean) isRemovable.invoke(storageValume);
                boolean primary = (Boolean) isPrimary.invoke(storageValume);

                boolean state = getStorageState(ctx, path);

                if ((primary || removable)&& state) {
                    list.add(path);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The array is sized to the list, so toArray fills it in place.
        String[] paths = new String[list.size()];
        if(paths.length >1){

            isSdCard = true;
        }

        return list.toArray(paths);
    }

    public static boolean getStorageState(Context ctx, String mMountPoint) {
        boolean available = false;
        try {
            StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
            Method mGetVolState = StorageManager.class.getMethod("getVolumeState", String.class);
            String state = (String) mGetVolState.invoke(sm, mMountPoint);

            // Only "mounted" counts as available; read-only and every other state give false. A
            // null state makes the string switch throw, which the catch also turns into false.
            switch (state) {
                case "mounted":
                    available = true;
                    break;
                case "mounted_ro":
                default:
                    available = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "getStorageState() failed", e);
        }
        return available;
    }

    public static String[] getSDCardPaths(Context context) {
        // On API 24 and above the paths are sorted lexicographically, so their order no longer
        // depends on the volume list; older releases keep the returned order.
        String[] path = getStoragePath(context, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Arrays.parallelSort(path);
        }

        return path;
    }

    public static HashSet<String> getPermissionSDCard() {
        // KITKAT_VERSION is API 19; below it the shared set itself is returned unfiltered. From 19
        // on, an empty set yields null. Otherwise the result is a new set holding
        // SDCardUtils.SDCARD when present, plus every other path where checkPerimission succeeds.
        if (Build.VERSION.SDK_INT < KITKAT_VERSION) {
            return sdcards;
        } else {
            HashSet<String> canUseSdcards = new HashSet<String>();
            if (sdcards == null || sdcards.size() == 0) {
                return null;
            }

            for (String path : sdcards) {
                if (SDCardUtils.SDCARD.equals(path) ||
                        checkPerimission(path)) {
                    canUseSdcards.add(path);
                }
            }
            return canUseSdcards;
        }
    }

    public static boolean checkPerimission(String mSdcardPath) {
        boolean checkResult = false;
        try {
            // The probe path is built by plain concatenation, with no separator added between the
            // card path and Constant.DEFAULTPATH.
            File permission = new File(mSdcardPath +
                    Constant.DEFAULTPATH + File.separator + ".mcloudBackup");
            // Writing is proven by creating the probe directory if needed and then deleting it.
            // The result is the delete outcome, so a probe directory that already exists and is
            // not empty gives false.
            if (!permission.exists() && !permission.mkdirs()) {
                return false;
            }

            checkResult = permission.delete();
        } catch (Exception e) {
            Logger.d(TAG, "checkPerimission false : " + Log.getStackTraceString(e));
        }
        return checkResult;
    }
}
