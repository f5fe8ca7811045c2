package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant.Quality;

import java.util.List;

/**
 * The photo backup's transfer helpers: the upload quality, cloud entries as backup files, and
 * whether the device has room for a restore.
 */
public final class TransferUtils {

    private TransferUtils() {
    }

    /** The app has no quality setting: backups go up in their original quality. */
    public static Quality convertInt2Quality(Context context) {
        return Quality.original;
    }

    public static FileBase convertContentInfo2Base(ContentInfo model) {
        // A null model gives an empty FileBase rather than null.
        FileBase f = new FileBase();
        if (model != null) {
            f.setId(model.contentID);
            f.setName(model.contentName);
            f.setSize(model.contentSize);
        }
        return f;
    }

    /** Whether the mounted storage holds all the files' bytes. */
    public static boolean canDownloadFiles(List<FileBase> files) {
        // An empty list sums to 0 bytes.
        long totalSize = 0;
        for (FileBase f : files) {
            totalSize += f.getSize();
        }
        return com.chinamobile.mcloud.sdk.backup.bean.TransferUtils.canDownloadFiles(totalSize);
    }
}
