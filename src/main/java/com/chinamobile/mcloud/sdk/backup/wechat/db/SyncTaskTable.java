/*
 * Declares the synctask table: its name, its create statement and its column names, each row
 * holding a task id, a task type, a file path, a digest and a creation time.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.provider.BaseColumns;

/**
 * 同步任务表
 *
 */
public class SyncTaskTable extends BaseTable{
	
	public static final String TABLE_NAME = "synctask";
	
	public static final String CREATE_SQL	= 
				"create table " + TABLE_NAME 
					+ "("
						+ Column._ID				 	+ " INTEGER primary key autoincrement,"
						+ Column.TASK_ID				+ " text,"
						+ Column.TASK_TYPE			+ " integer,"
						+ Column.FILE_PATH			+ " text,"
						+ Column.DIGEST				+ " text,"
						+ Column.CREATE_TIME			+ " integer"
					+ ")";
	
	/**
	 * Projection listing every column of CREATE_SQL in the same order, _id first.
	 */
	public static final String[] ALL_COLUMNS = new String[]{
		Column._ID,
		Column.TASK_ID,
		Column.TASK_TYPE,
		Column.FILE_PATH,
		Column.DIGEST,
		Column.CREATE_TIME,
	};
	
	
	/**
	 * 同步任务表字段
	 *
	 */
	public interface Column
		extends BaseColumns
	{
		//任务id
		String TASK_ID = "taskID";
		
		//任务类型
		String TASK_TYPE = "taskType";
		
		//文件路径
		String FILE_PATH = "filePath";
		
		//文件摘要
		String DIGEST = "digest";
		
		//任务创建时间
		String CREATE_TIME = "createTime";
		
	}
	
	
	
}
