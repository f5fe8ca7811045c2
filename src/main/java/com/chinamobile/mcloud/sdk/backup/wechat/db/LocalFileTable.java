/*
 * Stores and queries one SQLite row per local file (root catalog id, path, modify time, digest,
 * upload state, status and type) so that later scans can tell which files still need uploading.
 * Inserts, updates and deletes go straight to the database from BaseTable, keyed by path, by root
 * catalog id or by state/type. Reads go through the two cursor converters, which replace
 * out-of-range stored timestamps with the current time. The FileState and Column interfaces hold
 * the shared state codes and column names that every query builds on.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.wechat.bean.FileBase;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.huawei.mcs.api.patch.utils.MD5;
import com.huawei.tep.utils.FileInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFileTable extends BaseTable {

    private static final String TAG = LocalFileTable.class.getSimpleName();

    public static final String TABLE_NAME = "local_file";

    /**
     * Path has no unique constraint, so inserting the same path twice yields two rows. Path-only
     * lookups then return whichever row the cursor yields first, and path-keyed updates and
     * deletes hit every copy. State, status and type default to 0 when an insert omits them.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + "(" +
            Column._ID + " INTEGER primary key autoincrement," +
            Column.ROOT_CATALOG_ID + " text," +
            Column.PATH + " text," +
            Column.LAST_MODIFY_TIME + " integer," +
            Column.FILE_STATE + " integer default 0," +
            Column.FILE_STATUS + " integer default 0," +
            Column.FILE_TYPE + " integer default 0," +
            Column.DIGEST + " text" + ")";

    /**
     * The order here differs from the schema; this is harmless because the converters look up each
     * column by name with getColumnIndex.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            Column._ID,
            Column.ROOT_CATALOG_ID,
            Column.PATH,
            Column.LAST_MODIFY_TIME,
            Column.FILE_STATE,
            Column.DIGEST,
            Column.FILE_TYPE,
            Column.FILE_STATUS
    };


    /**
     * Omits _ID so that autoincrement assigns it; unlike the bulk insert, this copies the digest.
     */
    private static ContentValues toContentValues(LocalFileInfo localFileInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.ROOT_CATALOG_ID, localFileInfo.getRootCatalogId());
        contentValues.put(Column.LAST_MODIFY_TIME, localFileInfo.getModifyTime());
        contentValues.put(Column.PATH, localFileInfo.getPath());
        contentValues.put(Column.DIGEST, localFileInfo.getDigest());
        contentValues.put(Column.FILE_STATE, localFileInfo.getFileState());
        contentValues.put(Column.FILE_TYPE, localFileInfo.getFileType());
        contentValues.put(Column.FILE_STATUS, localFileInfo.getFileStatus());
        return contentValues;
    }


    /**
     * Deletes by exact path across all root catalogs; the return value is the number of rows
     * removed.
     */
    public static int deleteLocalDir(Context context, String fullPath) {
        SQLiteDatabase db = getWritableDatabase(context);
        String[] selectionArgs = {fullPath};
        return db.delete(TABLE_NAME, Column.PATH + "=?", selectionArgs);
    }

    /**
     * The digest is recomputed from the file on disk at fullPath rather than taken from the
     * caller, so the file is read in full on every call.
     */
    public static int updateDirModifyTime(Context context, String fullPath, long modifyTime, int fileState) {
        SQLiteDatabase db = getWritableDatabase(context);
        String[] selectionArgs = {fullPath};
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.LAST_MODIFY_TIME, modifyTime);
        contentValues.put(Column.DIGEST, MD5.getMD5File(fullPath));
        contentValues.put(Column.FILE_STATE, fileState);
        return db.update(TABLE_NAME, contentValues, Column.PATH + "=?", selectionArgs);
    }

    /**
     * 修改文件
     */
    public static int updateLocalFile(Context context, LocalFileInfo localFileInfo) {
        SQLiteDatabase db = getWritableDatabase(context);
        String[] selectionArgs = {localFileInfo.getPath()};
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.LAST_MODIFY_TIME, localFileInfo.getModifyTime());
        contentValues.put(Column.DIGEST, MD5.getMD5File(localFileInfo.getPath()));
        contentValues.put(Column.FILE_STATE, localFileInfo.getFileState());
        return db.update(TABLE_NAME, contentValues, Column.PATH + "=?", selectionArgs);
    }

    /**
     * 修改文件上传状态
     */
    public static int updateFileState(Context context, String path, int fileState, int fileStatus) {
        // The timestamp comes from the file itself, not from the caller; when FileInfoUtil yields
        // no info the method returns 0 and the row is left unchanged.
        SQLiteDatabase db = getWritableDatabase(context);
        String[] selectionArgs = {path};
        ContentValues contentValues = new ContentValues();
        FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(path);
        if (fileInfo == null)
            return 0;
        contentValues.put(Column.FILE_STATE, fileState);
        contentValues.put(Column.FILE_STATUS, fileStatus);
        contentValues.put(Column.LAST_MODIFY_TIME, fileInfo.getMtime());
        contentValues.put(Column.DIGEST, MD5.getMD5File(path));
        return db.update(TABLE_NAME, contentValues, Column.PATH + "=?", selectionArgs);
    }

    /**
     * Matches on both root catalog and path. With no catch block, query exceptions reach the
     * caller after the cursor is closed.
     */
    public static LocalFileInfo getLocalFile(Context context, String path, String rootCatalogId) {

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        LocalFileInfo result = null;
        String[] selectionArgs = {rootCatalogId, path};

        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=?" + " and " + Column.PATH + "=?", selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToLocalDirInfo(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    public static LocalFileInfo getLocalFile(Context context, String path) {
        // The -1 literal is an int, so this binds to the path-only overload below rather than to
        // the String root-catalog overload.
        return getLocalFile(context, path, -1);
    }

    public static LocalFileInfo getLocalFile(Context context, String path, int fileType) {
        // Matches on path alone and returns the first row found. Exceptions are printed and give
        // null, the same result as no match.
        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        LocalFileInfo result = null;
        String[] selectionArgs = {path};

        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, Column.PATH + "=?", selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToLocalDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return result;

    }

    /**
     * 统计已备份数据条数
     */
    public static int getHasBackupCount(Context context) {
        // Passes "1", the string form of FileState.UPLOAD_SUCCESSED, and counts across all root
        // catalogs.
        return getBackupFileCountByState(context, "1");
    }

    /**
     * 根据备份状态统计数据条数
     */
    public static int getBackupFileCountByState(Context context, String state) {
        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        int count = 0;
        String[] selectionArgs = {state};
        try {
            // Only _ID is fetched because just the row count is needed.
            cursor = db.query(TABLE_NAME, new String[]{Column._ID}, Column.FILE_STATE + "=?", selectionArgs, null, null, null);
            if (null == cursor) {
                return 0;
            } else {
                count = cursor.getCount();
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * 获取某一目录下的文件列表
     */
    public static List<LocalFileInfo> getListByRoot(Context context, String rootCatalogId) {
        // The result is null when the query throws before the list is created, and an empty list
        // when nothing matches; the 1000 is only an initial capacity.
        SQLiteDatabase db = getReadableDatabase(context);
        List<LocalFileInfo> result = null;
        Cursor cursor = null;
        String[] selectionArgs = {rootCatalogId};

        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=?", selectionArgs, null, null, null);
            result = new ArrayList<LocalFileInfo>(1000);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(cursorToLocalDirInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Values stored in the fileState column; the schema default of 0 equals UPLOAD_NOT.
     */
    public static interface FileState {
        /**
         * 未上传
         */
        int UPLOAD_NOT = 0;
        /**
         * 已上传
         */
        int UPLOAD_SUCCESSED = 1;
        /**
         * 已过滤
         */
        int UPLOAD_FILTER = 2;
    }


    public static List<FileBase> getUnUploadManualBackupFiles(Context context) {
        SQLiteDatabase db = getReadableDatabase(context);
        List<FileBase> result = null;
        Cursor cursor = null;
        // Selects rows of fileType 1 where state and status are not both 1. For example, state 1
        // with status 0 is included, and state 2 with status 1 is included, while state 1 with
        // status 1 is excluded.
        String selection = "(" + Column.FILE_STATE + "!=?" + " OR " + Column.FILE_STATUS + "!=?" + ")" +
                " AND " +
                Column.FILE_TYPE + "==?";
        // The three arguments bind in order to fileState, fileStatus and fileType.
        String[] selectionArgs = {"1", "1", "1"};
        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
            result = new ArrayList<FileBase>(1000);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(cursorToFileBase(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public static int getUnUploadManualBackupFilesCount(Context context) {
        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        int count = 0;
        // Same filter as getUnUploadManualBackupFiles, so the count matches that list's size,
        // apart from null being returned there on failure.
        String selection = "(" + Column.FILE_STATE + "!=?" + " OR " + Column.FILE_STATUS + "!=?" + ")" +
                " AND " +
                Column.FILE_TYPE + "==?";
        String[] selectionArgs = {"1", "1", "1"};
        try {
            // All columns are fetched even though only getCount is used.
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor == null) return 0;
            else count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Two steps, not in one transaction: rows of fileType 1 with state 0 are deleted, then rows of
     * fileType 1 with state 1 get status 1. This drops both kinds out of
     * getUnUploadManualBackupFiles, while rows with state 2 and a status other than 1 stay in it.
     * The result adds deleted and updated counts.
     */
    public static int cancelUnUploadFileOfManualBackup(Context context) {
        String whereClause1 = Column.FILE_STATE + "==?" + " AND " +
                Column.FILE_TYPE + "=?";
        String[] whereArgs1 = {"0", "1"};
        SQLiteDatabase db = getWritableDatabase(context);
        int result = db.delete(TABLE_NAME, whereClause1, whereArgs1);
        String whereClause2 = Column.FILE_STATE + "==?" + " AND " +
                Column.FILE_TYPE + "=?";
        String[] whereArgs2 = {"1", "1"};
        ContentValues cv = new ContentValues();
        cv.put(Column.FILE_STATUS, 1);
        result += db.update(TABLE_NAME, cv, whereClause2, whereArgs2);
        return result;
    }

    public static int deleteFile(Context context, String path, int fileType) {
        SQLiteDatabase db = getWritableDatabase(context);
        String whereClause = Column.PATH + "==?" + " AND " + Column.FILE_TYPE + "=?";
        // The int is turned into a string because selection arguments are bound as strings.
        String[] whereArgs = {path, fileType + ""};
        return db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    public static int deleteFileByPath(Context context, String path) {
        SQLiteDatabase db = getWritableDatabase(context);
        String whereClause = Column.PATH + "==?";
        String[] whereArgs = {path};
        return db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    private static FileBase cursorToFileBase(Cursor cursor) {
        // Unlike cursorToLocalDirInfo, this clamps in both directions.
        long lastModifyTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
        long now = System.currentTimeMillis();
        //库里保存的时间戳与当前时间相差超出范围时，用当前时间作为最近更新时间
        if (lastModifyTime - now > 1922065408L || lastModifyTime + 1922065408L < now) {
            lastModifyTime = now;
        }
        FileBase fileBase = new FileBase();
        fileBase.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
        fileBase.setLastModifyTime(lastModifyTime);
        fileBase.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
        fileBase.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
        fileBase.setState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
        fileBase.setStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
        return fileBase;
    }

    /**
     * Keyed by path: if one root holds duplicate paths, the row read last overwrites the earlier
     * ones. Query exceptions propagate.
     */
    public static Map<String, LocalFileInfo> getAllToMap(Context context, String rootCatalogId) {

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        Map<String, LocalFileInfo> result;
        String[] selectionArgs = {rootCatalogId};

        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=?", selectionArgs, null, null, null);

            result = new HashMap<String, LocalFileInfo>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocalFileInfo localFileInfo = cursorToLocalDirInfo(cursor);
                    result.put(localFileInfo.getPath(), localFileInfo);
                } while (cursor.moveToNext());
            }


        } finally {
            closeCursor(cursor);
        }

        return result;
    }


    /**
     * Per-root counterpart of getHasBackupCount, counting rows whose state is "1".
     */
    public static int getBackupedCount(Context context, String rootCatalogId) {

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor cursor = null;
        int result = 0;
        String[] selectionArgs = {rootCatalogId, "1"};

        try {
            cursor = db.query(TABLE_NAME, new String[]{Column._ID}, Column.ROOT_CATALOG_ID + "=?" + " and " + Column.FILE_STATE + "=?", selectionArgs, null, null, null);
            if (cursor != null) {
                result = cursor.getCount();
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. Unlike the other single-row
     * inserts, this is not synchronized.
     */
    public static long insertLocalFile(Context context, LocalFileInfo localFileInfo) {
        ContentValues contentValues = toContentValues(localFileInfo);
        SQLiteDatabase db = getWritableDatabase(context);
        return db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * Removes every row recorded under the root catalog, files and directories alike.
     */
    public static int deleteDirsByRootCatalogID(Context context, String rootCatalogId) {
        SQLiteDatabase db = getWritableDatabase(context);

        String[] whereArgs = {rootCatalogId};
        return db.delete(TABLE_NAME, Column.ROOT_CATALOG_ID + "=?", whereArgs);
    }


    private static LocalFileInfo cursorToLocalDirInfo(Cursor cursor) {
        // Only timestamps more than 1922065408 ahead of now are replaced. Old timestamps pass
        // through unchanged, unlike in cursorToFileBase.
        long lastModifyTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
        long now = System.currentTimeMillis();
        //库里保存的时间戳晚于当前时间超出范围时，用当前时间作为最近更新时间
        if (lastModifyTime - now > 1922065408L) {
            lastModifyTime = now;
        }

        LocalFileInfo result = new LocalFileInfo();
        // File type is not copied into the result, although ALL_COLUMNS reads it.
        result.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
        result.setRootCatalogId(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
        result.setModifyTime(lastModifyTime);
        result.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
        result.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
        result.setFileState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
        result.setFileStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));

        return result;

    }


    public synchronized static boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, long lastModifyTime) {
        // Delegates with fileType 0 and fileStatus 0; the digest stays null.
        return insertLocalFile(context, rootCatalogId, path, fileState, lastModifyTime, 0, 0);
    }


    /**
     * Synchronized on the class, as are the other boolean inserts. Success is a row id greater
     * than 0.
     */
    public synchronized static boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, long lastModifyTime, int fileType, int fileStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        contentValues.put(Column.LAST_MODIFY_TIME, lastModifyTime);
        contentValues.put(Column.PATH, path);
        contentValues.put(Column.FILE_STATE, fileState);
        contentValues.put(Column.FILE_TYPE, fileType);
        contentValues.put(Column.FILE_STATUS, fileStatus);

        SQLiteDatabase db = getWritableDatabase(context);
        return db.insert(TABLE_NAME, null, contentValues) > 0;
    }


    public static void insertLocalFiles(Context context, ArrayList<LocalFileInfo> localFileInfos) {
        if (localFileInfos == null || localFileInfos.isEmpty())
            return;

        // The application context is passed instead of the caller's context.
        SQLiteDatabase db = getWritableDatabase(context.getApplicationContext());
        if (db == null)
            return;

        // All inserts share one transaction. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row inserted so far. A single insert that returns -1
        // without throwing does not stop the batch.
        db.beginTransaction();

        try {
            for (LocalFileInfo localFileInfo : localFileInfos) {
                // Null entries are skipped rather than aborting the batch.
                if (localFileInfo == null)
                    continue;

                ContentValues contentValues = new ContentValues();
                contentValues.put(Column.ROOT_CATALOG_ID, localFileInfo.getRootCatalogId());
                contentValues.put(Column.LAST_MODIFY_TIME, localFileInfo.getModifyTime());
                contentValues.put(Column.PATH, localFileInfo.getPath());
                contentValues.put(Column.FILE_STATE, localFileInfo.getFileState());
                contentValues.put(Column.FILE_TYPE, localFileInfo.getFileType());
                contentValues.put(Column.FILE_STATUS, localFileInfo.getFileStatus());
                // The digest is not written here, so bulk-inserted rows keep a null digest until
                // an update fills it in.
                db.insert(TABLE_NAME, null, contentValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Rejects an empty root catalog id and a path with no file info, returning false without
     * touching the database. Type and status are left to the schema default of 0.
     */
    public synchronized static boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, String digest) {

        if (TextUtils.isEmpty(rootCatalogId))
            return false;
        FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(path);
        if (fileInfo == null)
            return false;
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        // The stored modify time comes from the file on disk, not from the caller.
        contentValues.put(Column.LAST_MODIFY_TIME, fileInfo.getMtime());
        contentValues.put(Column.PATH, path);
        contentValues.put(Column.FILE_STATE, fileState);
        contentValues.put(Column.DIGEST, digest);

        SQLiteDatabase db = getWritableDatabase(context);
        return db.insert(TABLE_NAME, null, contentValues) > 0;
    }

    /**
     * 判断该文件是否已备份
     */
    public static boolean isBackup(Context context, String path) {
        // Uses the path-only lookup, so the first row with this path decides the answer whatever
        // its root catalog; a missing row counts as not backed up.
        LocalFileInfo localFileInfo = getLocalFile(context, path);
        if (localFileInfo != null && localFileInfo.getFileState() == FileState.UPLOAD_SUCCESSED) {
            return true;
        }
        return false;
    }

    /**
     * Extending BaseColumns supplies the _ID column name used as the autoincrement key.
     */
    interface Column extends BaseColumns {
        String ROOT_CATALOG_ID = "rootCatalogId";
        String LAST_MODIFY_TIME = "lastModifyTime";
        String PATH = "path";
        String FILE_STATE = "fileState";
        String FILE_TYPE = "fileType";
        String FILE_STATUS = "fileStatus";
        String DIGEST = "digest";
    }
}
