/*
 * Opens the SQLite database for fast-download records and creates its single table. It has an
 * autoincrement _id key and text columns for digest, file name and local path, all named in
 * FastDownloadDBInfo.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Des: 快速下载记录所使用的数据库
 */

public class FastDownloadDB extends SQLiteOpenHelper {
	public FastDownloadDB(Context context) {
		this(context, FastDownloadDBInfo.DB_NAME, null,
				FastDownloadDBInfo.DB_VERSION);
	}

	public FastDownloadDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Final and run by SQLiteOpenHelper only when the database file is first created.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		String str = "create table " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD
				+ "(_id INTEGER primary key autoincrement," + FastDownloadDBInfo.DIGEST + " text,"
				+ FastDownloadDBInfo.FILE_NAME + " text,"
				+ FastDownloadDBInfo.LOCAL_PATH + " text)";

		db.execSQL(str);
	}

	/**
	 * Empty, so raising DB_VERSION leaves the existing table and its data as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
