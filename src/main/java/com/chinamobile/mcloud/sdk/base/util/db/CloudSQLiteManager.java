/*
 * Holds one process-wide SQLite database for the SDK cache tables. init must come first; it
 * creates an open helper at version 1 whose create and upgrade hooks are empty, so tables are
 * created here rather than by the helper. Each time open runs, every table registered so far is
 * created with CREATE TABLE IF NOT EXISTS; a table registered after open is only created on the
 * next open. init, registerTable, open and close are synchronized on the singleton, but callers
 * read the public db field directly, and it is null before open and after close.
 */
package com.chinamobile.mcloud.sdk.base.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite database of the SDK's cache tables: init names it, registerTable adds a CloudDBTable
 * (created on open when missing), open and close give and drop the db the tables write through.
 */
public class CloudSQLiteManager {
    private static final CloudSQLiteManager INSTANCE = new CloudSQLiteManager();

    public SQLiteDatabase db;
    private Context mContext;
    private String mName;
    private SQLiteOpenHelper mHelper;
    private final List<CloudDBTable> mTables = new ArrayList<>();

    private CloudSQLiteManager() {
    }

    public static CloudSQLiteManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String name) {
        // A repeat init with the same name keeps the existing helper; a new name closes the old
        // database first.
        if (mHelper != null && name.equals(mName)) {
            return;
        }
        close();
        // The application context is kept so that the helper does not hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mName = name;
        mHelper = new SQLiteOpenHelper(mContext, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Registers a table (replacing one of the same name).
     */
    public synchronized void registerTable(CloudDBTable table) {
        for (int i = 0; i < mTables.size(); i++) {
            if (mTables.get(i).table_name.equals(table.table_name)) {
                mTables.set(i, table);
                return;
            }
        }
        mTables.add(table);
    }

    public synchronized void open() {
        if (mHelper == null) {
            throw new IllegalStateException("CloudSQLiteManager.init was not called");
        }
        // getWritableDatabase creates the database file on first use or opens the existing one.
        db = mHelper.getWritableDatabase();
        for (CloudDBTable table : mTables) {
            db.execSQL(createSql(table));
        }
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
        }
        db = null;
    }

    private static String createSql(CloudDBTable table) {
        // Example: table "t" keyed "id", with items "id" and "name", where name's type equals
        // CloudDBItem.item_type_text, yields CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.table_name)
                .append(" (").append(table.keyItem).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (CloudDBItem item : table.items) {
            // The key column is already written as the primary key, so it is skipped here to avoid
            // a duplicate column.
            if (item.text.equals(table.keyItem)) {
                continue;
            }
            sql.append(", ").append(item.text).append(CloudDBItem.item_type_text.equals(item.type) ? " TEXT" : " INTEGER");
        }
        return sql.append(")").toString();
    }
}
