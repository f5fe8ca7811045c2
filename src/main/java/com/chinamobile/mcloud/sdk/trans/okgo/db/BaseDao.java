/*
 * Gives each transfer table the same locked query, insert, update, delete and count operations
 * over one writable database. The subclass names its table and converts between rows and beans.
 * Each reading or writing operation takes the static lock first and releases it in finally, so
 * calls from any thread run one at a time across all tables. Errors are logged and turned into an
 * empty list, null, false or zero instead of being thrown.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.sdk.trans.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One table of the transfer database. Every access holds the shared lock, so the download, upload
 * and download-file tables are never written at the same time.
 */
public abstract class BaseDao<T> {
    /** One lock for all the tables: they share the database connection. */
    private static final ReentrantLock SHARED_LOCK = new ReentrantLock();

    protected final String TAG;
    /**
     * Points at the shared static lock, so a subclass that locks it also excludes access to every
     * other table.
     */
    protected final ReentrantLock lock = SHARED_LOCK;
    protected final SQLiteDatabase database;

    public BaseDao(SQLiteOpenHelper helper) {
        TAG = getClass().getSimpleName();
        // Opens the database, creating it if needed, in the constructor, so building a subclass
        // touches the disk.
        database = helper.getWritableDatabase();
    }

    public abstract String getTableName();

    public abstract T parseCursorToBean(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    public abstract void unInit();

    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        lock.lock();
        // Declared before the try so that finally can close it whether the query succeeded, threw,
        // or never ran.
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(parseCursorToBean(cursor));
            }
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            lock.unlock();
        }
        return list;
    }

    public T queryOne(String selection, String[] selectionArgs) {
        // Limit "1" asks the database for at most one row; with no match the result is null.
        List<T> list = query(null, selection, selectionArgs, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the rows in one transaction; a row with a tag already there replaces it. */
    public boolean insert(List<T> list) {
        // A null list returns false without locking; an empty list commits an empty transaction
        // and returns true.
        if (list == null) return false;
        lock.lock();
        try {
            database.beginTransaction();
            for (T t : list) {
                // CONFLICT_REPLACE removes the row holding the same primary key (tag, in the
                // schema DBHelper builds) and inserts this one, so inserting a transfer again
                // refreshes it.
                database.insertWithOnConflict(getTableName(), null, getContentValues(t), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Marked successful only after every row is written; an exception skips this line, so
            // endTransaction rolls back the whole batch.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    public boolean delete(String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            // Drops the deleted-row count, so true means only that no exception was thrown, not
            // that any rows were removed.
            database.delete(getTableName(), whereClause, whereArgs);
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            lock.unlock();
        }
    }

    public boolean deleteAll() {
        return delete(null, null);
    }

    public boolean update(T t, String whereClause, String[] whereArgs) {
        return update(getContentValues(t), whereClause, whereArgs);
    }

    public boolean update(ContentValues contentValues, String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            // As in delete, true says only that no exception was thrown, even when no row matched.
            database.update(getTableName(), contentValues, whereClause, whereArgs);
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Writes every row back by its tag, in one transaction. */
    public boolean updateAll(List<T> list) {
        lock.lock();
        try {
            database.beginTransaction();
            for (T t : list) {
                ContentValues values = getContentValues(t);
                // Matches each row by the tag in its own ContentValues; a bean with no matching
                // row changes nothing and is not inserted.
                database.update(getTableName(), values, "tag=?", new String[]{values.getAsString("tag")});
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    /** How many of the user's transfers are not finished yet. */
    public int getCount(String userId) {
        lock.lock();
        Cursor cursor = null;
        try {
            // Counts the account's rows whose status is not 5. The table name is concatenated into
            // the SQL, while the user id is bound as an argument.
            cursor = database.rawQuery("select count(*) from " + getTableName() + " where accountId = ? and status != 5",
                    new String[]{userId});
            // An empty result and any error both give 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return 0;
        } finally {
            closeDatabase(null, cursor);
            lock.unlock();
        }
    }

    /**
     * Closes only what is passed and still open; this class's own calls pass null for the
     * database, so the shared connection stays open.
     */
    public void closeDatabase(SQLiteDatabase database, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
        if (database != null && database.isOpen()) database.close();
    }
}
