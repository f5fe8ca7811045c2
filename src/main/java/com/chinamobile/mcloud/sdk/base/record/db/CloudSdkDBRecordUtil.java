/*
 * Thin static wrappers for insert, update, delete, raw SQL and queries that all share one helper.
 * The helper is created on first use from whichever context that call passes. Each call opens or
 * reuses the database through the helper and returns the platform call's result unchanged.
 */
package com.chinamobile.mcloud.sdk.base.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CloudSdkDBRecordUtil {

    /**
     * Shared by every method and kept for the life of the process; contexts passed after the first
     * creation are ignored.
     */
    private static CloudSdkDBRecordHelper helper;

    private CloudSdkDBRecordUtil() {
    }

    public static long insert(Context context, String table, ContentValues values) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        // The first open creates the database file and runs the helper's onCreate or onUpgrade;
        // insert returns -1 on error.
        SQLiteDatabase database = helper.getWritableDatabase();
        return database.insert(table, (String) null, values);
    }

    public static void execSQL(Context context, String sql) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL(sql);
    }

    public static int update(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        // Returns the number of rows changed.
        return database.update(table, values, whereClause, whereArgs);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        SQLiteDatabase database = helper.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static Cursor query(Context context, String sql, String[] selectionArgs) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        SQLiteDatabase database = helper.getReadableDatabase();
        // The SQL runs exactly as given, and selectionArgs bind only "?" placeholders.
        // CloudSdkDBRecord concatenates its values into the SQL and passes null here.
        return database.rawQuery(sql, selectionArgs);
    }

    public static int delete(Context context, String table, String whereClause, String[] whereArgs) {
        if (helper == null)
        {
            helper = new CloudSdkDBRecordHelper(context);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        // Returns the number of rows deleted; a null whereClause deletes every row in the table.
        return database.delete(table, whereClause, whereArgs);
    }
}
