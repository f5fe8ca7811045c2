/*
 * Static entry points for file operations. listDir and getFileInfo return new operation objects
 * built from their arguments. mkdir, list and deleteMulti return null.
 */
package com.huawei.mcs.cloud.file.api;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.cloud.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.GetFileInfo;
import com.huawei.mcs.cloud.file.operation.ListDir;
import com.huawei.tep.utils.Logger;

public class FileAPI {

    private static final String TAG = "FileAPI";

    public static FileNode mkdir(String from) {

        return null;
    }

    /**
     * Clears the local cache in a fixed order: first folder rows with sys flag 0 are deleted, then
     * initFolderCacheTable runs, then all cached file rows are removed. Without a runtime context
     * nothing is cleared and only an error is logged.
     */
    public static void emptyCache() {
        if (McsRuntime.getContext() != null) {
            FolderViewFolderCacheTableDb.deleteBySysFlag(McsRuntime.getContext(), 0);
            FolderViewFolderCacheTableDb.initFolderCacheTable(McsRuntime.getContext());
            FolderViewFileCacheTableDb.deleteAll(McsRuntime.getContext());
        } else {
            Logger.e(TAG, "McsInit.getContext() is null!");
        }

    }

    public static McsOperation list(Object from, FileCallback callback,
            String parentId, int iStart, int iPageSize, FileNode.Order order, boolean isRecycle) {

        return null;
    }

    public static McsOperation listDir(Object from, FileCallback callback,
            String key, int iStart, int iPageSize, FileNode.Order order, FileNode.SyncType syncType) {
        return new ListDir(from, callback, key, iStart, iPageSize, order, syncType);
    }

    public static McsOperation getFileInfo(Object from, FileCallback callback,
            String[] path, boolean isFromCache) {
        return new GetFileInfo(from, callback, path, isFromCache);
    }

    public static McsOperation deleteMulti(Object from, FileCallback callback, String[] array) {

        return null;
    }

}
