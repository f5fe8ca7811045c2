/*
 * Holds the database file name, table name, column names and version used by FastDownloadDB.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.provider.BaseColumns;

/**
 * Des: 快速下载数据库的表名和字段名
 */

public final class FastDownloadDBInfo {
	public static final String DB_NAME = "fastdownload.db";
	public static final String TABLE_FAST_DOWNLOAD = "fastdownload";
	/**
	 * The standard Android _id column, matching the primary key that FastDownloadDB creates.
	 */
	public static final String ID = BaseColumns._ID;
	public static final String DIGEST = "digest";
	public static final String FILE_NAME = "filename";
	public static final String LOCAL_PATH = "localpath";
	public static final int DB_VERSION = 1;

	/**
	 * The private constructor prevents instances; only the constants are used.
	 */
	private FastDownloadDBInfo() {
	}
}
