package com.huawei.mcs.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.List;

/**
 * Reads and writes the tables of the signed-in user's database (DBOpenManager, one file per
 * account). With no account set there is no database: writes give -1 or 0 and queries null.
 */
public final class UserDBUtils {
    /** The column that names a transfer task in both transfer tables (SQLite names ignore case). */
    private static final String TRANS_ID = "transID";

    private UserDBUtils() {
    }

    private static SQLiteDatabase db(Context context) {
        // Looked up on every call by the current account, so a change of account changes the
        // database. There is no helper when no account is set.
        UserDBOpenHelper helper = DBOpenManager.getUserDb(context, McsConfig.get(McsConfig.USER_ACCOUNT));
        return helper == null ? null : helper.getWritableDatabase();
    }

    public static long insert(Context context, String table, ContentValues values) {
        SQLiteDatabase db = db(context);
        // -1 is also what SQLiteDatabase.insert gives on failure, so the two cases look the same
        // to callers.
        return db == null ? -1 : db.insert(table, null, values);
    }

    public static int update(Context context, String table, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = db(context);
        return db == null ? 0 : db.update(table, values, where, whereArgs);
    }

    public static int delete(Context context, String table, String where, String[] whereArgs) {
        SQLiteDatabase db = db(context);
        return db == null ? 0 : db.delete(table, where, whereArgs);
    }

    /** Runs this SELECT with its arguments. */
    public static Cursor query(Context context, String sql, String[] selectionArgs) {
        SQLiteDatabase db = db(context);
        // The caller closes the cursor, and must handle null when no account is set.
        return db == null ? null : db.rawQuery(sql, selectionArgs);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return query(context, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = db(context);
        return db == null ? null : db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /** Inserts the rows in one transaction; the number inserted. */
    public static long insertBatch(Context context, String table, List<ContentValues> rows) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            // -1 means no database. A count of 0 means every insert failed or the list was empty.
            return -1;
        }
        long count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                // A row whose insert fails (-1) is skipped and not counted, and the other rows
                // still commit.
                if (db.insert(table, null, row) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful this rolls back, so an exception in the loop undoes
            // every row written before it.
            db.endTransaction();
        }
        return count;
    }

    /** Updates the stored rows of these transfer tasks (matched by transID) in one transaction; the number updated. */
    public static long updateBatch(Context context, String table, List<ContentValues> rows) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return -1;
        }
        long count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                // Each row is matched by its own transID value, which also stays among the values
                // it writes.
                count += db.update(table, row, TRANS_ID + "=?", new String[] {transId(row)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private static String transId(ContentValues row) {
        for (String key : row.keySet()) {
            // The key is found without regard to case, so "transid" and "TransID" both match, as
            // the column name does in SQLite.
            if (TRANS_ID.equalsIgnoreCase(key)) {
                return row.getAsString(key);
            }
        }
        // A row without transID throws, and the whole batch rolls back.
        throw new IllegalArgumentException("row without " + TRANS_ID);
    }

    /** Deletes with the where clause once per ID (its one argument) in one transaction; the number deleted. */
    public static int batchDeleteByIds(Context context, String table, String where, String[] ids) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return 0;
        }
        int count = 0;
        db.beginTransaction();
        try {
            for (String id : ids) {
                // The where clause gets each ID as its only argument, so it must hold exactly one
                // "?", e.g. "transID=?".
                count += db.delete(table, where, new String[] {id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Stores the state of these transfer tasks. */
    public static void updateUseSql(Context context, List<TransNode> nodes) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (TransNode node : nodes) {
                db.execSQL("UPDATE HiCloudSdkTransList SET state=? WHERE transID=?",
                        new Object[] {TransBeanUtil.convertTransState2Int(node), node.id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores whether these transfer tasks may use the mobile network (column Reserver2, as TransBeanUtil keeps it). */
    public static void updateTask4gAllowUseSql(Context context, List<TransNode> nodes, boolean allow) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (TransNode node : nodes) {
                db.execSQL("UPDATE HiCloudSdkTransList SET Reserver2=? WHERE transID=?",
                        new Object[] {String.valueOf(allow), node.id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
