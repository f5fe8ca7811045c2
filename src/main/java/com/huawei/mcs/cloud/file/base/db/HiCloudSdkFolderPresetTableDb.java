/*
 * Stores preset folders in the HiCloudSdkFolderPreset table, where each row ties a PresetID to a
 * folder's CatalogInfo. It can later look up a folder's CatalogID again by that PresetID. Both
 * methods go through UserDBUtils and catch their own exceptions.
 */
package com.huawei.mcs.cloud.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.tep.utils.Logger;

/**
 * 预置目录表操作类
 *
 */
public class HiCloudSdkFolderPresetTableDb {
    private static final String TAG = "HiCloudSdkFolderPresetDb";

    /**
     * 插入数据
     *
     * @param dirInfo 目录信息
     * @return 插入的行号
     */
    public static long insertFolderPreset(Context context, CatalogInfo dirInfo, String presetID) {
        // Returns -1 for a null dirInfo, 0 when there is no "user_account" config value or the
        // insert throws, and otherwise the result of UserDBUtils.insert. presetID is stored as
        // given, even when it is null.
        long ret = 0;

        if (dirInfo == null) {
            return -1;
        }

        try {
            if (McsConfig.get("user_account") == null) {
                return ret;
            }

            ContentValues cv = new ContentValues();
            cv.put("CatalogID", dirInfo.catalogID);
            cv.put("CatalogLevel", dirInfo.catalogLevel);
            cv.put("CatalogName", dirInfo.catalogName);
            cv.put("CatalogType", dirInfo.catalogType);
            cv.put("ParentCatalogID", dirInfo.parentCatalogID);
            cv.put("PresetID", presetID);
            // The SysFlag column takes the isFixedDir value from the catalog info.
            cv.put("SysFlag", dirInfo.isFixedDir);

            ret = UserDBUtils.insert(context, "HiCloudSdkFolderPreset", cv);
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderPreset insert Exception.", e);
            return 0;
        }
        return ret;
    }

    /**
     * 通过PresetID 去获得所需要的catalogId
     *
     * @param context
     * @param presetId
     * @return
     */
    public static String queryCatalogIdByPresetId(Context context, String presetId) {

        // Only the CatalogID column is read, and the first matching row wins. The result is null
        // for a null presetId, when nothing matches or when the query fails.
        if (presetId == null) {
            return null;
        }

        Cursor cursor = null;
        String catalogID = null;

        String table = "HiCloudSdkFolderPreset";
        String[] columns = new String[]{"CatalogID"};
        String selection = "PresetID = ?";
        String[] selectionArgs = {presetId};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                catalogID = cursor.getString(cursor.getColumnIndex("CatalogID"));
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryCatalogIdByPresetId query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return catalogID;
    }
}
