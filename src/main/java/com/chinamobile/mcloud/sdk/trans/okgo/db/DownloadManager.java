/*
 * Stores and reads download Progress records in the "download" table through one lazily created
 * shared instance built on BaseDao and a DBHelper. Lookups by tag and simple status filters go
 * through BaseDao's query, delete and update helpers. The account-scoped reads run raw SQL inside
 * a transaction while holding the inherited lock, and map each row by column position in
 * parseCursorToBeanByIndex. Rows with status 5 are what getFinished returns, and the
 * getDownloading variants return rows outside status 5.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.LogUtilsFile;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends BaseDao<Progress> {

    /**
     * Column positions in a "select *" row, read only by parseCursorToBeanByIndex; they must match
     * the table's real column order. No constant names position 11, so that column is never read.
     */
    public static final int tag_index = 0;
    public static final int url_index = 1; //String
    public static final int folder_index = 2; //String
    public static final int filePath_index = 3; //String
    public static final int fileName_index = 4; //String
    public static final int fraction_index = 5; //float
    public static final int totalSize_index = 6; //long
    public static final int currentSize_index = 7; //long
    public static final int status_index = 8; //int
    public static final int priority_index = 9; //int
    public static final int date_index = 10; //long
    public static final int content_id_index = 12;
    public static final int task_id_index = 13;
    public static final int cloud_id_index = 14;
    public static final int cloud_type_index = 15;
    public static final int catalog_type_index = 16;
    public static final int path_index = 17;
    public static final int content_desc_index = 18;
    public static final int target_name_index = 19;
    public static final int is_need_upload_index = 20;
    public static final int photo_type_index = 21;
    public static final int is_auto_index = 22;
    public static final int account_id_index = 23;
    public static final int cloud_name_index = 24;
    public static final int group_id_index = 25;
    public static final int dynamic_index = 26;
    public static final int result_code_get_url = 27; //String
    public static final int shot_time_index = 28;
    public static final int local_save_time_index = 29;
    public static final int latitude_index = 30;
    public static final int longitude_index = 31;
    public static final int extend1_index = 32; //String
    public static final int extend2_index = 33; //String
    public static final int extend3_index = 34; //String
    public static final int extend4_index = 35; //String
    public static final int thumb_url_index = 36; //String
    public static final int parent_catalog_id_index = 37; //String
    public static final int catalog_id_index = 38; //String
    public static final int upload_type_index = 39; //int
    public static final int download_type_index = 40; //int
    /**
     * Private so that only the holder class builds the instance; the DBHelper it creates is handed
     * to BaseDao.
     */
    private DownloadManager() {
        super(new DBHelper());
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM runs this class's static initializer on the first getInstance call,
     * once and thread-safely, so the DAO and its DBHelper are created lazily without explicit
     * locking.
     */
    private static class DownloadManagerHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    /**
     * Left empty, so there is nothing to release on teardown.
     */
    @Override
    public void unInit() {
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    /**
     * The tag column is the key that get, update and delete(String) all match on.
     */
    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{tag});
    }

    public void delete(String tag) {
        super.delete("tag=?", new String[]{tag});
    }

    /**
     * Selection arguments must be strings, so the status is concatenated, e.g. 5 becomes "5".
     */
    public void delete(int status) {
        super.delete("status=?", new String[]{status + ""});
    }

    /**
     * The row to change is chosen by progress.tag, so the tag must already be set on the object.
     */
    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    public boolean update(ContentValues contentValues, String tag) {
        return update(contentValues, "tag=?", new String[]{tag});
    }

    public List<Progress> getAll() {
        // With no selection every row comes back, oldest date first.
        return query(null, null, null, null, null, "date ASC", null);
    }

    public List<Progress> getFinished() {
        // Only status 5 rows, newest date first.
        return query(null, "status=?", new String[]{"5"}, null, null, "date DESC", null);
    }

    /**
     * The lock is held from before the transaction begins until after it ends. If any step throws,
     * the exception is only logged, setTransactionSuccessful is skipped so the read transaction is
     * rolled back, and the list is returned with whatever rows were parsed before the failure,
     * possibly none.
     */
    public List<Progress> getFinished(String accountId) {
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName() + " where status = 5  and accountId = ? order by date desc";
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:"+sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountId});
            // Stops if the cursor has been closed, as well as at the last row.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            // Cursor closed first, then the transaction ended, then the lock released, so no other
            // thread can use the database while this transaction is still open.
            closeDatabase(null, cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - start + " query");
        }
        return list;
    }

    public List<Progress> getDownloading() {
        return query(null, "status not in(?)", new String[]{"5"}, null, null, "date ASC", null);
    }

    /**
     * Same pattern as getFinished(String) but with no ORDER BY, so row order is whatever SQLite
     * yields. The extra logs time the query and the row loop separately.
     */
    public List<Progress> getDownloading(String accountId) {
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName() + " where status not in( 5 ) and accountId = ?";
            LogUtilsFile.i(TAG, "getAllDownloading:sqlStr:"+sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountId});
            LogUtilsFile.v(TAG, System.currentTimeMillis() - start + " sqlStr");
            long whiletime = System.currentTimeMillis();
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            LogUtilsFile.v(TAG, System.currentTimeMillis() - whiletime + " while");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - start + " query");
        }
        return list;
    }

    /**
     * Excludes both status 5 and status 4 and applies no ordering; returns rows for one content
     * item in one account.
     */
    public List<Progress> getDownloading(String accountId, String contentId) {
        return query(null, "status not in(?,?) and accountId= ? and contentId= ?",
        		new String[]{"5", "4", accountId, contentId},
                null, null, null, null);
    }

    public boolean clear() {
        return deleteAll();
    }

    /**
     * Rows whose isAuto is 1 are left out, and under SQL comparison rules so are rows whose isAuto
     * is NULL, because NULL != '1' is not true.
     */
    public List<Progress> getDownloadingExceptionPause(String accountId) {
        return query(null, "status not in(?) and accountId=?and isAuto!=?", new String[]{"5", accountId, "1"}, null, null, "date ASC", null);
    }

    public List<Progress> getDownloadingExceptionWithNetError(String accountId) {
        // Follows the same lock, transaction and finally sequence as getFinished(String), with a
        // broader filter.
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // A row matches if its resultCodeGetURl equals the fixed code in the query even when
            // its status is 5 or 4, or if its status is neither 5 nor 4; in both cases isAuto must
            // not be '1' and the account must match.
            String sqlStr = "select * from " + getTableName() + " where " +
                    "(resultCodeGetURl =  '00009999' or status not in( 5 , 4 ))  " +
                    "and isAuto != '1'" + " and accountId = ?";
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:"+sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountId});
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - start + " query");
        }
        return list;
    }

    /**
     * Deletes every row of the account except status 5 rows; the log text is shared with
     * deleteAllException.
     */
    public boolean deleteAllExceptionFinish(String accountId) {
        LogUtilsFile.i(TAG,"deleteAllExceptionFinishAndDownding"+accountId);
        return delete("accountId=?and status not in(?)", new String[]{accountId, "5"});
    }

    /**
     * Deletes every row of the account whatever its status.
     */
    public boolean deleteAllException(String accountId) {
        LogUtilsFile.i(TAG,"deleteAllExceptionFinishAndDownding"+accountId);
        return delete("accountId=?", new String[]{accountId});
    }


    /**
     * Reads each field by the fixed index constants rather than by column name, so it only works
     * on cursors from "select *" on this table. A column count or order that differs from the
     * constants gives wrong fields or an exception, which the callers above catch and log.
     */
    public Progress parseCursorToBeanByIndex(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = cursor.getString(tag_index);
        progress.url = cursor.getString(url_index);
        progress.folder = cursor.getString(folder_index);
        progress.filePath = cursor.getString(filePath_index);
        progress.fileName = cursor.getString(fileName_index);
        progress.fraction = cursor.getFloat(fraction_index);
        progress.totalSize = cursor.getLong(totalSize_index);
        progress.currentSize = cursor.getLong(currentSize_index);
        progress.status = cursor.getInt(status_index);
        progress.priority = cursor.getInt(priority_index);
        progress.date = cursor.getLong(date_index);
        progress.contentId = cursor.getString(content_id_index);

        progress.taskId = cursor.getString(task_id_index);
        progress.cloudID = cursor.getString(cloud_id_index);
        progress.cloudType = cursor.getInt(cloud_type_index);
        progress.catalogType = cursor.getInt(catalog_type_index);
        progress.path = cursor.getString(path_index);
        progress.contentDesc = cursor.getString(content_desc_index);
        progress.targetName = cursor.getString(target_name_index);
        progress.photoType = cursor.getString(photo_type_index);
        progress.isNeedUpload = cursor.getString(is_need_upload_index);
        progress.accountID = cursor.getString(account_id_index);
        progress.isAuto = cursor.getInt(is_auto_index);
        progress.cloudName = cursor.getString(cloud_name_index);
        progress.thumbUrl = cursor.getString(thumb_url_index);

        progress.groupId = cursor.getString(group_id_index);
        progress.dynamic = cursor.getInt(dynamic_index);
        progress.resultCodeGetURl = cursor.getString(result_code_get_url);
        progress.shottime = cursor.getString(shot_time_index);
        progress.localSaveTime = cursor.getString(local_save_time_index);
        progress.latitude = cursor.getString(latitude_index);
        progress.longitude = cursor.getString(longitude_index);
        progress.extend1 = cursor.getString(extend1_index);
        progress.extend2 = cursor.getString(extend2_index);
        progress.extend3 = cursor.getString(extend3_index);
        progress.extend4 = cursor.getString(extend4_index);
        progress.parentCatalogID = cursor.getString(parent_catalog_id_index);
        progress.catalogId = cursor.getString(catalog_id_index);
        progress.uploadType = cursor.getInt(upload_type_index);
        progress.downloadType = cursor.getInt(download_type_index);
        // resultCode is not read from its own column; it is set to the same value as
        // resultCodeGetURl.
        progress.resultCode = progress.resultCodeGetURl;
        return progress;
    }

	@Override
	public String getTableName() {
		return "download";
	}

}
