/*
 * Stores transfer task rows for local files in one SQLite table and reads them back. Rows fall
 * into two kinds by the isauto column: manual records (isauto 0), looked up by local path and used
 * for compressed-quality and id-path uploads, and automatic backup records (isauto 1), grouped by
 * a file type derived from parentGroups. Every write method calls getWritableDatabase itself, and
 * the readers build Base or BackupTask objects from cursor rows. Automatic tasks are inserted in
 * bulk or one at a time, get their progress through updateAutoTask by local path, and come back
 * through load only while their success column is 0.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.TransferUtils;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：传输任务表的dao
 */
public class TransferDataManager extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade is empty, so raising this number runs
     * no migration and leaves the existing table as it is.
     */
    public static final int BATCH_DATABASE_VERSION = 1;
    public static final String TRANSFER_DATABASE_NAME = "transferManager.db";
    public static final String TRANSFER_TABLE_NAME = "t_transfer_task";
    public static final String TASK_TYPE = "taskType";
    public static final String LOCAL_PATH = "local_path";
    public static final String ISAUTO = "isauto";
    public static final String SOURCE_PATH = "source_path";
    public static final String FILE_TYPE = "file_type";
    public static final String SHARE_PATH = "share_path";
    public static final String TASK_ID = "taskId";
    public static final String CONTENT_ID = "contentId";
    public static final String DIGEST = "digest";
    public static final String FINISH = "finish";
    /**
     * Column name spelled as stored; changing the literal would stop queries matching the column
     * in databases that were already created.
     */
    public static final String SUCCESS = "sucess";
    public static final String PROGRESS = "progress";
    public static final String FROMS = "FROMS";


    public TransferDataManager(Context context) {
        // Opens the default database file with the default cursor factory and version 1.
        this(context, TRANSFER_DATABASE_NAME, null, BATCH_DATABASE_VERSION);
    }

    public TransferDataManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file is first created; every column except _id is text, so the
     * numbers put by the writers are stored as text and the where clauses below compare them with
     * strings such as "0" and "1".
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //传输任务表
        db.execSQL("create table " + TRANSFER_TABLE_NAME + "(" +
                "_id INTEGER primary key," +
                TASK_ID + " text," +
                TASK_TYPE + " text," +
                ISAUTO + " text," +
                CONTENT_ID + " text," +
                LOCAL_PATH + " text," +
                DIGEST + " text," +
                FILE_TYPE + " text," +
                SOURCE_PATH + " text," +
                SHARE_PATH + " text," +
                FINISH + " text," +
                SUCCESS + " text," +
                PROGRESS + " text" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * 增加压缩质量上传任务数据
     *
     * @param sourcePath
     * @param localPath
     * @param cbUrl
     */
    public void addPicQuality(String sourcePath, String localPath, String cbUrl) {
        // Records a manual task (isauto 0) with task type 2 and file type 1; share_path holds
        // cbUrl, which queryTransferTask later returns as the id path.
        ContentValues values = new ContentValues();
        values.put(TASK_TYPE, 2);
        values.put(LOCAL_PATH, localPath);
        values.put(ISAUTO, 0);
        values.put(SOURCE_PATH, sourcePath);
        values.put(FILE_TYPE, 1);
        values.put(SHARE_PATH, cbUrl);
        SQLiteDatabase db = getWritableDatabase();
        // Nothing on local_path is unique, so repeated calls add duplicate rows, and
        // queryTransferTask reads only one of them.
        db.insert(TRANSFER_TABLE_NAME, null, values);
    }
    /**
     * Same kind of manual record as addPicQuality but without a source path, so queryTransferTask
     * reports compress quality 0 for it; the file type comes from the caller and share_path holds
     * the cloud path.
     */
    public void addIdPathRecord(String localPath, int type, String cloudPath) {
        ContentValues values = new ContentValues();
        values.put(TASK_TYPE, 2);
        values.put(LOCAL_PATH, localPath);
        values.put(ISAUTO, 0);
        values.put(FILE_TYPE, type);
        values.put(SHARE_PATH, cloudPath);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TRANSFER_TABLE_NAME, null, values);
    }

    /**
     * 从上传请求记录中查询到压缩质量上传任务数据
     *
     * @param localPath
     * @return
     */
    public Base queryTransferTask(String localPath) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Base baseFile = null;
        try {
            db = getReadableDatabase();
            // Matches manual records only (isauto "0"), so an automatic task with the same path is
            // ignored.
            cursor = db.rawQuery(
                    "SELECT * FROM " + TRANSFER_TABLE_NAME + " WHERE " + LOCAL_PATH + " = ? " +
                            " and " + ISAUTO + " = ? ",
                    new String[]{localPath, String.valueOf(0)});

            // Uses only the first row returned; when nothing matches, baseFile stays null and null
            // is returned.
            if (cursor.moveToNext() && cursor.getCount() > 0) {
                String queryLocalPath = cursor.getString(cursor.getColumnIndex(LOCAL_PATH));
                String queryprePath = cursor.getString(cursor.getColumnIndex(SOURCE_PATH));
                File file = new File(queryLocalPath);
                baseFile = TransferUtils.convertFile2Base(file);
                // A non-empty source path marks the record as compressed: after addPicQuality(src,
                // "/b.jpg", url), querying "/b.jpg" gives quality 1, while an addIdPathRecord row
                // gives 0.
                baseFile.setCompressQuality(StringUtils.isEmpty(queryprePath) ? 0 : 1);
                baseFile.setLocalPath(queryLocalPath);
                baseFile.setPrePath(queryprePath);
                baseFile.setIdPath(cursor.getString(cursor.getColumnIndex(SHARE_PATH)));
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a caller gets null both when no record exists
            // and when the read fails.
            e.printStackTrace();
        } finally {
            // Only the cursor is closed here; the database is left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return baseFile;
    }

    /**
     * 删除压缩任务记录
     *
     * @param localPath
     */
    public void removePicQuality(String localPath) {
        // Deletes every manual record for the path, duplicates included; automatic records with
        // the same path are kept.
        SQLiteDatabase db = getWritableDatabase();
        //删除本条数据
        db.delete(TRANSFER_TABLE_NAME, LOCAL_PATH + " = ? " + " AND " + ISAUTO + " = ?",
                new String[]{localPath, String.valueOf(0)});
    }

    /**
     * 【批量插入】自动上传任务 先清除同类型的旧任务
     */
    public void addAutoTask(List<String> paths, String parentGroups) {
        SQLiteDatabase wr = null;
        try {
            wr = getWritableDatabase();
            // The delete and all inserts share one transaction, so if any insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back and the old rows of
            // this type survive.
            wr.beginTransaction();

            // Exactly the one group id shown maps to file type 1; any other value, null included,
            // maps to 3. clearAutoTask, load and the single-path addAutoTask use the same mapping.
            int type = "00019700101000000043".equals(parentGroups) ? 1 : 3;
            // Removes all automatic tasks of this type, finished or not, before the new list is
            // written; manual records are untouched.
            wr.execSQL("DELETE FROM " + TRANSFER_TABLE_NAME + " WHERE " + FILE_TYPE + " = ? " + " AND "
                            + ISAUTO + " = ? ",
                    new Object[]{String.valueOf(type), String.valueOf(1)});

            // Builds the insert once with the column names filled in by position; the values are
            // bound separately for each row.
            String addAutoFileSQL = String.format(
                    "INSERT INTO " + TRANSFER_TABLE_NAME + "(%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s) VALUES(?,?,?,?,?,?,?) ",
                    TASK_TYPE, LOCAL_PATH, ISAUTO, FILE_TYPE, FINISH, SUCCESS, PROGRESS);
            for (String path : paths) {
                // Each path gets task type 2, isauto 1, and finish, success and progress 0; an
                // empty list leaves this type with no automatic tasks.
                wr.execSQL(addAutoFileSQL, new String[]{String.valueOf(2), path, "1", String.valueOf(type), "0", "0", "0"});
            }
            wr.setTransactionSuccessful();
        } finally {
            try {
                // Each cleanup step is wrapped on its own, so a failure in endTransaction still
                // lets close run.
                wr.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Closes the helper's database; the next getWritableDatabase or
                // getReadableDatabase call reopens it.
                wr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one automatic task without clearing the old ones, so calling it twice for the same path
     * gives two rows, which updateAutoTask later changes together.
     */
    public void addAutoTask(String path, String parentGroups) {
        ContentValues values = new ContentValues();
        values.put(TASK_TYPE, 2);
        values.put(LOCAL_PATH, path);
        values.put(ISAUTO, 1);
        values.put(FILE_TYPE, "00019700101000000043".equals(parentGroups) ? 1 : 3);
        values.put(FINISH, 0);
        values.put(SUCCESS, 0);
        values.put(PROGRESS, 0);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TRANSFER_TABLE_NAME, null, values);
    }

    /**
     * 清除指定类型的自动上传任务
     */
    public void clearAutoTask(String parentGroups) {
        int type = "00019700101000000043".equals(parentGroups) ? 1 : 3;
        //删除该类型的全部自动任务
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every automatic task of the mapped type whatever its progress or success.
        db.delete(TRANSFER_TABLE_NAME, FILE_TYPE + " = ? " + " AND " + ISAUTO + " = ?",
                new String[]{String.valueOf(type), String.valueOf(1)});
    }

    /**
     * 更新上传任务表
     */
    public void updateAutoTask(BackupTask task) {
        ContentValues values = new ContentValues();
        // Booleans are stored as 1 or 0, which load reads back by checking getInt == 1.
        values.put(FINISH, task.isFinish() ? 1 : 0);
        values.put(SUCCESS, task.isSucess() ? 1 : 0);
        values.put(PROGRESS, task.getProgress());
        values.put(CONTENT_ID, task.getContentId());
        SQLiteDatabase db = getWritableDatabase();
        // Matches automatic tasks by local path across both file types, and every matching row
        // gets the same finish, success, progress and contentId.
        db.update(TRANSFER_TABLE_NAME, values, LOCAL_PATH + " = ? " + " AND " + ISAUTO + " = ?",
                new String[]{task.getLocatPath(), String.valueOf(1)});
    }

    /**
     * 查询未上传成功的任务
     */
    public List<BackupTask> load(String parentGroups) {
        List<BackupTask> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            int type = "00019700101000000043".equals(parentGroups) ? 1 : 3;
            SQLiteDatabase db = getReadableDatabase();
            // Returns only the automatic tasks of this type whose success is "0", including rows
            // already marked finished.
            cursor = db.rawQuery(
                    "SELECT * FROM " + TRANSFER_TABLE_NAME + " WHERE " + FILE_TYPE + " = ? " + " AND "
                            + ISAUTO + " = ? AND " + SUCCESS + " = ? ",
                    new String[]{String.valueOf(type), String.valueOf(1), String.valueOf(0)});

            while (cursor.moveToNext()) {
                BackupTask task = new BackupTask();
                task.setLocatPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
                task.setContentId(cursor.getString(cursor.getColumnIndex(CONTENT_ID)));
                // Progress is stored as text; getFloat converts it, so the initial "0" reads back
                // as 0.0.
                task.setProgress(cursor.getFloat(cursor.getColumnIndex(PROGRESS)));
                task.setSucess(cursor.getInt(cursor.getColumnIndex(SUCCESS)) == 1 ? true : false);
                task.setFinish(cursor.getInt(cursor.getColumnIndex(FINISH)) == 1 ? true : false);
                // Type 2 and auto true match the task type and isauto value written for every
                // automatic row.
                task.setType(2);
                task.setAuto(true);
                result.add(task);
            }
        } catch (Exception e) {
            // On an error the tasks already read are still returned, not an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


}
