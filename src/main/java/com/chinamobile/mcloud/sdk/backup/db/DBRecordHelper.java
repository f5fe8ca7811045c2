/*
 * Opens the separate ccloud_record.db database at version 2, whose single record table holds usage
 * records together with a record_status send flag.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBRecordHelper extends SQLiteOpenHelper {

    public DBRecordHelper(Context context) {
        this(context, "ccloud_record.db", null);
    }

    public DBRecordHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The version is fixed at 2; raising it runs onUpgrade on existing installs.
        super(context, name, factory, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // Times and duration are text columns; record_status is the integer flag that DBRecord
        // sets to 0 for unsent rows and reads as 1 for sent ones.
        builder.append("create table ").append("record").append("(record_id integer primary key autoincrement,")
                .append("key text,").append("oprstart_time text,").append("time text,")
                .append("owner text,").append("result text,")
                .append("dev_type text,").append("client_ver text,")
                .append("duration text,").append("body_size integer,")
                .append("net_type text,").append("other text,")
                .append("file_id text,").append("file_name text,")
                .append("op_count integer,").append("os text,")
                .append("dev_model text,").append("contentId text,")
                .append("catalogId text,").append("contentType text,")
                .append("record_status integer").append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored record: the table is dropped, and onCreate
        // recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS record");
        onCreate(db);
    }
}
