/*
 * Wraps one process-wide DBOpenHelper held in a static field and runs inserts, updates, deletes,
 * raw SQL and queries on it. Every method except getSQLiteDatabase creates the helper lazily from
 * the context it receives, so the first call fixes which context backs it and later contexts are
 * ignored. getSQLiteDatabase relies on such an earlier call. Writes use the writable database and
 * queries use the readable one.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.db.DBOpenHelper;

public final class DBUtils {

	private static DBOpenHelper helper = null;
	
	private DBUtils(){
		
	}
	
	public static long insert(Context ctx,String tableName, ContentValues values){
		if (helper == null) {
			// An Activity context is swapped for its application context before it goes into the
			// static helper, so the helper does not keep the Activity.
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}
			helper = new DBOpenHelper(ctx);
		}
		SQLiteDatabase db = helper.getWritableDatabase();  
		// Returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(tableName, null, values);
	}
	
	public static void execSQL(Context ctx,String sql){
		if (helper == null) {
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}
			helper = new DBOpenHelper(ctx);
		}
		SQLiteDatabase db = helper.getWritableDatabase();  
		db.execSQL(sql);
	}
	
	public static int update(Context ctx,String tableName,ContentValues values,String whereClause,String[] whereArgs){
		if (helper == null) {
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}
			helper = new DBOpenHelper(ctx);
		}

		SQLiteDatabase db = helper.getWritableDatabase();  
		return db.update(tableName, values, whereClause, whereArgs);
	}
	
	public static Cursor query(Context ctx, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		if (helper == null) {
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}
			helper = new DBOpenHelper(ctx);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	public static Cursor query(Context ctx, String sql, String[] selectionArgs) {
		if (helper == null) {
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}
			helper = new DBOpenHelper(ctx);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	
	public static int delete(Context ctx,String tableName,String whereClause,String[] whereArgs){
		if (helper == null) {
			if (ctx instanceof Activity) {
				ctx = ctx.getApplicationContext();
			}			
			helper = new DBOpenHelper(ctx);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns the number of rows removed.
		return db.delete(tableName, whereClause, whereArgs);
	}
	
	public static SQLiteDatabase getSQLiteDatabase() {
		try {
			// When opening the writable database throws, this falls back to the readable one, so a
			// caller may get a handle it cannot write through.
			return helper.getWritableDatabase();
		} catch (Exception e) {
			return helper.getReadableDatabase();
		}
	}
}
