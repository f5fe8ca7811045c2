/*
 * Creates the transfer database at version 1 with three tables of identical shape, each built from
 * Progress.COLUMNS with tag as its primary key. onUpgrade does nothing, so raising the version
 * alters no table.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

/**
 * The transfer database: the download, upload and download-file tables, each with the Progress
 * columns in the order the managers read them by index.
 */
class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "okgo_transfer.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_DOWNLOAD = "download";
    static final String TABLE_UPLOAD = "upload";
    static final String TABLE_DOWNLOAD_FILE = "download_file";

    DBHelper() {
        // Uses the application stored by OkGo.init, so OkGo must be initialised before the first
        // manager builds this helper.
        this(OkGo.getInstance().getContext());
    }

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_DOWNLOAD));
        db.execSQL(createTable(TABLE_UPLOAD));
        db.execSQL(createTable(TABLE_DOWNLOAD_FILE));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String createTable(String table) {
        // IF NOT EXISTS makes the statement a no-op for a table that already exists.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (String column : Progress.COLUMNS) {
            sql.append(column).append(' ').append(type(column));
            // Every column ends with ", ", and the two characters are trimmed once after the loop.
            // Example: columns tag and fraction give "CREATE TABLE IF NOT EXISTS download (tag
            // TEXT PRIMARY KEY, fraction REAL)".
            sql.append("tag".equals(column) ? " PRIMARY KEY, " : ", ");
        }
        sql.setLength(sql.length() - 2);
        return sql.append(')').toString();
    }

    private static String type(String column) {
        switch (column) {
            case "fraction":
                return "REAL";
            case "totalSize": case "currentSize": case "status": case "priority": case "date": case "cloudType":
            case "catalogType": case "isAuto": case "dynamic": case "uploadType": case "downloadType":
                return "INTEGER";
            case "request":
                return "BLOB";
            // Any column not listed, tag included, is stored as TEXT.
            default:
                return "TEXT";
        }
    }
}
