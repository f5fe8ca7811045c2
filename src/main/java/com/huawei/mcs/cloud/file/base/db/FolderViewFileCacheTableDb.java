/*
 * Caches the file entries shown in a folder view in the per-user table HiCloudSdkFileCache, with
 * one row per file keyed by contentID and grouped under its parentCatalogID. Writes turn a
 * FolderViewFileCacheModel into ContentValues and pass them to UserDBUtils, and reads turn each
 * cursor row back into a model through cursorToModel, so both directions must keep the same column
 * names. insertOrUpdate first checks isExists on contentID, then calls update or insert. Folder
 * listings filter on parentCatalogID, with a chosen sort order and, in queryByIndex, an offset and
 * count. Failures are logged and become -1, 0, null or an empty list instead of being thrown.
 */
package com.huawei.mcs.cloud.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存相关的数据库表
 * 表名 HiCloudSdkFileCache
 */
public class FolderViewFileCacheTableDb {

    /**
     * Log tag passed to each Logger.e call in this class.
     */
    private final static String TAG = "folderViewFileCacheTableDb";

    /**
     * 插入数据到folderViewFileCache数据库
     */
    public static long insert(Context context,
                                     FolderViewFileCacheModel folderViewFileCacheModel) {
        // A null model gives -1, which differs from the 0 returned when no account is set or the
        // write fails.
        if (folderViewFileCacheModel == null) {
            return -1;
        }

        try {
            // 仅在已设置用户账号时写入
            if (McsConfig.get("user_account") != null) {
                // Every field is written, null or not, unlike update, which skips empty text
                // fields.
                ContentValues values = new ContentValues();
                values.put("contentID", folderViewFileCacheModel.contentID);
                values.put("parentCatalogID", folderViewFileCacheModel.parentCatalogID);
                values.put("contentName", folderViewFileCacheModel.contentName);
                values.put("contentSort", folderViewFileCacheModel.contentSort);
                values.put("contentSize", folderViewFileCacheModel.contentSize);
                values.put("contentType", folderViewFileCacheModel.contentType);
                values.put("thumbnailURL", folderViewFileCacheModel.thumbnailURL);
                // The large thumbnail URL is stored in the column Reserver1, and cursorToModel
                // reads it back from the same column, so a rename must change both places.
                values.put("Reserver1", folderViewFileCacheModel.bigthumbnailURL);
                values.put("updateTime", folderViewFileCacheModel.updateTime);
                values.put("uploadTime", folderViewFileCacheModel.uploadTime);
                values.put("digest", folderViewFileCacheModel.digest);
                values.put("fileEtag", folderViewFileCacheModel.fileEtag);
                values.put("fileVersion", folderViewFileCacheModel.fileVersion);
                values.put("remoteFullpath", folderViewFileCacheModel.remoteFullpath);

                // The value from UserDBUtils.insert is returned unchanged.
                return UserDBUtils.insert(context, "HiCloudSdkFileCache", values);
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
        }

        // Reached both when user_account is unset and after a logged exception, so callers cannot
        // tell these two cases apart.
        return 0;
    }

    /**
     * Upserts by contentID and returns either update's row count or insert's result, widened to
     * long; a null model gives -1, and an unset account or an exception gives 0.
     */
    public static long insertOrUpdate(Context context,
                                             FolderViewFileCacheModel folderViewFileCacheModel){
        if (folderViewFileCacheModel == null) {
            return -1;
        }

        try {
            // 仅在已设置用户账号时写入
            if (McsConfig.get("user_account") != null) {
                // The existence check and the write are separate database calls; a null or empty
                // contentID makes isExists return false, so such a model is always inserted.
                if(isExists(context,folderViewFileCacheModel.contentID)){
                    return update(context,folderViewFileCacheModel);
                }else {
                    return insert(context,folderViewFileCacheModel);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
        }
        return 0;
    }

    /**
     * deleteSingleFolderViewFileCache 删除单个文件信息
     *
     * @param contentID 文件ID
     * @return int 删除结果 或者 -1
     */
    public static int deleteSingle(Context context, String contentID) {
        // A null id gives -1, the same value as a failed delete.
        if (contentID == null) {
            return -1;
        }
        // 在数据中删除对应的条目
        try {
            // Removes only the row whose contentID equals the argument and returns the count
            // reported by UserDBUtils.delete.
            return UserDBUtils.delete(context,
                    "HiCloudSdkFileCache",
                    "contentID =?",
                    new String[] { contentID });
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.",
                    e);
            return -1;
        }
    }

    /**
     * deleteBatch 删除多个文件
     */
    public static void deleteBatch(Context context, List<FolderViewFileCacheModel> list){
        // A null list is ignored; otherwise each model is deleted through its own deleteSingle
        // call, and the per-item results are discarded.
        if (list == null) {
            return;
        }

        for(FolderViewFileCacheModel cacheModel: list){
            deleteSingle(context, cacheModel.contentID);
        }
    }

    /**
     * deleteFolderViewFileCache 删除某个文件夹下的所有文件信息
     */
    public static int delete(Context context, String contentID) {
        // The argument is matched against parentCatalogID, not contentID, so this clears the
        // cached children of a folder and leaves the folder's own row in place.
        if (contentID == null) {
            return -1;
        }
        // 在数据中删除对应的条目
        try {
            return UserDBUtils.delete(context,
                    "HiCloudSdkFileCache",
                    "parentCatalogID =?",
                    new String[] { contentID });
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.",
                    e);
            return -1;
        }
    }

    /**
     * 删除全部记录
     */
    public static int deleteAll(Context context) {
        try {
            // A null selection with null arguments matches every row, so the whole table is
            // emptied.
            return UserDBUtils.delete(context,
                    "HiCloudSdkFileCache",
                    null, null);
        } catch (Exception e) {
            Logger.e(TAG, "deleteAllFolderViewFileCache delete Exception.", e);
            return -1;
        }
    }

    /**
     * updateFolderViewFileCache 更新某个文件信息
     */
    public static int update(Context context,
                                    FolderViewFileCacheModel folderViewFileCacheModel) {
        // A null model gives -1, the same value as a failed update.
        if (folderViewFileCacheModel == null) {
            return -1;
        }

        try {
            ContentValues values = new ContentValues();

            // TextUtils.isEmpty treats both null and "" as empty, so text fields left blank in the
            // model keep their stored values, which makes this a partial update.
            if (!TextUtils.isEmpty(folderViewFileCacheModel.contentID)) {
                values.put("contentID", folderViewFileCacheModel.contentID);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.parentCatalogID)) {
                values.put("parentCatalogID", folderViewFileCacheModel.parentCatalogID);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.contentName)) {
                values.put("contentName", folderViewFileCacheModel.contentName);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.contentSort)) {
                values.put("contentSort", folderViewFileCacheModel.contentSort);
            }
            // Size and type are written unconditionally, so a model that leaves them at their
            // defaults overwrites the stored values.
            values.put("contentSize", folderViewFileCacheModel.contentSize);
            values.put("contentType", folderViewFileCacheModel.contentType);
            if (!TextUtils.isEmpty(folderViewFileCacheModel.thumbnailURL)) {
                values.put("thumbnailURL", folderViewFileCacheModel.thumbnailURL);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.bigthumbnailURL)) {
                values.put("Reserver1", folderViewFileCacheModel.bigthumbnailURL);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.updateTime)) {
                values.put("updateTime", folderViewFileCacheModel.updateTime);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.uploadTime)) {
                values.put("uploadTime", folderViewFileCacheModel.uploadTime);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.digest)) {
                values.put("digest", folderViewFileCacheModel.digest);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.fileEtag)) {
                values.put("fileEtag", folderViewFileCacheModel.fileEtag);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.fileVersion)) {
                values.put("fileVersion", folderViewFileCacheModel.fileVersion);
            }
            if (!TextUtils.isEmpty(folderViewFileCacheModel.remoteFullpath)) {
                values.put("remoteFullpath", folderViewFileCacheModel.remoteFullpath);
            }

            // Rows are matched on the model's contentID, and the row count from UserDBUtils.update
            // is returned.
            return UserDBUtils.update(context,
                    "HiCloudSdkFileCache",
                    values,
                    "contentID =?",
                    new String[] { folderViewFileCacheModel.contentID });

        } catch (Exception e) {
            Logger.e(TAG, "updateFolderViewFileCache update Exception.", e);
            return -1;
        }
    }

    /**
     * querySingleFolderViewFileCache 查询单个文件信息
     */
    public static FolderViewFileCacheModel queryByContentId(Context context,
                                                            String contentID) {
        FolderViewFileCacheModel folderViewFileCacheModel = null;
        Cursor cursor = null;
        // A null id gives null, the same as finding no row.
        if (contentID == null) {
            return null;
        }
        try {
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFileCache",
                    null,
                    "contentID =?",
                    new String[] { contentID }, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // Every matching row is converted and the last one wins, so if several rows share
                // a contentID, the final row the cursor returns is the result.
                while (!cursor.isAfterLast()) {
                    folderViewFileCacheModel = cursorToModel(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return folderViewFileCacheModel;
    }

    /**
     * queryByRemotePath 通过文件的远程绝对路径查询对应的条目信息，获取
     *
     * @param remotePath 远程路径
     */
    public static FolderViewFileCacheModel queryByRemotePath(Context context,
                                                             String remotePath) {
        if (remotePath == null) {
            return null;
        }

        // This empty model is returned only if rows are found; an empty result or an exception
        // returns null instead.
        FolderViewFileCacheModel fileCacheModel = new FolderViewFileCacheModel();
        Cursor cursor = null;
        // 通过远程路径获取文件信息
        try {
            // 在DB中查询
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFileCache", null,
                    "upper(remoteFullpath) = upper(?)", new String[] { remotePath },
                    null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // As in queryByContentId, the last matching row replaces any earlier ones.
                while (!cursor.isAfterLast()) {
                    fileCacheModel = cursorToModel(cursor);
                    cursor.moveToNext();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByTypeFolderViewFileCache query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileCacheModel;
    }

    /**
     * 查询指定目录下offset和count下所有的catalog信息
     * */
    public static List<FolderViewFileCacheModel> queryByIndex(Context context,
                                                              String contentId,
                                                              int offset,
                                                              int count,
                                                              FileNode.Order order){
        // Bad arguments give null, while a valid folder with no cached entries gives an empty
        // list.
        if(context == null || offset < 0 || count < 0 || contentId == null){
            return null;
        }
        List<FolderViewFileCacheModel> fileCacheModelList = new ArrayList<FolderViewFileCacheModel>();
        // Ascending contentSort is the default, used for a null order and for any Order value not
        // listed below.
        String order_param = "contentSort asc ";
        if (order != null) {
            switch (order) {
                case name_revers:
                    order_param = "contentSort desc ";
                    break;
                case updatedate:
                    // 更新时间升序
                    order_param = "updateTime asc ";
                    break;
                case updatedate_revers:
                    // 更新时间降序
                    order_param = "updateTime desc ";
                    break;
                case createdate:
                    // 创建时间升序
                    order_param = "uploadTime asc ";
                    break;
                case createdate_revers:
                    // 创建时间降序
                    order_param = "uploadTime desc ";
                    break;
                default:
                    order_param = "contentSort asc ";
                    break;
            }
        }
        Cursor cursor = null;
        // The paging clause rides on the orderBy string, which is why each order string ends in a
        // space; for example, offset 20 and count 10 give "contentSort asc limit 20 , 10", which
        // skips 20 rows and returns at most 10, and a count of 0 returns none.
        order_param += "limit " + offset + " , " + count;
        try {
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFileCache",
                    null,
                    "parentCatalogID =?",
                    new String[] { contentId }, null, null, order_param);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Rows are added in query order, so the list keeps the requested sort.
                    fileCacheModelList.add(cursorToModel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On an exception, the rows read so far are still returned, so the list may be
            // partial.
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileCacheModelList;
    }

    /**
     * 查询指定目录下所有的文件信息
     * */
    public static List<FolderViewFileCacheModel> queryAllFileModel(Context context,
                                                                   String contentId,
                                                                   FileNode.Order order){
        // Same filter and ordering as queryByIndex but with no limit and no argument checks; an
        // exception leaves an empty or partial list.
        List<FolderViewFileCacheModel> fileCacheModelList = new ArrayList<>();
        String order_param = "contentSort asc ";

        if (order != null) {
            switch (order) {
                case name_revers:
                    order_param = "contentSort desc ";
                    break;
                case updatedate:
                    // 更新时间升序
                    order_param = "updateTime asc ";
                    break;
                case updatedate_revers:
                    // 更新时间降序
                    order_param = "updateTime desc ";
                    break;
                case createdate:
                    // 创建时间升序
                    order_param = "uploadTime asc ";
                    break;
                case createdate_revers:
                    // 创建时间降序
                    order_param = "uploadTime desc ";
                    break;
                default:
                    order_param = "contentSort asc ";
                    break;
            }
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFileCache",
                    null,
                    "parentCatalogID =?",
                    new String[] { contentId }, null, null, order_param);

            // A null or empty cursor leaves the list empty rather than null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    fileCacheModelList.add(cursorToModel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileCacheModelList;
    }

    /**
     * isExists 是否存在
     */
    private static boolean isExists(Context context, String contentId) {
        // A null or empty id counts as absent, so insertOrUpdate falls through to insert.
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFileCache",
                    null,
                    "contentID =?",
                    new String[] { contentId }, null, null, null);

            // Only the row count is checked, and no row data is read.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                return true;
            }
        } catch (Exception e) {
            // A failed query is logged and reported as absent, which makes insertOrUpdate attempt
            // an insert.
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Reads the cursor's current row by column name without moving it, so the query must select
     * every column; the queries here pass a null projection for that reason.
     */
    private static FolderViewFileCacheModel cursorToModel(Cursor cursor) {
        FolderViewFileCacheModel file = new FolderViewFileCacheModel();
        file.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
        file.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        file.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
        file.contentSort = cursor.getString(cursor.getColumnIndex("contentSort"));
        // Size and type are read as int, matching how update and insert pass them.
        file.contentSize = cursor.getInt(cursor.getColumnIndex("contentSize"));
        file.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
        file.thumbnailURL = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
        // Reads back the large thumbnail URL that insert and update store in the Reserver1 column.
        file.bigthumbnailURL = cursor.getString(cursor.getColumnIndex("Reserver1"));
        file.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        file.uploadTime = cursor.getString(cursor.getColumnIndex("uploadTime"));
        file.digest = cursor.getString(cursor.getColumnIndex("digest"));
        file.fileEtag = cursor.getString(cursor.getColumnIndex("fileEtag"));
        file.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
        file.remoteFullpath = cursor.getString(cursor.getColumnIndex("remoteFullpath"));
        return file;
    }

    /**
     * 查询指定目录下的对象数目
     */
    public static int totalNumOfCatalog(Context context, String contentId) {
        Cursor cursor = null;
        int totalCount = 0;
        try {
            // Raw count(*) query over the same parentCatalogID filter that the folder listings
            // use, so it gives the total size of the listing that queryByIndex pages through.
            String sql = "select count(*) from HiCloudSdkFileCache where parentCatalogID = ? ";
            cursor = UserDBUtils.query(context, sql, new String[] { contentId });
            // moveToFirst returns false on an empty cursor, so totalCount stays 0 in that case,
            // and also when an exception is logged.
            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }
        return totalCount;
    }

    /**
     * Null-safe close, so it can run in finally even when the query itself threw before a cursor
     * was assigned.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
