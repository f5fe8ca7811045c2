/*
 * Declares the synctask table's schema: its column name constants, the CREATE statement and a
 * projection of every column; no methods are defined here.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db;

import android.provider.BaseColumns;

public class SyncTaskTable extends BaseTable{
    public interface Column extends BaseColumns {
        /**
         * 同步任务的ID
         */
        String TASK_ID = "taskID";
        /**
         * 任务的类型
         */
        String TASK_TYPE = "taskType";
        /**
         * 文件路径
         */
        String FILE_PATH = "filePath";
        /**
         * 文件摘要
         */
        String DIGEST = "digest";
        /**
         * 任务的创建时间
         */
        String CREATE_TIME = "createTime";

    }

    /**
     * 表名
     */
    public static final String TABLE_NAME = "synctask";
    /**
     * 创建表的SQL语句
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + "("
            + Column._ID + " INTEGER primary key autoincrement,"
            + Column.TASK_ID + " text,"
            + Column.TASK_TYPE + " integer,"
            + Column.FILE_PATH + " text,"
            + Column.DIGEST + " text,"
            + Column.CREATE_TIME + " integer"
            + ")";

    /**
     * Same order as CREATE_SQL, for use as a query projection; a column added to the table must
     * also be added here for queries using this array to return it.
     */
    public final static String[] ALL_COLUMNS = {
            Column._ID,
            Column.TASK_ID,
            Column.TASK_TYPE,
            Column.FILE_PATH,
            Column.DIGEST,
            Column.CREATE_TIME
    };
}
