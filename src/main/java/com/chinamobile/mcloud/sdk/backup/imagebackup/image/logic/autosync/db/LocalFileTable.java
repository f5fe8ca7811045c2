/*
 * Keeps a SQLite table, local_file, with one row per local path that records the upload root
 * catalog it belongs to, its modify time, digest, shot date and integer state, status and type
 * flags used by auto and manual backup. Every method is static: each gets a readable or writable
 * database from the inherited BaseTable helpers, builds a selection with ? placeholders and string
 * arguments, and runs its query, insert, update or delete directly. Reads go through
 * cursorToLocalDirInfo or cursorToFileBase, which copy a row into a LocalFileInfo or FileBase and
 * replace out-of-range modify times with the current time. Several writes read the file on disk at
 * call time, recomputing its digest, modify time or shot date instead of taking them from the
 * caller.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.huawei.mcs.api.patch.utils.MD5;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.PictureUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.huawei.tep.utils.FileInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table helper with no instance state; callers pass a Context on every call so the inherited
 * helpers can open the database.
 */
public class LocalFileTable extends BaseTable {
    private static final String TAG = LocalFileTable.class.getSimpleName();

    public static final String TABLE_NAME = "local_file";
    /**
     * Both row mappers look columns up by name with getColumnIndex, so order here does not matter,
     * but any query feeding cursorToLocalDirInfo must select _ID and every other column it reads.
     */
    public static final String[] ALL_COLUMNS = {
            Column._ID, Column.ROOT_CATALOG_ID, Column.PATH, Column.LAST_MODIFY_TIME,
            Column.FILE_STATE, Column.DIGEST, Column.FILE_TYPE, Column.FILE_STATUS, Column.SHOT_DATE};
    /**
     * No unique constraint is set on path, so the same path can appear in several rows; lookups by
     * path return the first row the cursor yields, and updates or deletes by path touch every
     * matching row.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME
            + "(" + Column._ID + " INTEGER primary key autoincrement,"
            + Column.ROOT_CATALOG_ID + " text,"
            + Column.PATH + " text,"
            + Column.LAST_MODIFY_TIME + " integer,"
            + Column.FILE_STATE + " integer default 0,"
            + Column.FILE_STATUS + " integer default 0,"
            + Column.FILE_TYPE + " integer default 0,"
            + Column.DIGEST + " text,"
            + Column.SHOT_DATE + " text)";

    /**
     * Column names used in both CREATE_SQL and every selection string; _ID comes from BaseColumns.
     */
    interface Column extends BaseColumns {
        /**
         * 文件所在的上传根目录ID
         */
        String ROOT_CATALOG_ID = "rootCatalogId";

        /**
         * 修改时间
         */
        String LAST_MODIFY_TIME = "lastModifyTime";

        /**
         * 文件路径
         */
        String PATH = "path";

        /**
         * 图片拍摄时间
         */
        String SHOT_DATE = "shotDate";

        /**
         * 备份状态，0表示未备份，1表示已经备份，2表示过滤
         */
        String FILE_STATE = "fileState";

        /**
         * 用来表示文件的状态.
         */
        String FILE_STATUS = "fileStatus";

        /**
         * 用来区分是自动备份还是手动备份，0表示自动备份 1：手动备份
         */
        String FILE_TYPE = "fileType";

        /**
         * 摘要值
         */
        String DIGEST = "digest";
    }

    /**
     * Values stored in the fileState column; selections pass them as strings, so they are
     * concatenated with "" or written as literals such as "1".
     */
    public interface FileState {
        /**
         * 未上传
         */
        int UPLOAD_NOT = 0;

        /**
         * 上传成功
         */
        int UPLOAD_SUCCESSED = 1;

        /**
         * 上传过滤
         */
        int UPLOAD_FILTER = 2;
    }

    /**
     * Maps every field except _ID, so insert lets SQLite assign the autoincrement id; unlike the
     * other insert paths this copies the digest and shot date held in fileInfo.
     */
    private static ContentValues toContentValues(LocalFileInfo fileInfo) {
        ContentValues values = new ContentValues();
        values.put(Column.ROOT_CATALOG_ID, fileInfo.getRootCatalogId());
        values.put(Column.LAST_MODIFY_TIME, fileInfo.getModifyTime());
        values.put(Column.PATH, fileInfo.getPath());
        values.put(Column.DIGEST, fileInfo.getDigest());
        values.put(Column.FILE_STATE, fileInfo.getFileState());
        values.put(Column.FILE_TYPE, fileInfo.getFileType());
        values.put(Column.FILE_STATUS, fileInfo.getFileStatus());
        values.put(Column.SHOT_DATE, fileInfo.getShotDate());
        return values;
    }

    /**
     * 删除指定路径的记录
     *
     * @param context
     * @param path
     * @return
     */
    public static int deleteLocalDir(Context context, String path) {
        // Deletes only rows whose path equals the argument exactly; no prefix match is made, so
        // rows for files inside a directory path stay. Returns the number of rows removed.
        Logger.d(TAG, "deleteLocalDir start!");
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        String[] whereArgs = {path};
        return sqLiteDatabase.delete(TABLE_NAME, Column.PATH + "=?", whereArgs);
    }

    /**
     * 更新文件夹修改时间
     *
     * @param context
     * @param path
     * @param modifyTime
     * @param fileState
     * @return
     */
    public static int updateDirModifyTime(Context context, String path, long modifyTime, int fileState) {
        String[] whereArgs = {path};
        ContentValues cv = new ContentValues();
        cv.put(Column.LAST_MODIFY_TIME, modifyTime);
        // The digest is recomputed from the file at path when this runs, not supplied by the
        // caller, so the row reflects the file's current contents.
        cv.put(Column.DIGEST, MD5.getMD5File(path));
        cv.put(Column.FILE_STATE, fileState);


        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        // Returns the number of rows changed, which is 0 when no stored path matches.
        return sqLiteDatabase.update(TABLE_NAME, cv, Column.PATH + "=?", whereArgs);
    }

    /**
     * 更新文件记录
     *
     * @param context
     * @param fileInfo
     * @return
     */
    public static int updateLocalFile(Context context, LocalFileInfo fileInfo) {
        // Only modify time, digest and state are written; root catalog, type, status and shot date
        // keep their stored values.
        String[] whereArgs = {fileInfo.getPath()};
        ContentValues cv = new ContentValues();
        cv.put(Column.LAST_MODIFY_TIME, fileInfo.getModifyTime());
        cv.put(Column.DIGEST, MD5.getMD5File(fileInfo.getPath()));
        cv.put(Column.FILE_STATE, fileInfo.getFileState());

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        return sqLiteDatabase.update(TABLE_NAME, cv, Column.PATH + "=?", whereArgs);
    }

    /**
     * Refreshes state and status together with the file's current mtime, digest and shot date read
     * from disk.
     */
    public static int updateFileState(Context context, String path, int state, int status) {
        String[] whereArgs = {path};
        ContentValues cv = new ContentValues();
        FileInfoUtil.FileInfo file = FileInfoUtil.getFileInfo(path);

        // When FileInfoUtil cannot describe the path, the method returns 0 without opening the
        // database, matching the result of an update that hit no rows.
        if (file == null) {
            return 0;
        }
        cv.put(Column.FILE_STATE, state);
        cv.put(Column.FILE_STATUS, status);
        cv.put(Column.LAST_MODIFY_TIME, file.getMtime());
        cv.put(Column.DIGEST, MD5.getMD5File(path));
        cv.put(Column.SHOT_DATE, PictureUtil.getImageShotTime(path));

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        return sqLiteDatabase.update(TABLE_NAME, cv, Column.PATH + "=?", whereArgs);
    }

    /**
     * 判断文件是否备份过
     *
     * @param context
     * @param localDir
     * @return
     */
    public static boolean isBackup(Context context, String localDir) {
        LocalFileInfo fileInfo = getLocalFile(context, localDir);
        // A missing row gives false, and so does a filtered row (state 2) or one not yet uploaded
        // (state 0).
        return fileInfo != null && fileInfo.getFileState() == FileState.UPLOAD_SUCCESSED;
    }

    /**
     * 获取指定路径文件夹或文件记录
     *
     * @param context
     * @param path
     * @return
     */
    public static LocalFileInfo getLocalFile(Context context, String path) {
        // The -1 is passed to the overload that selects on path alone, so the first row for the
        // path is returned whatever its root catalog or type.
        return getLocalFile(context, path, -1);
    }

    /**
     * 根据根目录ID和路径获取文件记录
     *
     * @param context
     * @param path
     * @param rootCatalogId
     * @return
     */
    public static LocalFileInfo getLocalFile(Context context, String path, String rootCatalogId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        // Argument order must follow the placeholders: root catalog id first, then path.
        String[] whereArgs = {rootCatalogId, path};

        Cursor cursor = null;
        LocalFileInfo result = null;
        // No catch here, so query errors reach the caller; finally still closes the cursor.
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=? and "
                    + Column.PATH + "=?", whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToLocalDirInfo(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 获取指定路径文件夹或文件记录
     *
     * @param context
     * @param path
     * @return
     */
    public static LocalFileInfo getLocalFile(Context context, String path, int fileType) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        String[] whereArgs = {path};

        Cursor cursor = null;
        LocalFileInfo localFileInfo = null;
        try {
            // Selects on path only; a query error is printed and the method returns null, the same
            // result as when no row exists.
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, Column.PATH + "=?", whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                localFileInfo = cursorToLocalDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return localFileInfo;
    }

    /**
     * 获取备份文件夹中备份成功的文件数
     *
     * @param mContext
     * @return
     */
    public static int getHasBackupCount(Context mContext) {

        // "1" is FileState.UPLOAD_SUCCESSED as a string, so this counts uploaded rows across every
        // root catalog.
        return getBackupFileCountByState(mContext, "1");
    }

    /**
     * 获取备份文件夹中存在的指定备份状态的文件数
     *
     * @param context
     * @return
     */
    public static int getBackupFileCountByState(Context context, String fileState) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        String[] whereArgs = {fileState};
        Cursor cursor = null;
        int result = 0;
        try {
            // Only _ID is selected because just the row count is used.
            cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{Column._ID},
                    Column.FILE_STATE + "=?", whereArgs, null, null, null);
            if (cursor == null) {
                // Returning inside try still runs the finally block, so the cursor is closed on
                // every path.
                return 0;
            }
            result = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 获取指定根目录下的所有子文件和文件夹
     *
     * @param context
     * @param rootCatalogID
     * @return
     */
    public static List<LocalFileInfo> getListByRoot(Context context, String rootCatalogID) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        String[] whereArgs = {rootCatalogID};

        // Stays null only if the query throws before the list is built; a query with no rows
        // yields an empty list.
        List<LocalFileInfo> result = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=?", whereArgs, null, null, null);
            // 1000 is just the starting capacity; the list grows past it as rows are added.
            result = new ArrayList<LocalFileInfo>(1000);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocalFileInfo localFileInfo = cursorToLocalDirInfo(cursor);
                    result.add(localFileInfo);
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
     * 获取待上传的手动备份文件列表
     *
     * @param context
     * @return
     */
    public static List<FileBase> getUnUploadManualBackupFiles(Context context) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        // Manual-backup rows (type 1) that are not both uploaded and status 1. Example: state 1
        // with status 0 is returned, state 1 with status 1 is skipped, and state 0 with type 0 is
        // skipped.
        String[] whereArgs = {"1", "1", "1"};

        List<FileBase> result = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, "(" +
                    Column.FILE_STATE + "!=? OR " + Column.FILE_STATUS + "!=?) AND "
                    + Column.FILE_TYPE + "==?", whereArgs, null, null, null);
            result = new ArrayList<FileBase>(1000);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows become FileBase objects, so their modify times pass through the
                    // two-sided clamp in cursorToFileBase.
                    FileBase fileBase = cursorToFileBase(cursor);
                    result.add(fileBase);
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
     * 获取待上传的手动文件备份数量
     *
     * @param context
     * @return
     */
    public static int getUnUploadManualBackupFilesCount(Context context) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        // Same filter and argument order as getUnUploadManualBackupFiles, so the count matches the
        // size of that list when the table does not change between calls.
        String[] whereArgs = {"1", "1", "1"};
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, "(" +
                    Column.FILE_STATE + "!=? OR " + Column.FILE_STATUS + "!=?) AND "
                    + Column.FILE_TYPE + "==?", whereArgs, null, null, null);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query counts as zero pending files; finally still closes the cursor.
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 取消上传手动文件备份
     *
     * @param context
     * @return
     */
    public static int cancelUnUploadFileOfManualBackup(Context context) {
        // Two steps: first delete manual rows never uploaded (state 0), then set status to 1 on
        // uploaded manual rows so they drop out of the pending filter. Example: 3 deleted plus 2
        // updated returns 5. Manual rows with state 2 are touched by neither step.
        String[] delWhere = {FileState.UPLOAD_NOT + "", "1"};
        SQLiteDatabase db = getWritableDatabase(context);
        int result = db.delete(TABLE_NAME, Column.FILE_STATE + "==? AND " + Column.FILE_TYPE + "=?", delWhere);

        ContentValues values = new ContentValues();
        values.put(Column.FILE_STATUS, 1);
        String[] updateWhere = {FileState.UPLOAD_SUCCESSED + "", "1"};

        // Setting status to 1 on a state-1 manual row makes the (state != 1 OR status != 1) test
        // false, removing it from getUnUploadManualBackupFiles.
        result += db.update(TABLE_NAME, values, Column.FILE_STATE + "==? AND " + Column.FILE_TYPE + "=?", updateWhere);
        return result;
    }

    /**
     * 删除备份记录
     *
     * @param context
     * @param path
     * @param backupType
     * @return
     */
    public static int deleteFile(Context context, String path, int backupType) {
        // backupType is compared with the type column, 0 for auto and 1 for manual, so a path
        // stored under both types loses only the matching row; in SQLite == and = are the same
        // operator.
        String[] whereArgs = {path, backupType + ""};
        return getWritableDatabase(context).delete(TABLE_NAME, Column.PATH + "==? AND " + Column.FILE_TYPE + "=?", whereArgs);
    }

    /**
     * 删除备份记录
     *
     * @param context
     * @param path
     * @return
     */
    public static int deleteFileByPath(Context context, String path) {
        String[] whereArgs = {path};
        // Removes every row for the path whatever its root catalog or type.
        return getWritableDatabase(context).delete(TABLE_NAME, Column.PATH + "==?", whereArgs);
    }


    /**
     * Builds the FileBase used by the manual upload list; neither _ID nor the type column is
     * copied into it.
     */
    private static FileBase cursorToFileBase(Cursor cursor) {
        long lastModifyTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
        long currentTime = System.currentTimeMillis();
        // Clamp applies to any stored time more than 1922065408 in either direction from now; such
        // a value is replaced by the current time. Example: with now at 1,700,000,000,000, a
        // stored 0 fails the second test and becomes now, while 1,699,000,000,000 is kept.
        // cursorToLocalDirInfo clamps only times ahead of now.
        if ((lastModifyTime - currentTime) > 1922065408 || (lastModifyTime + 1922065408) < currentTime) {
            lastModifyTime = currentTime;
        }
        FileBase fileBase = new FileBase();
        fileBase.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
        fileBase.setLastModifyTime(lastModifyTime);
        fileBase.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
        fileBase.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
        fileBase.setState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
        fileBase.setStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
        fileBase.setShotTime(cursor.getString(cursor.getColumnIndex(Column.SHOT_DATE)));
        return fileBase;
    }


    /**
     * 获取指定根目录下的所有文件记录, 以路径为键转换为map
     *
     * @param context
     * @return
     */
    public static Map<String, LocalFileInfo> getAllToMap(Context context, String rootCatalogId) {

        // Exceptions from the query reach the caller; the map is only read after a successful
        // query.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        String[] whereArgs = {rootCatalogId};
        Cursor cursor = null;
        Map<String, LocalFileInfo> localSharedMap;
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, ALL_COLUMNS, Column.ROOT_CATALOG_ID + "=?", whereArgs, null, null, null);
            localSharedMap = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocalFileInfo localFileInfo = cursorToLocalDirInfo(cursor);
                    // Keyed by path, so when one root holds duplicate paths the row read last
                    // replaces the earlier one.
                    localSharedMap.put(localFileInfo.getPath(), localFileInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursor(cursor);
        }
        return localSharedMap;
    }

    /**
     * 获取该根目录下已备份的文件
     *
     * @param context
     * @param rootCatalogID
     * @return
     */
    public static int getBackupedCount(Context context, String rootCatalogID) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        String[] whereArgs = {rootCatalogID, "1"};
        Cursor cursor = null;
        try {
            // Counts state 1 rows under one root catalog only, unlike getHasBackupCount which
            // spans all roots.
            cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{Column._ID}, Column.ROOT_CATALOG_ID + "=? and " + Column.FILE_STATE + "=?", whereArgs, null, null, null);
            return cursor != null ? cursor.getCount() : 0;
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * 插入文件备份记录
     *
     * @param context
     * @param fileInfo
     * @return
     */
    public static long insertLocalFile(Context context, LocalFileInfo fileInfo) {
        ContentValues values = toContentValues(fileInfo);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return getWritableDatabase(context).insert(TABLE_NAME, null, values);
    }

    /**
     * Inserts an auto-backup row (type 0) with status 0 and no digest; synchronized on the class,
     * as are the other insertLocalFile overloads that take a path.
     */
    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId,
                                                       String path, int fileState, long lastModifyTime) {
        return insertLocalFile(context, rootCatalogId, path, fileState, lastModifyTime, 0, 0);
    }

    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId,
                                                       String path, int fileState, long lastModifyTime, int fileType, int fileStatus) {
        ContentValues cv = new ContentValues();
        cv.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        cv.put(Column.LAST_MODIFY_TIME, lastModifyTime);
        cv.put(Column.PATH, path);
        cv.put(Column.FILE_STATE, fileState);
        cv.put(Column.FILE_TYPE, fileType);
        cv.put(Column.FILE_STATUS, fileStatus);
        // The shot date is read from the image at path when the row is inserted.
        cv.put(Column.SHOT_DATE, PictureUtil.getImageShotTime(path));

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        // Turns the row id into a boolean: any positive id means the insert succeeded, -1 gives
        // false.
        return sqLiteDatabase.insert(TABLE_NAME, null, cv) > 0;
    }

    /**
     * 批量插入文件备份记录表
     */
    public static void insertLocalFiles(Context context, ArrayList<LocalFileInfo> fileInfos) {

        if (fileInfos == null || fileInfos.isEmpty()) {
            return;
        }

        // The application context is used so the database is not opened with a shorter-lived
        // context.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context.getApplicationContext());
        if (sqLiteDatabase == null) {
            return;
        }

        // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the whole batch back, while the exception stops here
        // and the caller gets no result.
        sqLiteDatabase.beginTransaction();

        try {
            for (LocalFileInfo fileInfo : fileInfos) {

                // Null entries are skipped rather than ending the batch.
                if (fileInfo == null) {
                    continue;
                }

                // The digest is not written here and the shot date is read from the file rather
                // than from fileInfo, unlike toContentValues.
                ContentValues cv = new ContentValues();
                cv.put(Column.ROOT_CATALOG_ID, fileInfo.getRootCatalogId());
                cv.put(Column.LAST_MODIFY_TIME, fileInfo.getModifyTime());
                cv.put(Column.PATH, fileInfo.getPath());
                cv.put(Column.FILE_STATE, fileInfo.getFileState());
                cv.put(Column.FILE_TYPE, fileInfo.getFileType());
                cv.put(Column.FILE_STATUS, fileInfo.getFileStatus());
                cv.put(Column.SHOT_DATE, PictureUtil.getImageShotTime(fileInfo.getPath()));

                sqLiteDatabase.insert(TABLE_NAME, null, cv);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId,
                                                       String path, int fileState, String digest) {
        // Refuses an empty root catalog id, since rows are grouped and queried by it.
        if (StringUtil.isEmpty(rootCatalogId)) {
            Logger.d(TAG, "StringUtils.isEmpty(localDir.getRootCatalogId())");
            return false;
        }
        // The file must exist for FileInfoUtil to describe it; its mtime on disk becomes the
        // stored modify time.
        FileInfoUtil.FileInfo file = FileInfoUtil.getFileInfo(path);
        if (file == null) {
            return false;
        }
        // Type and status are left out, so the table defaults of 0 apply, making this an
        // auto-backup row; the shot date stays null.
        ContentValues cv = new ContentValues();
        cv.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        cv.put(Column.LAST_MODIFY_TIME, file.getMtime());
        cv.put(Column.PATH, path);
        cv.put(Column.FILE_STATE, fileState);
        cv.put(Column.DIGEST, digest);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        return sqLiteDatabase.insert(TABLE_NAME, null, cv) > 0;
    }


    /**
     * 根据rootCatalogId删除所有记录
     *
     * @param context
     * @param rootCatalogID
     * @return
     */
    public static int deleteDirsByRootCatalogID(Context context, String rootCatalogID) {
        String[] whereArgs = {rootCatalogID};
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        // Returns the number of rows deleted, 0 when the root has no rows.
        return sqLiteDatabase.delete(TABLE_NAME, Column.ROOT_CATALOG_ID + "=?", whereArgs);
    }


    /**
     * 把游标当前指向的数据转成LocalFileInfo对象
     *
     * @return 返回LocalFileInfo对象
     */
    private static LocalFileInfo cursorToLocalDirInfo(Cursor cursor) {
        String shotDate = cursor.getString(cursor.getColumnIndex(Column.SHOT_DATE));
        long lastModifyTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));


        long currentTime = System.currentTimeMillis();
        // Only a time more than 1922065408 ahead of now is swapped for the current time; an older
        // stored time is kept, so it still matches the file's real modify time.
        if ((lastModifyTime - currentTime) > 1922065408) {
            lastModifyTime = currentTime;
        }

        LocalFileInfo fileInfo = new LocalFileInfo();
        fileInfo.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
        fileInfo.setRootCatalogId(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
        fileInfo.setModifyTime(lastModifyTime);
        fileInfo.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
        fileInfo.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
        fileInfo.setFileState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
        fileInfo.setFileStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
        fileInfo.setShotDate(cursor.getString(cursor.getColumnIndex(Column.SHOT_DATE)));
        return fileInfo;
    }
}
