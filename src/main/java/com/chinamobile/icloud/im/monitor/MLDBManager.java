/*
 * Stores monitor log entries as JSON text in one SQLite table and reads them back, either as a
 * single string looked up by user or white-list flag, or as JSON arrays for upload. One lazily
 * created instance holds a writable database, opened once in the constructor and shared by every
 * method. The inner helper defines the schema and drops and recreates the table when the version
 * changes. getTopNumLogData returns the newest rows by _id and deleteLogDataByNum removes those
 * same newest rows, so a read followed by a delete of the same count acts on one batch. Most
 * methods wrap their statements in a transaction and print and swallow any exception.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MLDBManager {
    private static final int DATABASE_VERSION = 1;

    private static final String M_LOG_DB_NAME = "icloud_backup_log.db";

    private static final String DATABASE_TABLE = "M_LOG_TABLE";

    public static final String KEY_ID = "_id";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ISWHITELIST = "log_isWhiteList";
    public static final String KEY_LOGDATA = "log_data";
    public static final String KEY_EXTRA_ONE = "extra_one";
    public static final String KEY_EXTRA_TWO = "extra_two";
    public static final String KEY_EXTRA_THREE = "extra_three";
    public static final String KEY_EXTRA_FOUR = "extra_four";
    public static final String KEY_EXTRA_FIVE = "extra_five";

    private Context mContext;
    private SQLiteDatabase mDb;
    private DBHelper mHelper;

    private static MLDBManager mInstance;

    /**
     * The first context passed in is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public static MLDBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MLDBManager(context);
        }
        return mInstance;
    }

    private MLDBManager(Context context) {
        this.mContext = context;
        mHelper = new DBHelper(mContext);
        // The database is opened here once and reused by every method, so constructing the manager
        // does disk work and, on a new or older file, runs DBHelper.onCreate or onUpgrade.
        mDb = mHelper.getWritableDatabase();
    }

    /**
     * 返回日志数据库文件的 URI
     */
    public Uri getDatabaseUri() {
        // The content scheme is put directly in front of an absolute file path, so the authority
        // part is empty and the whole file path becomes the URI path.
        return Uri.parse("content://" + this.mContext.getDatabasePath(M_LOG_DB_NAME).getAbsolutePath());
    }

    /**
     * Inserts one row and stores the flag as given, although deleteLogDataByIsWhiteList only
     * matches "Y" and "N". A null or empty dataJson is ignored.
     */
    public void addLogData(String userId, String iswhiteList, String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        // This positional insert depends on the column order set in DBHelper.onCreate. The null
        // lets _id autoincrement, the next three values are user_id, the flag and the JSON text,
        // and the five extra columns stay null.
        String str = "INSERT INTO " + DATABASE_TABLE + " VALUES(null,?,?,?,null,null,null,null,null)";
        mDb.beginTransaction();
        try {
            String jsonStr = "";
            // Text that contains a brace is stored unchanged, and any other text goes through
            // JSONObject parsing. If parsing fails, the exception is caught below, the transaction
            // ends without being marked successful, and no row is written.
            if (dataJson.indexOf("{") == -1) {
                JSONObject json = new JSONObject(dataJson);
                jsonStr = json.toString();
            } else {
                jsonStr = dataJson;
            }
            mDb.execSQL(str, new Object[] {userId, iswhiteList, jsonStr});
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 按白名单标记查询日志数据，返回最后一条
     */
    public String getLogDataByIsWhiteList(String iswhiteList) {
        // Any exception in the query is printed, and the method returns the empty string or the
        // last value read before the failure.
        mDb.beginTransaction();
        String logData = "";
        try {
            String selection = KEY_ISWHITELIST + "=?";
            Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {KEY_LOGDATA}, selection, new String[] {iswhiteList}, null, null, null);
            // With no ORDER BY, the row kept is whichever one SQLite returns last, and no order is
            // guaranteed. If nothing matches, the empty string is returned. The cursor is
            // closed after reading.
            try {
                while (cursor.moveToNext()) {
                    logData = cursor.getString(cursor.getColumnIndex("log_data"));
                }
            } finally {
                cursor.close();
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logData;
    }

    /**
     * 按用户 ID 查询日志数据，返回最后一条
     */
    public String getLogDataByUserId(String userId) {
        mDb.beginTransaction();
        String logData = "";
        try {
            String selection = KEY_USER_ID + "=?";
            // Works like the white-list lookup but is keyed on user_id. Several rows for one user
            // yield only the final one the cursor returns, and no match yields the empty string.
            Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {KEY_LOGDATA}, selection, new String[] {userId}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    logData = cursor.getString(cursor.getColumnIndex("log_data"));
                }
            } finally {
                cursor.close();
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logData;
    }

    public void deleteLogAllData() {
        // Runs as one statement with no explicit transaction. Because _id is AUTOINCREMENT, ids
        // keep growing after the table is emptied and are not reused.
        mDb.delete(DATABASE_TABLE, null, null);
    }

    public void deleteLogDataByIsWhiteList(boolean isWhitelist) {
        mDb.beginTransaction();
        try {
            String selection = KEY_ISWHITELIST + "=?";
            // Only the literal flags "Y" and "N" are matched, so rows stored with any other flag
            // text are never removed here.
            if (isWhitelist) {
                mDb.delete(DATABASE_TABLE, selection, new String[] {"Y"});
            } else {
                mDb.delete(DATABASE_TABLE, selection, new String[] {"N"});
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    public void deleteLogDataByUserId(String userId) {
        String selection = KEY_USER_ID + "=?";
        // Runs as one statement with no transaction and removes every row whose user_id text
        // equals userId exactly.
        mDb.delete(DATABASE_TABLE, selection, new String[] {userId});
    }

    public void deleteLogDataByNum(int num) {
        // Deletes the num rows with the highest _id, which are the rows getTopNumLogData(num)
        // returns. For example, with _id 1 to 250 and num 100, rows 151 to 250 are removed. SQLite
        // treats a negative LIMIT as no limit, so a negative num matches every row.
        String selection = KEY_ID + " in(select " + KEY_ID + " from " + DATABASE_TABLE + " order by " + KEY_ID + " desc limit " + num + ")";
        mDb.delete(DATABASE_TABLE, selection, null);
    }

    public JSONArray getTopNumLogData(int index) {
        JSONArray logArr = new JSONArray();
        mDb.beginTransaction();
        try {
            // Rows come newest first, ordered by _id descending and capped by the limit string
            // built from index. With 250 rows and index 100, this reads _id 250 down to 151.
            Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {KEY_LOGDATA}, null, null, null, null, "" + KEY_ID + " desc", index + "");
            try {
                cursor.getCount();
                while (cursor.moveToNext()) {
                    String logDataStr = cursor.getString(cursor.getColumnIndex("log_data"));
                    // Empty log_data cells are skipped. A cell that is not a JSON object throws
                    // and ends the loop, and the returned array holds only the objects added
                    // before that row.
                    if (!TextUtils.isEmpty(logDataStr)) {
                        logArr.put(new JSONObject(logDataStr));
                    }
                }
            } finally {
                cursor.close();
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logArr;
    }

    public JSONArray getLogAllData() {
        JSONArray logArr = new JSONArray();
        mDb.beginTransaction();
        try {
            // There is no ORDER BY, so the array follows whatever order SQLite returns.
            // MonitorLogService uses only its length, to size its upload batches.
            Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {KEY_LOGDATA}, null, null, null, null, null);
            try {
                cursor.getCount();
                while (cursor.moveToNext()) {
                    String logDataStr = cursor.getString(cursor.getColumnIndex("log_data"));
                    if (!TextUtils.isEmpty(logDataStr)) {
                        logArr.put(new JSONObject(logDataStr));
                    }
                }
            } finally {
                cursor.close();
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logArr;
    }

    /**
     * True only when the row count is strictly greater than maxNum. The cursor is closed after counting.
     */
    public boolean isExceedMaxNum(int maxNum) {
        // All rows of one column are fetched only so that they can be counted.
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {KEY_LOGDATA}, null, null, null, null, null);
        int count;
        try {
            count = cursor.getCount();
        } finally {
            cursor.close();
        }
        if (count > maxNum) {
            return true;
        }
        return false;
    }

    /**
     * The manager uses only the one-argument constructor, which fixes the file name and version.
     */
    public class DBHelper extends SQLiteOpenHelper {

        /**
         * 构造函数
         * 
         * @param context
         * @param name
         * @param factory
         * @param version
         */
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * 构造函数
         * 
         * @param context
         */
        public DBHelper(Context context) {
            super(context, M_LOG_DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            // This column order fixes the positional VALUES list in addLogData, so adding or
            // reordering columns means changing that insert as well.
            sb.append("CREATE TABLE IF NOT EXISTS [").append(DATABASE_TABLE).append("] (");
            sb.append("[").append(KEY_ID).append("] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            sb.append("[").append(KEY_USER_ID).append("] TEXT,");
            sb.append("[").append(KEY_ISWHITELIST).append("] TEXT,");
            sb.append("[").append(KEY_LOGDATA).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_ONE).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_TWO).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_THREE).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_FOUR).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_FIVE).append("] TEXT)");
            db.execSQL(sb.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards every stored log row before the table is rebuilt by
            // onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
