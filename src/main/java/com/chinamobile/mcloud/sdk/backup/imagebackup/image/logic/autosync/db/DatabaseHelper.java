/*
 * Creates and upgrades the per-user auto sync database that BaseTable opens. A new file gets the
 * syncdir, synctask and local_file tables at version 7 directly, with default syncdir rows
 * inserted by SyncDirTable. An older file is brought forward one version at a time by
 * upgradeVersionN methods looked up by name. Because onCreate only runs for a new file, any schema
 * change needs an edit there, a new upgradeVersionN method and a matching raise of DB_VERSION.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final static String TAG = DatabaseHelper.class.getSimpleName();
	private final static int DB_VERSION = 7;
	private final static String UPGRADE_METHOD_NAME = "upgradeVersion";
	private Context mContext;

	public DatabaseHelper(Context context,String db_name) {
		super(context, db_name, null, DB_VERSION);
		mContext=context;
		// Asking for the writable database here opens the file at once, so onCreate or onUpgrade
		// runs inside this constructor. mContext must be set before that, because onCreate and
		// upgradeVersion5 pass it on. Below that API level, opening waits until first use.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWritableDatabase().enableWriteAheadLogging();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "create table syncdir(_id"
				+ " INTEGER primary key autoincrement,"
				
				+ "catalogID text,"
				
				+ "catalogName text,"
				
				+ "local text,"
				
				+ "syncToken long,"
				
				+ "enabled integer,"
				
				+ "startTime long"
				+ ")";
		db.execSQL(sql);

		// Default rows go in as soon as the table exists, inside the same creation transaction as
		// the other tables.
		SyncDirTable.insertDefaultRecords(db, mContext);

		sql = "create table synctask("
				+ "_id INTEGER primary key autoincrement,"
				
				+ "taskID text,"
				
				+ "taskType integer,"
				
				+ "filePath text,"
				
				+ "digest text,"
				
				+ "createTime integer"
				+ ")";
		
		db.execSQL(sql);
		
		sql = "create table local_file("
				+ "_id INTEGER primary key autoincrement,"
				
				+ "rootCatalogId text,"
				
				+ "path text,"
				
				+ "lastModifyTime integer,"
				
				+ "fileState integer default 0,"
				 
				+ "fileStatus integer default 0,"
				
				+ "fileType integer default 0,"
				
				+ "digest text,"
				
				+ "shotDate text"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		Class[] paramTypes = new Class[] { SQLiteDatabase.class };
		// each step to the target version runs its own upgradeVersionN method found by reflection
		for (int fromVersion = oldVersion + 1; fromVersion <= newVersion; fromVersion++) {
			Logger.i(TAG, "---> upgradeVersion=" + fromVersion);
			// A missing step is logged and the loop carries on; versions 2 and 3 have no method
			// and are skipped this way. A failing step is logged and rethrown, so the upgrade is
			// rolled back and runs again on the next open.
			try {
				// getDeclaredMethod only sees methods declared on the runtime class itself. The
				// name must be upgradeVersion followed by the number exactly.
				Method upgradeMethod = this.getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + fromVersion, paramTypes);
				Logger.i(TAG, "execute method=" + upgradeMethod.getName());
				upgradeMethod.invoke(this, new Object[] { db });
			} catch (SecurityException e) {
				Logger.e(TAG, "数据库升级时发生异常!", e);
			} catch (NoSuchMethodException e) {
				Logger.e(TAG, "数据库升级时发生异常!", e);
			} catch (IllegalArgumentException e) {
				Logger.e(TAG, "数据库升级时发生异常!", e);
			} catch (IllegalAccessException e) {
				Logger.e(TAG, "数据库升级时发生异常!", e);
			} catch (InvocationTargetException e) {
				Logger.e(TAG, "数据库升级时发生异常!", e);
				throw new RuntimeException(e.getCause());
			}
		}
		Logger.i(TAG, "---> upgrade finish!");
	}
	/**
	 * Adds startTime to syncdir; files made by onCreate already have this column.
	 */
	protected void upgradeVersion4(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();
		sb.append("alter table ").append("syncdir").append(" add column ")
				.append("startTime")
				.append(" long");
		Logger.i(TAG, "---> exeSQL:" + sb.toString());
		db.execSQL(sb.toString());

	}
	
	protected void upgradeVersion5(SQLiteDatabase db) {
		// Rewrites the existing syncdir rows through SyncDirTable, using the stored context.
		SyncDirTable.updateOldRecord(db, mContext);
	}
	protected void upgradeVersion6(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Unlike in onCreate, these added columns get no default. Rows already in local_file
		// therefore hold NULL in fileType, fileStatus and shotDate rather than 0.
		sb.append("alter table ").append("local_file").append(" add column ")
				.append("fileType")
				.append(" integer");
		Logger.i(TAG, "---> exeSQL:" + sb.toString());
		db.execSQL(sb.toString());
		
		StringBuilder sb1 = new StringBuilder();
		sb1.append("alter table ").append("local_file").append(" add column ")
				.append("fileStatus")
				.append(" integer");
		Logger.i(TAG, "---> exeSQL:" + sb1.toString());
		db.execSQL(sb1.toString());
		
		StringBuilder sb2 = new StringBuilder();
		sb2.append("alter table ").append("local_file").append(" add column ")
				.append("shotDate")
				.append(" text");
		Logger.i(TAG, "---> exeSQL:" + sb2.toString());
		db.execSQL(sb2.toString());
	}
	protected void upgradeVersion7(SQLiteDatabase db) {
		// Leaves the schema alone and hands the open database to SyncDirTable.updateCameraPath.
		SyncDirTable.updateCameraPath(db);
	}
}
