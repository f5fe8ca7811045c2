package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import com.huawei.mcs.api.patch.utils.FileUtil;

/**
 * Which local files the photo backup takes: pictures go to the phone-pictures folder, videos to
 * the phone-videos folder (by the file name's extension).
 */
public final class BackupFileUtil {

    private BackupFileUtil() {
    }

    /**
     * Both checks go by the extension lists of the MCS library's FileUtil.
     */
    public static boolean isImageType(String path) {
        return FileUtil.isImageType(path);
    }

    public static boolean isVideoType(String path) {
        return FileUtil.isVideoType(path);
    }
}
