/*
 * Opens a SQLite database file named HdownloadTaskDB at schema version 1. When the file is first
 * created, it makes a table of the same name with an id, a file name and an outlink text column.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HDTaskHelper extends SQLiteOpenHelper {

    public static final int HDTASKDB_VERSION = 1;

    public HDTaskHelper(Context context)
    {
        this(context, "HdownloadTaskDB", null, HDTASKDB_VERSION);
    }
    
    public HDTaskHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
    		int version) {
    	super(context, name, factory, version);
    }
    

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These names must match the HDTaskInfo constants. _id has no autoincrement, so SQLite may
        // reuse the id of a deleted row.
        String createTable = "create table HdownloadTaskDB" +
                "(_id INTEGER primary key," +
                "filename text," +
                "outlink text)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
