/*
 * Stores upload task records as Progress objects, one row each in the "upload" table, on top of
 * the inherited BaseDao helpers. One shared instance, built on a DBHelper, serves every caller.
 * Lookups, deletes and updates keyed by tag, status, account or group pass a where clause to the
 * inherited query, delete and update methods. The account-scoped reads run raw SQL while holding
 * the inherited lock and inside a transaction, then map rows by fixed column positions through
 * parseCursorToBeanByIndex. Status 5 is what the finished queries select, and the other queries
 * use it to tell finished rows from the rest.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.LogUtilsFile;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class UploadManager extends BaseDao<Progress> {
    /**
     * Zero-based column positions within a "select *" row of the upload table, used only by
     * parseCursorToBeanByIndex; they are correct only while the table's column order matches them,
     * and position 11 has no constant, so that column is never read by position.
     */
    public static final int tag_index = 0;
    public static final int url_index = 1;
    public static final int folder_index = 2;
    public static final int filePath_index = 3;
    public static final int fileName_index = 4;
    public static final int fraction_index = 5;
    public static final int totalSize_index = 6;
    public static final int currentSize_index = 7;
    public static final int status_index = 8;
    public static final int priority_index = 9;
    public static final int date_index = 10;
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
    public static final int result_code_get_url_index = 27;
    public static final int shot_time_index = 28;
    public static final int local_save_time_index = 29;
    public static final int latitude_index = 30;
    public static final int longitude_index = 31;
    public static final int extend1_index = 32;
    public static final int extend2_index = 33;
    public static final int extend3_index = 34;
    public static final int extend4_index = 35;
    public static final int thumb_url_index = 36;
    public static final int parent_catalog_id_index = 37;
    public static final int catalog_id_index = 38;
    public static final int upload_type_index = 39;
    public static final int download_type_index = 40;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and Java
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class UploadManagerHolder {
        private static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    private UploadManager() {
        super(new DBHelper());
    }

    @Override
    public String getTableName() {
        return "upload";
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
     * 通过tag来获取进度信息
     */
    public Progress get(String tag) {
        // The tag is the row key used by get, delete(String) and both update methods.
        return queryOne("tag=?", new String[]{tag});
    }

    //根据tag来删除数据
    public void delete(String tag) {
        delete("tag=?", new String[]{tag});
    }

    //根据状态来删除数据
    public void delete(int status) {
        // The status is bound as text, so delete(5) binds "5" and removes every row whose status
        // is 5, across all accounts.
        delete("status=?", new String[]{status + ""});
    }

    public boolean update(Progress progress) {
        // Matches on progress.tag, so the tag must already be set; a Progress whose tag matches no
        // row updates nothing.
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    public boolean update(ContentValues cv, String tag) {
        return update(cv, "tag=?", new String[]{tag});
    }

    @Override
    public void unInit() {

    }

    public List<Progress> getAll() {
        return query(null, null, null, null, null, null, null);
    }

    public List<Progress> getFinished() {
        // Status 5 rows of all accounts, newest date first.
        return query(null, "status=?", new String[]{"5"}, null, null, "date DESC", null);
    }

    public List<Progress> getFinished(String accountID) {
        return query(null, "status = ? and accountId=?", new String[]{"5", accountID}, null, null, "date DESC", null);
    }

    public List<Progress> getUploading() {
        // Every row whose status is not 5, across all accounts, with no ordering.
        return query(null, "status not in(?)", new String[]{"5"}, null, null, null, null);
    }

    /**
     * Runs the same SQL as getAllUploading; the lock is taken before the transaction starts so no
     * other locked DAO call can use the database while this read is open.
     */
    public List<Progress> getUploading(String accountID) {
        lock.lock();
        long currentTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName()
                    + " where status not in( 5 ) and accountId = ?";
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:" + sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountID});

            // Each row is mapped by column position rather than by column name, so the select must
            // return the table's full column list in its stored order.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller gets the rows read before the
            // failure, or an empty list, never an exception.
            OkLogger.printStackTrace(e);
        } finally {
            // The cursor is closed before the transaction ends, and the lock is released only
            // after that, so the next locked caller finds the database free.
            closeDatabase(null, cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - currentTime + " query");
        }
        return list;
    }

    public List<Progress> getAllUploading(String accountID) {
        lock.lock();
        long currentTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName()
                    + " where status not in( 5 ) and accountId = ?";
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:" + sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountID});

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
            LogUtilsFile.v(TAG, System.currentTimeMillis() - currentTime + " query");
        }
        return list;
    }

    public List<Progress> getFinishedBySql(String accountID) {
        lock.lock();
        long currentTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName()
                    + " where status = 5  and accountId = ? order by date desc";
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:" + sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountID});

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
            LogUtilsFile.v(TAG, System.currentTimeMillis() - currentTime + " query");
        }
        return list;
    }

    public List<Progress> getUploadingExceptionPause(String accountID) {
        // isAuto is compared with the text "1", so rows whose isAuto is 1 are left out together
        // with status 5 rows.
        return query(null, "status not in(?) and accountId=?and isAuto!=?", new String[]{"5", accountID, "1"}, null, null, null, null);
    }

    // Non-auto tasks that failed for lack of network or are neither finished nor in error
    public List<Progress> getUploadingExceptionWithNetError(String accountID) {
        lock.lock();
        long currentTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName()
                    + " where (resultCodeGetURl =  '00009999' or status not in( 5 , 4 ))  and isAuto != '1' and accountId = ?";
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:" + sqlStr);
            cursor = database.rawQuery(sqlStr, new String[]{accountID});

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
            LogUtilsFile.v(TAG, System.currentTimeMillis() - currentTime + " query");
        }
        return list;
    }

    public boolean clear() {
        // Removes every row of every account, not only those of one account.
        return deleteAll();
    }

    public List<Progress> getGroupIDTask(Progress progress) {
        // Returns all rows sharing the given task's groupId, including that task's own row if it
        // is stored, newest first.
        return query(null, "groupId=?", new String[]{progress.groupId}, null, null, "date DESC", null);
    }

    public boolean deleteAllExceptionFinishAndLoading(String accountID) {
        // Keeps only this account's rows with status 5 or 2; rows of other accounts are untouched.
        return delete("accountId=?and status not in(?,?)", new String[]{accountID, "5", "2"});
    }

    public boolean deleteAllException(String accountID) {
        // Deletes every row of the account whatever its status.
        return delete("accountId=?", new String[]{accountID});
    }

    public boolean deleteAllExceptionNotFinish(String accountID) {
        // Keeps the account's status 5 rows and deletes the rest.
        return delete("accountId=?and status not in(?)", new String[]{accountID, "5"});
    }

    /**
     * Builds a Progress straight from column positions, without name lookups; a cursor whose
     * columns are in a different order fills the fields with the wrong values.
     */
    public Progress parseCursorToBeanByIndex(Cursor cursor) {
        Progress p = new Progress();
        p.tag = cursor.getString(tag_index);
        p.url = cursor.getString(url_index);
        p.folder = cursor.getString(folder_index);
        p.filePath = cursor.getString(filePath_index);
        p.fileName = cursor.getString(fileName_index);
        p.fraction = cursor.getFloat(fraction_index);
        p.totalSize = cursor.getLong(totalSize_index);
        p.currentSize = cursor.getLong(currentSize_index);
        p.status = cursor.getInt(status_index);
        p.priority = cursor.getInt(priority_index);
        p.date = cursor.getLong(date_index);
        p.contentId = cursor.getString(content_id_index);
        p.taskId = cursor.getString(task_id_index);
        p.cloudID = cursor.getString(cloud_id_index);
        p.cloudType = cursor.getInt(cloud_type_index);
        p.catalogType = cursor.getInt(catalog_type_index);
        p.path = cursor.getString(path_index);
        p.contentDesc = cursor.getString(content_desc_index);
        p.targetName = cursor.getString(target_name_index);
        p.photoType = cursor.getString(photo_type_index);
        p.isNeedUpload = cursor.getString(is_need_upload_index);

        p.accountID = cursor.getString(account_id_index);
        p.isAuto = cursor.getInt(is_auto_index);

        p.cloudName = cursor.getString(cloud_name_index);
        p.thumbUrl = cursor.getString(thumb_url_index);
        p.groupId = cursor.getString(group_id_index);
        p.dynamic = cursor.getInt(dynamic_index);
        p.resultCodeGetURl = cursor.getString(result_code_get_url_index);
        p.shottime = cursor.getString(shot_time_index);
        p.localSaveTime = cursor.getString(local_save_time_index);
        p.latitude = cursor.getString(latitude_index);
        p.longitude = cursor.getString(longitude_index);
        p.extend1 = cursor.getString(extend1_index);
        p.extend2 = cursor.getString(extend2_index);
        p.extend3 = cursor.getString(extend3_index);
        p.extend4 = cursor.getString(extend4_index);
        p.parentCatalogID = cursor.getString(parent_catalog_id_index);
        p.catalogId = cursor.getString(catalog_id_index);
        p.uploadType = cursor.getInt(upload_type_index);
        p.downloadType = cursor.getInt(download_type_index);

        // The two result-code fields carry the same stored value after parsing, so code reading
        // either one sees what the resultCodeGetURl column held.
        p.resultCode = p.resultCodeGetURl;
        return p;
    }

    @Override
    public boolean updateAll(List<Progress> list) {
        long currentTime = System.currentTimeMillis();
        lock.lock();
        try {
            database.beginTransaction();
            for (Progress progress : list) {
                // Uses the upload-specific update values rather than getContentValues, so only the
                // columns that builder fills are written.
                ContentValues cv = Progress.buildUpdateContentValuesForUpload(progress);
                // The returned row count is ignored, so a progress whose tag has no row is skipped
                // silently.
                database.update(getTableName(), cv, "tag= ?", new String[]{progress.tag});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            // The finally block runs before this value is returned, and it ends the transaction
            // without it being marked successful, so every update in the batch is rolled back, not
            // only the failing one.
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
            OkLogger.v(TAG, System.currentTimeMillis() - currentTime + " updateContentValues");
        }
        // An empty list commits an empty transaction and still returns true.
        return true;
    }
}
