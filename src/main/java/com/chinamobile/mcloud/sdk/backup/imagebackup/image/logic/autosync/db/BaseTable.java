/*
 * Gives every table class one shared SQLite helper, created on first use and opened for reading or
 * writing on demand. The file name joins the current phone number with _auto_sync.db, so each
 * number gets its own file. clearDatabaseHelper closes the helper, so the next access builds one
 * for whichever number is current then.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

public class BaseTable {
	private final static String TAG = "BaseTable";
	private static DatabaseHelper sDatabaseHelper;
	private static String db_name;
	public static SQLiteDatabase getWritableDatabase(Context context) {
		checkDbHelper(context);
		return sDatabaseHelper.getWritableDatabase();
	}

	public static SQLiteDatabase getReadableDatabase(Context context) {
		checkDbHelper(context);
		return sDatabaseHelper.getReadableDatabase();
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from building two
	 * helpers. The helper keeps the context passed on the first call; later contexts are ignored.
	 */
	private static void checkDbHelper(Context context) {
		if (sDatabaseHelper == null) {
			synchronized (BaseTable.class) {
				if (sDatabaseHelper == null) {
					db_name=ConfigUtil.getPhoneNumber()+"_auto_sync.db";
					sDatabaseHelper = new DatabaseHelper(context,db_name);
				}
			}
		}
	}
	public static int update(Context context, String table, ContentValues values
            , String whereClause, String[] whereArgs) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        // Returns the number of rows changed, which is 0 when the where clause matches nothing.
        return sqLiteDatabase.update(table, values, whereClause, whereArgs);
    }
	
	protected static Cursor queryAll(Context context, String tableName) {
		return getReadableDatabase(context).query(tableName, null, null, null, null, null, null);
	}
	
	/**
	 * Reads the row the cursor is on, so the cursor must already be moved to a row.
	 */
	protected static void printCursor(String tag, Cursor c) {
		int count = c.getColumnCount();
    	StringBuilder strBuilder = new StringBuilder(1024);
    	for (int index = 0; index < count; ++index) {
    		strBuilder.append(c.getColumnName(index));
    		strBuilder.append('=');
    		strBuilder.append(c.getString(index));
    		strBuilder.append(' ');
    	}
    	Logger.i(TAG, tag+strBuilder.toString());
	}
	
	protected static void closeCursor(final Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	public static String getDbName(){
		return db_name;
	}
	/**
	 * db_name keeps the old name until a new helper is built.
	 */
	public static void clearDatabaseHelper(){
		if(sDatabaseHelper!=null){
			sDatabaseHelper.close();
		}
		sDatabaseHelper=null;
	}
}
