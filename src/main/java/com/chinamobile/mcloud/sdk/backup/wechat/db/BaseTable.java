/*
 * Holds one process-wide SQLite helper shared by every table class and hands out readable or
 * writable databases from it. The helper is built lazily on first access, with a file name taken
 * from the current account. It stays until clearDatabaseHelper closes and drops it, and the next
 * access then builds a new one for whoever is signed in at that time. Subclasses read through
 * queryAll and closeCursor; update writes through the same connection.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;

public abstract class BaseTable
{
    private static final String TAG = "BaseTable";

    private static DatabaseHelper sDatabaseHelper;
    private static String db_name;

    public static SQLiteDatabase getWritableDatabase(Context context)
    {
        checkDbHelper(context);

        return sDatabaseHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase(Context context)
    {
        checkDbHelper(context);

        return sDatabaseHelper.getReadableDatabase();
    }

    /**
     * Double-checked creation: the outer test skips the lock once the helper exists, and the inner
     * test stops two threads that both saw null from building two helpers.
     */
    private static void checkDbHelper(Context context)
    {
        if (sDatabaseHelper == null)
        {
            synchronized (BaseTable.class)
            {
                if (sDatabaseHelper == null)
                {
                    String account = CloudSdkAccountManager.getUserInfo().getAccount();
                    // Account "abc" gives "abc_auto_sync.db", so each account gets its own file; a
                    // null account becomes "null_auto_sync.db" through string concatenation.
                    db_name = account + "_auto_sync.db";
                    sDatabaseHelper = new DatabaseHelper(context, db_name);
                }
            }
        }
    }

    public static int update(Context context, String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase database = getWritableDatabase(context);
        return database.update(table, values, whereClause, whereArgs);
    }

    protected static Cursor queryAll(Context context, String tableName)
    {
        SQLiteDatabase database = getReadableDatabase(context);
        return database.query(tableName, null, null, null, null, null, null);
    }

    protected static void printCursor(String tag, Cursor cursor)
    {
        // Reads every column of the row the cursor is on as name=value pairs separated by spaces,
        // so the cursor must already point at a row.
        int columnCount = cursor.getColumnCount();
        StringBuilder sbLogInfo = new StringBuilder(1024);
        for (int i = 0; i < columnCount; ++i)
        {
            String columnName = cursor.getColumnName(i);
            sbLogInfo.append(columnName);
            sbLogInfo.append('=');
            String columnValue = cursor.getString(i);
            sbLogInfo.append(columnValue);
            sbLogInfo.append(' ');
        }
    }

    protected static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * Null until the helper has been built once; clearDatabaseHelper does not reset it, so it
     * keeps the last account's name.
     */
    public static String getDbName()
    {
        return db_name;
    }

    public static void clearDatabaseHelper()
    {
        if (null != sDatabaseHelper)
        {
            sDatabaseHelper.close();
        }
        // Reset even when it was already null, so the next get call always rebuilds the helper.
        sDatabaseHelper = null;
    }
}
