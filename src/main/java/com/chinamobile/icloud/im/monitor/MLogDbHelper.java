/*
 * Keeps one process-wide SQLite helper for a second log table, M_LOG, where each row holds a user
 * id and a text payload. It opens the same database file name and version as MLDBManager's helper.
 * init must be called with a context before getInstance or getDatabase can return anything, and
 * queryAllLog reads through getDatabase.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MLogDbHelper extends SQLiteOpenHelper {

    private static final String M_LOG_NAME = "icloud_backup_log.db";

    private static final int TABLE_VERSION = 1;

    private final String userId = "user_id";

    /**
     * The field is named uploadData, but the column it names is mode_name; onCreate creates that
     * column and queryAllLog reads it.
     */
    private final String uploadData  = "mode_name";
    private int id;
    private static MLogDbHelper instance;
    private static SQLiteDatabase mDatabase;
    private static String mTABLE_NAME = "M_LOG";

    public MLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private MLogDbHelper(Context context){
        super(context, M_LOG_NAME, null, TABLE_VERSION);
    }

    /**
     * Returns null until init has been called.
     */
    public static MLogDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the static instance does
            // not hold on to a shorter-lived context.
            instance = new MLogDbHelper(context.getApplicationContext());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // Returns mDatabase when it is set. Otherwise each call asks the helper for a writable
        // database, and this throws a NullPointerException if init has not run.
        if (mDatabase != null) {
            return mDatabase;
        }
        return MLogDbHelper.getInstance().getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // The first column is named "id".
        sb.append("CREATE TABLE ").append(mTABLE_NAME).append(" (")
            .append("id").append(" INTEGER PRIMARY KEY autoincrement,")
            .append(userId).append(" TEXT,")
            .append(uploadData).append(" TEXT")
            .append(" )");
        db.execSQL(sb.toString());
    }

    public String queryAllLog() {
        String uploadDataStr = "";
        Cursor cursor = getDatabase().query(mTABLE_NAME, null, null, null, null, null, null);
        // The loop overwrites the result on every row, so the mode_name of the last row returned
        // is what comes back. With no rows, the empty string is returned.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            while(true) {
                uploadDataStr = cursor.getString(cursor.getColumnIndex(uploadData));
                if (!cursor.moveToNext()) {
                    break;
                }
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return uploadDataStr;
    }
}
