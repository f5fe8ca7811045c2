/*
 * Reads and writes the fastdownload table through one lazily created FastDownloadDB kept in a
 * static field and built from the first context passed in, used as is. getDigestList collects the
 * digest of every row. queryDigestAndPath turns a digest into a full local file path.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.bean.FastDownloadDB;

import java.util.ArrayList;
import java.util.List;

public final class FastDownloadUtil {
    private static FastDownloadDB helper = null;

    private FastDownloadUtil() {
	}

	public static long insert(Context ctx, String tableName,
			ContentValues values) {
		if (helper == null) {
			helper = new FastDownloadDB(ctx);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.insert(tableName, null, values);
	}

	public static int update(Context ctx, String tableName,
			ContentValues values, String whereClause, String[] whereArgs) {
		if (helper == null) {
			helper = new FastDownloadDB(ctx);
		}

		SQLiteDatabase db = helper.getWritableDatabase();
		return db.update(tableName, values, whereClause, whereArgs);
	}

	public static Cursor query(Context ctx, String sql, String[] selectionArgs) {
		if (helper == null) {
			helper = new FastDownloadDB(ctx);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public static List<String> getDigestList(Context context) {
		List<String> digestList = new ArrayList<String>();
		String sql = "select * from fastdownload";
		Cursor curosr = null;
		curosr = query(context, sql, null);
		if (curosr != null) {
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
			// nothing and an empty list is returned.
			curosr.moveToFirst();
			while (!curosr.isAfterLast()) {
				digestList.add(curosr.getString(curosr.getColumnIndex("digest")));
				curosr.moveToNext();
			}
			curosr.close();
		}

		return digestList;
	}

	public static String queryDigestAndPath(Context context, String destDigest) {
		String result = null;
		String sql = "select * from fastdownload where digest=?";
		String[] selectionArgs = { destDigest };
		Cursor curosr = null;
		curosr = query(context, sql, selectionArgs);
		if (curosr != null) {
			// Only the first row with this digest is used. The path joins localpath and filename
			// with a slash, so "/sdcard/dl" and "a.jpg" give "/sdcard/dl/a.jpg", and null is
			// returned when no row matches.
			if (curosr.moveToFirst()) {
				result = curosr.getString(curosr.getColumnIndex("localpath"))
						+ "/" + curosr.getString(curosr.getColumnIndex("filename"));
			}
			curosr.close();
		}

		return result;
	}
}
