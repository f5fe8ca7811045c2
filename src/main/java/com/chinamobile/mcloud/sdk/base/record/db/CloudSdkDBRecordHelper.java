/*
 * Creates the SQLite file for the single "record" table and handles schema versions. Any version
 * change drops and recreates the table.
 */
package com.chinamobile.mcloud.sdk.base.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudSdkDBRecordHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "cloud_sdk_record.db";
    /**
     * Raising this value makes onUpgrade run on existing installs, which deletes every stored
     * record, sent or unsent.
     */
    private final static int DB_VERSION = 1;

    /**
     * Lets the caller choose the file name and cursor factory; the one-argument constructor uses
     * DB_NAME and the default factory.
     */
    public CloudSdkDBRecordHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
    }

    public CloudSdkDBRecordHelper(Context context) {
        this(context, DB_NAME, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the strings used in CloudSdkDBRecord. The autoincrement
        // record_id gives rows increasing ids, which the readers rely on for oldest-first order.
        db.execSQL("create table " + "record" + "(" +
                "record_id integer primary key autoincrement," +
                "key text," +
                "oprstart_time text," +
                "time text," +
                "owner text," +
                "uid text," +
                "operated text," +
                "contentId text," +
                "catalogId text," +
                "file_id text," +
                "share text," +
                "req_chunnel text," +
                "channel text," +
                "other text," +
                "contentType text," +
                "result text," +
                "user_agent text," +
                "i_login_type text," +
                "body_size integer," +
                "op_count integer," +
                "dev_type text," +
                "os text," +
                "delta_space text," +
                "tag_list text," +
                "login_first_time text," +
                "dev_model text," +
                "client_ver text," +
                "area_code text," +
                "net_type text," +
                "opt_map_list_json text," +
                "client_device_info text," +
                "record_status integer" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are discarded rather than migrated; onCreate then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "record");
        onCreate(db);
    }
}
