/*
 * Keeps auto-backup transfer records in a local SQLite table and reads back those not yet
 * successful. The helper creates the table on first open, addAutoTask inserts a fresh record with
 * zeroed finish, success and progress flags, and load selects auto records of one file type whose
 * success flag is still 0 and turns them into BackupTask objects. Both methods map the album id to
 * file type 1 or 3 the same way, so a record is found again only by an id that maps to the same
 * type.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;

import java.util.ArrayList;
import java.util.List;

public class TransferDataManager extends SQLiteOpenHelper {
    /**
     * onCreate runs only when the database file is first made and onUpgrade does nothing, so
     * changing a column constant or the table layout does not reach databases already created at
     * version 1.
     */
    public static final int BATCH_DATABASE_VERSION = 1;
    public static final String TRANSFER_DATABASE_NAME = "transferManager.db";
    public static final String TRANSFER_TABLE_NAME = "t_transfer_task";
    public static final String TASK_TYPE = "taskType";//FROM的值
    public static final String TASK_ID = "taskId";
    public static final String ISAUTO = "isauto"; //是否为自动备份
    public static final String LOCAL_PATH = "local_path";
    public static final String SHARE_PATH = "share_path";
    public static final String CONTENT_ID = "contentId";
    public static final String DIGEST = "digest";
    public static final String FILE_TYPE = "file_type";
    public static final String SOURCE_PATH = "source_path";
    public static final String FINISH = "finish";//是否结束（即成功或失败）
    public static final String SUCCESS = "sucess";
    public static final String PROGRESS = "progress";//定时任务的进度
    public static final String FROMS = "FROMS";

    public TransferDataManager(Context context) {
        this(context, TRANSFER_DATABASE_NAME, null, BATCH_DATABASE_VERSION);
    }

    public TransferDataManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is declared text, so the numbers addAutoTask puts are stored as
        // text and compare equal to the string arguments load binds.
        String sql1 = "create table " + TRANSFER_TABLE_NAME + "(_id INTEGER primary key,"
                + TASK_ID + " text,"
                + TASK_TYPE + " text,"
                + ISAUTO + " text,"
                + CONTENT_ID + " text,"
                + LOCAL_PATH + " text,"
                + DIGEST + " text,"
                + FILE_TYPE + " text,"
                + SOURCE_PATH + " text,"
                + SHARE_PATH + " text,"
                + FINISH + " text,"
                + SUCCESS + " text,"
                + PROGRESS + " text"
                + ")";
        db.execSQL(sql1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //自动备份加载未备份完的任务
    public List<BackupTask> load(String albumId) {
        List<BackupTask> tasks = new ArrayList<BackupTask>();
        Cursor cursor = null;
        try {
            int fileType;
            // The fixed album id gives type 1 and any other id, null included, gives type 3;
            // calling equals on the literal keeps a null id from throwing.
            if("00019700101000000043".equals(albumId)){
                //照片相册还有缩略图相册为一类
                fileType = 1;
            }else{
                fileType = 3;
            }
            // Selects auto records (isauto 1) of that type with success flag 0, so unfinished
            // records and finished-but-failed ones both come back.
            cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TRANSFER_TABLE_NAME + " WHERE "
                    + FILE_TYPE + " = ? " + " AND " + ISAUTO + " = ? AND "+SUCCESS+" = ? ",
                    new String[]{String.valueOf(fileType),String.valueOf(1),String.valueOf(0)});
            BackupTask task = null;
            while (cursor.moveToNext()) {
                task = new BackupTask();
                task.setLocatPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
                task.setContentId(cursor.getString(cursor.getColumnIndex(CONTENT_ID)));
                // Progress and the flags are read from text columns and converted by SQLite, so a
                // stored "0" yields 0.0 for progress and false for the flags.
                task.setProgress(cursor.getFloat(cursor.getColumnIndex(PROGRESS)));
                task.setSucess(1==cursor.getInt(cursor.getColumnIndex(SUCCESS))?true:false);
                task.setFinish(1==cursor.getInt(cursor.getColumnIndex(FINISH))?true:false);
                // Each loaded task is given type 2 and marked auto, matching the task type
                // addAutoTask writes.
                task.setType(2);
                task.setAuto(true);
                tasks.add(task);
            }
        } catch (Exception e) {
            // Any failure is only printed; the caller still gets the tasks collected before it,
            // possibly an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    //添加自动备份开始项
    public void addAutoTask(String localPath,String albumId) {
        // Only task type, local path, auto flag, file type and the three status fields are set;
        // task id, content id, digest and the other path columns stay null.
        ContentValues values = new ContentValues();
        values.put(TASK_TYPE, 2);//自动备份写死
        values.put(LOCAL_PATH, localPath);
        values.put(ISAUTO,1);//自动备份是
        if("00019700101000000043".equals(albumId)){
            values.put(FILE_TYPE, 1);//照片相册还有缩略图相册为一类
        }else{
            values.put(FILE_TYPE, 3);
        }
        //未完成
        values.put(FINISH, 0);
        //未成功
        values.put(SUCCESS, 0);
        values.put(PROGRESS, 0);
        getWritableDatabase().insert(TRANSFER_TABLE_NAME, null, values);
    }

}
