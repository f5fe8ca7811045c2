package com.chinamobile.mcloud.sdk.backup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access layer over a single lazily created DBRecordHelper shared by all callers.
 */
public final class DBRecordUtil {
    /**
     * Created on first use from whichever Context arrives first and never replaced or closed here;
     * the lazy checks are not synchronized, so concurrent first calls can each build a helper.
     */
    private static DBRecordHelper helper;

    private DBRecordUtil() {
    }

    /**
     * 通过表名
     *
     * @param context   上下文
     * @param tableName 表名
     * @param values    值
     * @return long
     */
    public static long insert(Context context, String tableName, ContentValues values) {
        // Lazy init repeated in every method so any entry point can be called first.
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        SQLiteDatabase dateBase = helper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        return dateBase.insert(tableName, null, values);
    }

    /**
     * 执行sql语句
     *
     * @param context 上下文
     * @param sql     sql语句
     */
    public static void execSQL(Context context, String sql) {
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        SQLiteDatabase dateBase = helper.getWritableDatabase();
        // Runs the statement as given with no arguments, so callers must not splice untrusted
        // values into sql.
        dateBase.execSQL(sql);
    }

    /**
     * @param context     上下文
     * @param tableName   表名
     * @param values      值
     * @param whereClause 一个可选的where从句
     * @param whereArgs   whereClause语句中使用的where从句
     */
    public static int update(Context context, String tableName,
                             ContentValues values, String whereClause, String[] whereArgs) {
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        SQLiteDatabase dateBase = helper.getWritableDatabase();
        // Returns the number of rows changed; a null whereClause updates every row.
        return dateBase.update(tableName, values, whereClause, whereArgs);

    }

    /**
     * @param context       上下文
     * @param table         表名
     * @param columns       要查询的列
     * @param selecton      筛选条件
     * @param selectionArgs 筛选条件参数
     * @param groupBy       分组条件
     * @param having        分组后的过滤
     * @param orderBy       排序
     * @return Cursor
     */
    public static Cursor query(Context context, String table,
                               String[] columns, String selecton, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        // The returned Cursor belongs to the caller, who must close it.
        SQLiteDatabase dateBase = helper.getReadableDatabase();
        Cursor c = dateBase.query(table, columns, selecton, selectionArgs,
                groupBy, having, orderBy);
        return c;
    }

    /**
     * @param context       上下文
     * @param sql           sql语句
     * @param selectionArgs 参数
     * @return Cursor
     */
    public static Cursor query(Context context, String sql, String[] selectionArgs) {
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        SQLiteDatabase dateBase = helper.getReadableDatabase();
        // Raw SQL; selectionArgs bind to ? placeholders in order and must match their count.
        return dateBase.rawQuery(sql, selectionArgs);
    }

    /**
     * @param context     上下文
     * @param table       表名
     * @param whereClause where从句
     * @param whereArgs   参数
     * @return 删除的行数
     */
    public static int delete(Context context, String table,
                             String whereClause, String[] whereArgs) {
        if (helper == null) {
            helper = new DBRecordHelper(context);
        }
        SQLiteDatabase dateBase = helper.getWritableDatabase();
        // A null whereClause deletes every row and returns the count removed.
        return dateBase.delete(table, whereClause, whereArgs);
    }

}
