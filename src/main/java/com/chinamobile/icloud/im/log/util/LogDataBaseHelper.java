/*
 * Opens the SQLite file that holds the error log table and keeps one shared helper for it. init
 * must run once with a Context before getDatabase is called, because getInstance only returns the
 * stored helper and never creates one. onCreate builds the table once from the LogSqlKey names. At
 * version 1, onUpgrade has nothing to migrate.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.icloud.im.log.mode.LogSqlKey;

public class LogDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATA_LOG_NAME = "icloud_cache_log.db";

	private static final int TABLE_VERSION = 1;

	private static LogDataBaseHelper instance;

	private static SQLiteDatabase mDatabase;

	public synchronized static SQLiteDatabase getDatabase() {
		if (mDatabase != null) {
			return mDatabase;
		} else {
			return LogDataBaseHelper.getInstance()
					.getWritableDatabase();
		}

	}

	public static LogDataBaseHelper getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// The helper is built on the application context, so the static instance keeps that
		// context rather than the caller's.
		if (instance == null)
			instance = new LogDataBaseHelper(context
					.getApplicationContext());
	}

	private LogDataBaseHelper(Context context) {
		super(context, DATA_LOG_NAME, null, TABLE_VERSION);
	}

	public LogDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();

		// status is the only INTEGER column besides _id. Every other column is TEXT, so numeric
		// codes are stored as strings.
		sb.append("CREATE TABLE ").append(LogSqlKey.table_name).append(" (")
				.append(LogSqlKey.id).append(" INTEGER PRIMARY KEY autoincrement,")
				.append(LogSqlKey.mode_type).append(" TEXT,")
				.append(LogSqlKey.mode_name).append(" TEXT,")
				.append(LogSqlKey.operate_type).append(" TEXT,")
				.append(LogSqlKey.erro_msg).append(" TEXT,")
				.append(LogSqlKey.erro_code).append(" TEXT,")
				.append(LogSqlKey.reserve).append(" TEXT,")
				.append(LogSqlKey.status).append(" INTEGER")
				.append(" )");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
