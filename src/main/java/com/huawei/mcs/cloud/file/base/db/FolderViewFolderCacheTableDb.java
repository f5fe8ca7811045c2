/*
 * Reads and writes rows of the HiCloudSdkFolderCache table and converts between those rows and
 * FolderViewFolderCacheModel objects. Each row holds one cached folder, keyed by catalogID and
 * linked to its parent by parentCatalogID. Every call goes through UserDBUtils with the caller's
 * Context, and failures are caught, logged and turned into a sentinel return: -1, 0, null or an
 * empty list. insert and insertOrUpdate write nothing unless McsConfig holds a "user_account"
 * value. The parentCatalogID link drives the tree operations: child listings, child counts and the
 * recursive deleteAllByCatalogId, which walks down through queryByParentCatalogId and also clears
 * each folder's entries in FolderViewFileCacheTableDb.
 */
package com.huawei.mcs.cloud.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderViewFolderCacheTableDb {
    public static final String TAG = "FolderViewFolderCacheTableDb";

    /**
     * Writes every model field, nulls included, as a new row without checking whether the
     * catalogID is already stored. It returns -1 for a null model, 0 when no account is configured
     * or the insert throws, and otherwise the value from UserDBUtils.insert.
     */
    public static long insert(Context context, FolderViewFolderCacheModel model) {
        long ret = 0;

        if (model == null) {
            return -1;
        }
        try {
            // The account check runs before any values are built, so with no "user_account" value
            // nothing is written and the result is 0 rather than -1.
            if (McsConfig.get("user_account") == null) {
                return ret;
            }

            ContentValues cv = new ContentValues();
            cv.put("catalogID", model.catalogID);
            cv.put("parentCatalogID", model.parentCatalogID);
            cv.put("sysFlag", model.sysFlag);
            cv.put("catalogName", model.catalogName);
            cv.put("catalogSort", model.catalogSort);
            cv.put("catalogType", model.catalogType);
            cv.put("updateTime", model.updateTime);
            cv.put("createTime", model.createTime);
            cv.put("catalogLevel", model.catalogLevel);

            cv.put("dirEtag", model.dirEtag);
            cv.put("syncToken", model.syncToken);
            cv.put("localUpdateTime", model.localUpdateTime);
            cv.put("dirEtagOld", model.dirEtagOld);
            cv.put("remoteFullpath", model.remoteFullpath);

            ret = UserDBUtils.insert(context, "HiCloudSdkFolderCache", cv);
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFolderCache insert Exception.", e);
            return 0;
        }
        return ret;
    }

    /**
     * 插入或者更新，查询Model数据库里是否存在，存在则更新本地数据库，不存在则插入本地数据库
     *
     * @param model
     * @return
     */
    public static long insertOrUpdate(Context context, FolderViewFolderCacheModel model) {
        // A null model gives -1, and a missing account or an exception gives 0. Otherwise the int
        // result of update is widened to long, or the result of insert is passed through.
        if (model == null) {
            return -1;
        }

        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }

            boolean isExist;
            // isExists answers true when its own query throws, so a read failure sends the model
            // down the update path, and an SQL update cannot create a missing row. An empty or
            // null catalogID answers false and leads to an insert.
            isExist = isExists(context, model.catalogID);
            if (isExist) {
                return update(context, model);
            } else {
                return insert(context, model);
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFolderCache insert Exception.", e);
            return 0;
        }
    }

    /**
     * Removes only the row whose catalogID matches. Child folders and file-cache entries stay in
     * place, unlike with deleteAllByCatalogId.
     */
    public static int deleteByCatalogId(Context context, String catalogID) {
        int ret = -1;

        if (catalogID == null) {
            return ret;
        }

        String selectClause = "catalogID =?";
        String[] args = {catalogID};

        try {
            ret = UserDBUtils.delete(context, "HiCloudSdkFolderCache", selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return ret;
    }

    /**
     * Depth-first removal of a folder subtree. For example, deleting A with child B and grandchild
     * C removes the files of A, the files of B, the files of C, row C, row B and finally row A.
     */
    public static int deleteAllByCatalogId(Context context, String catalogID) {
        int ret = -1;

        if (catalogID == null) {
            return ret;
        }

        try {
            // Files stored under this folder id are removed through FolderViewFileCacheTableDb
            // before any folder rows are touched.
            FolderViewFileCacheTableDb.delete(context, catalogID);
            // queryByParentCatalogId returns every direct child with no row limit, so each child
            // gets its own recursive call. Here the list can be null only when the Context is
            // null.
            List<FolderViewFolderCacheModel> list = FolderViewFolderCacheTableDb.queryByParentCatalogId(context, catalogID);
            if (list != null) {
                for (FolderViewFolderCacheModel model : list) {
                    // Children with a null id are skipped, since the recursive call would return
                    // at once on null anyway.
                    if (model.catalogID != null) {
                        FolderViewFolderCacheTableDb.deleteAllByCatalogId(context, model.catalogID);
                    }
                }
            }

            // The folder's own row goes last, after all of its descendants have been handled.
            deleteByCatalogId(context, catalogID);
        } catch (Exception e) {
            // Each recursive call has its own catch, so a failure inside one child's subtree ends
            // only that subtree, and the loop above moves on to the next sibling.
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return ret;
    }

    /**
     * One SQL delete removes only the direct children of the given parent. Grandchildren and
     * file-cache entries are not touched.
     */
    public static int deleteByParentCID(Context context, String parentCatalogID) {
        int ret = -1;

        if (parentCatalogID == null) {
            return ret;
        }

        String selectClause = "parentCatalogID =?";
        String[] args = {parentCatalogID};

        try {
            ret = UserDBUtils.delete(context, "HiCloudSdkFolderCache", selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return ret;
    }

    /**
     * Each listed folder is removed with its whole subtree. A null list is ignored, and an entry
     * with a null catalogID is stopped by the null check in deleteAllByCatalogId.
     */
    public static void deleteBatch(Context context, List<FolderViewFolderCacheModel> data) {
        if (null == data) {
            return;
        }

        Iterator<FolderViewFolderCacheModel> it = data.iterator();
        while (it.hasNext()) {
            FolderViewFolderCacheModel catalog = it.next();
            deleteAllByCatalogId(context, catalog.catalogID);
        }

    }

    /**
     * The int flag is bound as a string argument, so sysFlag 1 becomes the bound value "1".
     */
    public static int deleteBySysFlag(Context context, int sysFlag) {
        int ret = -1;

        String selectClause = "sysFlag =?";
        String[] args = {String.valueOf(sysFlag)};

        try {
            ret = UserDBUtils.delete(context, "HiCloudSdkFolderCache", selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return ret;
    }

    /**
     * Partial update keyed by catalogID. A string field is written only when it is non-empty, so a
     * null or "" in the model leaves the stored column unchanged. The int fields sysFlag,
     * catalogType and catalogLevel are always written.
     */
    public static int update(Context context, FolderViewFolderCacheModel model) {
        int ret = -1;

        if (model == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();

            if (!TextUtils.isEmpty(model.catalogID)) {
                cv.put("catalogID", model.catalogID);
            }

            if (!TextUtils.isEmpty(model.parentCatalogID)) {
                cv.put("parentCatalogID", model.parentCatalogID);
            }

            // An int has no empty state to test for, so the model's sysFlag always overwrites the
            // stored value, even when the caller never set it.
            cv.put("sysFlag", model.sysFlag);

            if (!TextUtils.isEmpty(model.catalogName)) {
                cv.put("catalogName", model.catalogName);
            }

            if (!TextUtils.isEmpty(model.catalogSort)) {
                cv.put("catalogSort", model.catalogSort);
            }

            cv.put("catalogType", model.catalogType);

            if (!TextUtils.isEmpty(model.updateTime)) {
                cv.put("updateTime", model.updateTime);
            }

            if (!TextUtils.isEmpty(model.createTime)) {
                cv.put("createTime", model.createTime);
            }

            cv.put("catalogLevel", model.catalogLevel);

            if (!TextUtils.isEmpty(model.dirEtag)) {
                cv.put("dirEtag", model.dirEtag);
            }

            if (!TextUtils.isEmpty(model.syncToken)) {
                cv.put("syncToken", model.syncToken);
            }

            if (!TextUtils.isEmpty(model.localUpdateTime)) {
                cv.put("localUpdateTime", model.localUpdateTime);
            }

            if (!TextUtils.isEmpty(model.dirEtagOld)) {
                cv.put("dirEtagOld", model.dirEtagOld);
            }

            if (!TextUtils.isEmpty(model.remoteFullpath)) {
                cv.put("remoteFullpath", model.remoteFullpath);
            }

            // The row is matched by the same catalogID that may be written above, so this method
            // never changes a row's key.
            String selectClause = "catalogID =?";
            String[] args = null;
            args = new String[]{model.catalogID};
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "updateFolderViewFolderCache update Exception.", e);
        }

        return ret;
    }

    /**
     * Sets localUpdateTime on one folder and writes catalogID back with its own value, which
     * leaves the key unchanged. Returns -1 for a null argument or an exception.
     */
    public static int updateLocalUpdateTime(Context context, String catalogId, String localUpdateTime) {
        int ret = -1;

        if (localUpdateTime == null || catalogId == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("catalogID", catalogId);
            cv.put("localUpdateTime", localUpdateTime);

            String selectClause = "catalogID =?";
            String[] args = {catalogId};
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }

        return ret;
    }

    /**
     * Same pattern as updateLocalUpdateTime, but it stores the syncToken of a single folder.
     */
    public static int updateSyncToken(Context context, String catalogId, String syncToken) {
        int ret = -1;

        if (syncToken == null || catalogId == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("catalogID", catalogId);
            cv.put("syncToken", syncToken);

            String selectClause = "catalogID =?";
            String[] args = {catalogId};
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }

        return ret;
    }

    /**
     * Same pattern again, storing the folder's remote full path, which queryByRemoteFilePath later
     * matches against.
     */
    public static int updateRemotePath(Context context, String catalogId, String path) {
        int ret = -1;

        if (path == null || catalogId == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("catalogID", catalogId);
            cv.put("remoteFullpath", path);

            String selectClause = "catalogID =?";
            String[] args = {catalogId};
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, selectClause, args);
        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }

        return ret;
    }

    /**
     * A null where clause with null arguments makes the update apply to every row in the table.
     */
    public static int updateAllSyncToken(Context context, String syncToken) {
        int ret = -1;

        if (syncToken == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("syncToken", syncToken);
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "updateAllSyncToken update Exception.", e);
        }

        return ret;
    }

    /**
     * Also table-wide: every folder's localUpdateTime takes the given value.
     */
    public static int updateAllLocalUpdateTime(Context context, String localUpdateTime) {
        int ret = -1;

        if (localUpdateTime == null) {
            return ret;
        }

        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("localUpdateTime", localUpdateTime);
            ret = UserDBUtils.update(context, "HiCloudSdkFolderCache", cv, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }

        return ret;
    }

    /**
     * Sets syncToken and localUpdateTime to "0" on every row. The rows and all their other columns
     * are kept.
     */
    public static void initFolderCacheTable(Context context) {
        if (context == null) {
            Logger.e(TAG, "initFolderCacheTable context is null");
            return;
        }

        // The two updates run separately, so if the second one fails, the tokens are already reset
        // while the times stay unchanged. Each call logs its own failure and returns -1.
        FolderViewFolderCacheTableDb.updateAllSyncToken(context, "0");
        FolderViewFolderCacheTableDb.updateAllLocalUpdateTime(context, "0");
    }

    /**
     * @param context
     * @param catalogID
     * @return FolderViewFolderCacheModel 根据查询条件返回单独的model
     */
    public static FolderViewFolderCacheModel queryByCatalogId(Context context, String catalogID) {
        // Returns null when the context or id is missing, no row matches or the query throws. If
        // several rows match, only the first row from the cursor is used.
        FolderViewFolderCacheModel fsFile = null;

        if (context == null) {
            return fsFile;
        }

        if (TextUtils.isEmpty(catalogID)) {
            return fsFile;
        }

        Cursor cursor = null;

        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        String selection = "catalogID =?";
        String[] selectionArgs = {catalogID};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fsFile = cursorToFolderViewFolderCache(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fsFile;
    }

    /**
     * @param context
     * @param path
     * @return FolderViewFolderCacheModel 根据查询条件返回单独的model
     */
    public static FolderViewFolderCacheModel queryByRemoteFilePath(Context context, String path) {
        FolderViewFolderCacheModel fsFile = null;

        if (context == null) {
            return fsFile;
        }

        if (TextUtils.isEmpty(path)) {
            return fsFile;
        }

        Cursor cursor = null;

        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        // Both sides go through upper(), so the match ignores letter case: a stored "/Photos/Trip"
        // is found by "/PHOTOS/TRIP".
        String selection = "upper(remoteFullpath) = upper(?)";
        String[] selectionArgs = {path};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String limit = null;
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fsFile = cursorToFolderViewFolderCache(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fsFile;
    }

    /**
     * @param context
     * @param catalogID
     * @return List 返回：根据CatalogID查询所有子目录信息列表
     */
    public static List<FolderViewFolderCacheModel> queryByParentCatalogId(Context context, String catalogID) {
        // Passing 0 for both index and count skips the limit branch in queryByIndex, so every
        // child is returned, sorted by sysFlag ascending and then catalogName.
        return queryByIndex(context, catalogID, 0, 0);
    }

    /**
     * Existence check used by insertOrUpdate. Only the number of matching rows matters here, never
     * their contents.
     */
    private static boolean isExists(Context context, String catalogID) {
        if (TextUtils.isEmpty(catalogID)) {
            return false;
        }

        Cursor cursor = null;

        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        String selection = "catalogID =?";
        String[] selectionArgs = {catalogID};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
            // a failed query is treated as an existing record
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * @param context
     * @param index
     * @param count
     * @return List 根据查询条件返回多条model列表，指定的偏移和排序
     */
    public static List<FolderViewFolderCacheModel> queryByIndex(Context context, String catalogID, int index, int count) {
        // Returns null for a null context or id, or for a negative index or count. Returns an
        // empty list when nothing matches or the query throws.
        if (null == context || null == catalogID || index < 0 || count < 0) {
            Logger.e(TAG, "context or parentCatalogID == null");
            return null;
        }

        List<FolderViewFolderCacheModel> fileList = new ArrayList<FolderViewFolderCacheModel>();

        Cursor cursor = null;
        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        String selection = "parentCatalogID =?";
        String[] selectionArgs = {catalogID};
        String groupBy = null;
        String having = null;

        String orderBy = null;
        // The limit rides inside the ORDER BY string, because the query call used here takes no
        // separate limit argument. Index 20 with count 10 gives "sysFlag asc, catalogName asc
        // limit 10 offset 20", which is rows 21 to 30. A count of 0 or 1 takes the else branch and
        // returns all rows.
        if (index >= 0 && count > 1) {
            orderBy = "sysFlag asc, catalogName asc " + "limit " + count + " " + "offset " + index;
        } else {
            orderBy = "sysFlag asc, catalogName asc";
        }

        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each row is converted in cursor order until the cursor passes the last row, so
                // the list keeps the SQL ordering.
                while (!cursor.isAfterLast()) {
                    FolderViewFolderCacheModel fsFile = cursorToFolderViewFolderCache(cursor);
                    fileList.add(fsFile);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fileList;
    }

    /**
     * @param context
     * @param catalogID
     * @param index
     * @param count
     * @param order
     * @return List 根据查询条件返回多条model列表，指定的偏移、数量和排序
     */
    public static List<FolderViewFolderCacheModel> queryByIndex(Context context, String catalogID, int index, int count, FileNode.Order order) {
        // Unlike the four-argument form, this one needs a positive count, and it sorts sysFlag
        // descending, so folders with the higher flag come first.
        if (null == context || null == catalogID || index < 0 || count <= 0) {
            Logger.e(TAG, "queryByIndex, context or parentCatalogID == null");
            return null;
        }
        List<FolderViewFolderCacheModel> fileList = new ArrayList<FolderViewFolderCacheModel>();

        Cursor cursor = null;
        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        String selection = "parentCatalogID =?";
        String[] selectionArgs = {catalogID};
        String groupBy = null;
        String having = null;
        String orderBy = "sysFlag desc, ";
        if (order != null) {
            // Any Order value not listed here falls to the default of catalogName ascending, as
            // does a null order.
            switch (order) {
                case name_revers:
                    orderBy += "catalogName desc ";
                    break;
                case createdate:
                    orderBy += "createTime asc ";
                    break;
                case createdate_revers:
                    orderBy += "createTime desc ";
                    break;
                case updatedate:
                    orderBy += "updateTime asc ";
                    break;
                case updatedate_revers:
                    orderBy += "updateTime desc ";
                    break;
                default:
                    orderBy += "catalogName asc ";
                    break;
            }
        } else {
            orderBy += "catalogName asc ";
        }
        // SQLite reads "limit a, b" as offset a and row count b, so index 20 with count 10 skips
        // 20 rows and returns up to 10.
        orderBy += "limit " + index + " " + ", " + count;
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FolderViewFolderCacheModel fsFile = cursorToFolderViewFolderCache(cursor);
                    fileList.add(fsFile);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByIndex query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileList;
    }

    /**
     * @param context
     * @param parentCatalogId
     * @return List 返回：根据CatalogID查询所有子目录信息列表
     */
    public static List<FolderViewFolderCacheModel> queryAllFolderModel(Context context, String parentCatalogId, FileNode.Order order) {
        // Same ordering as the five-argument queryByIndex, but with no limit, so every direct
        // child is returned. When nothing matches or the query fails, the result is an empty list,
        // not null.
        List<FolderViewFolderCacheModel> modelList = new ArrayList<FolderViewFolderCacheModel>();

        Cursor cursor = null;

        String table = "HiCloudSdkFolderCache";
        String[] columns = null;
        String selection = "parentCatalogID =?";
        String[] selectionArgs = {parentCatalogId};
        String groupBy = null;
        String having = null;
        String orderBy = "sysFlag desc, ";
        if (order != null) {
            switch (order) {
                case name_revers:
                    orderBy += "catalogName desc ";
                    break;
                case createdate:
                    orderBy += "createTime asc ";
                    break;
                case createdate_revers:
                    orderBy += "createTime desc ";
                    break;
                case updatedate:
                    orderBy += "updateTime asc ";
                    break;
                case updatedate_revers:
                    orderBy += "updateTime desc ";
                    break;
                default:
                    orderBy += "catalogName asc ";
                    break;
            }
        } else {
            orderBy += "catalogName asc ";
        }
        try {
            cursor = UserDBUtils.query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FolderViewFolderCacheModel fsFile = cursorToFolderViewFolderCache(cursor);
                    modelList.add(fsFile);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderModel query Exception.", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return modelList;
    }

    /**
     * @param cursor
     * @return FolderViewFolderCacheModel 根据查询的cursor转换为FolderViewFolderCacheModel
     */
    private static FolderViewFolderCacheModel cursorToFolderViewFolderCache(Cursor cursor) {
        // Copies the current cursor row into a new model without moving the cursor. Every caller
        // queries with null columns, so all the columns read here are present.
        FolderViewFolderCacheModel model = new FolderViewFolderCacheModel();
        model.catalogID = cursor.getString(cursor.getColumnIndex("catalogID"));
        model.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        model.sysFlag = cursor.getInt(cursor.getColumnIndex("sysFlag"));
        model.catalogName = cursor.getString(cursor.getColumnIndex("catalogName"));
        model.catalogSort = cursor.getString(cursor.getColumnIndex("catalogSort"));
        model.catalogType = cursor.getInt(cursor.getColumnIndex("catalogType"));
        model.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        model.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        model.catalogLevel = cursor.getInt(cursor.getColumnIndex("catalogLevel"));

        model.dirEtag = cursor.getString(cursor.getColumnIndex("dirEtag"));
        model.syncToken = cursor.getString(cursor.getColumnIndex("syncToken"));
        model.localUpdateTime = cursor.getString(cursor.getColumnIndex("localUpdateTime"));
        model.dirEtagOld = cursor.getString(cursor.getColumnIndex("dirEtagOld"));
        model.remoteFullpath = cursor.getString(cursor.getColumnIndex("remoteFullpath"));
        return model;
    }

    /**
     * Counts the direct child folders of catalogId with a raw SQL count. Returns 0 when the cursor
     * has no row or the query throws.
     */
    public static int totalNumOfCatalog(Context context, String catalogId) {
        int num = 0;
        String[] param = new String[]{catalogId};
        String sql = "select count(*) from HiCloudSdkFolderCache where parentCatalogID = ? ";
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, sql, param);
            if (null != cursor && cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }

        return num;
    }

    /**
     * Null-tolerant close, used by the finally block of totalNumOfCatalog.
     */
    private static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

}
