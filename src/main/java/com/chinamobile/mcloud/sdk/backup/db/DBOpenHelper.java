/*
 * Opens the ccloud.db SQLite database at DBInfo.DB_VERSION and owns its schema. onCreate builds
 * the sync log, SMS failure, SMS upload, calendar snapshot and finished-transfer tables, and
 * onUpgrade drops and rebuilds each table whose version threshold is above the device's stored
 * version. Both constructors open a writable database at once, so creation or upgrade runs during
 * construction, and write-ahead logging is switched on from API 11. When the calendar snapshot is
 * rebuilt, reset also clears the calendar sync token and last-sync-time preferences, so stored
 * sync state does not outlive the snapshot rows it belonged to.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 数据库创建类<br/>
 * DB_NAME:ccloud.db<br/>
 * 数据表 {@linkplain DBInfo#DB_SMS_FAIL} 字段:<br/>
 * id , sms_type, sms_id, sms_description, sms_phone, sms_op_type<br/>
 */
public class DBOpenHelper extends SQLiteOpenHelper{
    private static final String TAG_LOG = "DBOpenHelper";
    /**
     * Suffixes that reset matches with contains() against every preference key; any key containing
     * either one is removed.
     */
    private static final String KEY_LAST_SYNC_TIME = ".calendar_last_sync_time";
    private static final String KEY_SYNC_TOKEN = ".calendar_sync_token";
	/**
	 * Kept for onUpgrade, which passes it to reset.
	 */
	private Context mContext;
    
    public DBOpenHelper(Context context){
        this(context, DBInfo.DB_NAME, null, DBInfo.DB_VERSION);
        // getWritableDatabase opens the database now and runs onCreate or onUpgrade if needed;
        // write-ahead logging lets reads proceed while a write is in progress, and the method is
        // only available from API 11.
        if(Build.VERSION.SDK_INT >= 11)
        this.getWritableDatabase().enableWriteAheadLogging();
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
		// Assigned before getWritableDatabase below, because that call can run onUpgrade, which
		// needs this context for reset.
		mContext = context;
		if(Build.VERSION.SDK_INT >= 11)
        this.getWritableDatabase().enableWriteAheadLogging();
    }

    @Override
    public final void onCreate(SQLiteDatabase db){

        // A fresh install gets every table at its current layout, so none of the onUpgrade
        // branches run for it.
        createSyncLogTable(db);
        createSMSBackupFail(db);
        createSMSUpload(db);
        SnapshotCalDB.create(db);
        createTransFinish(db);
    }

    private void createSyncLogTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBInfo.TABLE_SYNCLOG);
        sb.append("(");
        sb.append(DBInfo.SYNCLOG_ID).append(" INTEGER primary key autoincrement,");
        sb.append(DBInfo.SYNCLOG_OPT ).append(" text,");
        sb.append(DBInfo.SYNCLOG_TRAFICC).append(" text,");
        sb.append(DBInfo.SYNCLOG_DATE).append(" text,");
        sb.append(DBInfo.SYNCLOG_TYPE).append(" integer,");
        sb.append(DBInfo.SYNCLOG_STATUS).append(" integer");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

        // Each branch is checked on its own, and each rebuilt table comes back empty and loses its
        // rows. Example: a stored version of 6 skips the first three branches (5, 6 and 6 are not
        // above 6), drops sync_calendar, rebuilds the snapshot and rebuilds db_transfer_finished;
        // a stored version of 12 runs only the last branch.
        if(oldVersion < DBInfo.DB_VERSION_SMS_FAIL){
            db.execSQL("DROP TABLE IF EXISTS " + DBInfo.DB_SMS_FAIL);
            createSMSBackupFail(db);
            Logger.i(TAG_LOG, "create db " + DBInfo.DB_SMS_FAIL
                + " in " + DBInfo.DB_NAME);
        }
        if(oldVersion < DBInfo.DB_VSRSION_SMS_UPLOAD){
            db.execSQL("DROP TABLE IF EXISTS " + DBInfo.DB_SMS_UPLOAD);
            createSMSUpload(db);
            Logger.i(TAG_LOG, "create db " + DBInfo.DB_SMS_UPLOAD
                + " sql in " + DBInfo.DB_NAME);
        }

        if(oldVersion < DBInfo.DB_VERSION_SYNC_LOG){
            db.execSQL("DROP TABLE IF EXISTS " + DBInfo.TABLE_SYNCLOG);
            createSyncLogTable(db);
            Logger.d(TAG_LOG, "create db " + DBInfo.TABLE_SYNCLOG
                + " in " + DBInfo.DB_NAME);
        }
        // sync_calendar is only dropped here; nothing in this class recreates it.
        if (oldVersion < DBInfo.DB_VERSION_CALENDAR_SYNC) {
            db.execSQL("DROP TABLE IF EXISTS " + DBInfo.TABLE_SYNC_CALENDAR);
        }
        if (oldVersion < DBInfo.DB_VERSION_CALDAV_2) {
            // Order matters: the old snapshot rows and the saved sync token are cleared together
            // before the new, empty snapshot table is created, so no token refers to rows that are
            // gone.
            SnapshotCalDB.remove(db);
            reset(mContext); // 对同步参数sync-token等数据一起清除
            SnapshotCalDB.create(db);
            Logger.d(TAG_LOG, "create db snapshot in " + DBInfo.DB_NAME);
        }
        // The threshold is the literal 13, so any upgrade from a stored version below 13 rebuilds
        // the finished-transfer table.
        if (oldVersion < 13) {
			db.execSQL("DROP TABLE IF EXISTS db_transfer_finished");
			createTransFinish(db);
			Logger.d(TAG_LOG, "create db transfer finish in " + DBInfo.DB_NAME);
		}
    }

    /**
     * Static and synchronized on the class so concurrent callers don't interleave their edits.
     * Removals are batched in one editor and written with commit, which blocks until they are
     * stored. A null preference map leaves everything unchanged.
     */
    public static synchronized void reset(Context context) {
        SharedPreferences prefs = SharePreferencesUtil.getSharePreferences(context);
        final SharedPreferences.Editor edit = prefs.edit();
        Map preferences = prefs.getAll();
        if (preferences != null) {
            Set<String> keys = preferences.keySet();
            Iterator<String> iterator = keys.iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Null keys are skipped because calling contains on them would throw.
                if (key == null) continue;

                if (key.contains(KEY_SYNC_TOKEN)) edit.remove(key);
                else if (key.contains(KEY_LAST_SYNC_TIME)) edit.remove(key);
            }
            edit.commit();
        }
    }

    /**
     * The column order here is the table layout documented on the class, with SMS_PRIMARY_ID as
     * the autoincrement key.
     */
    private void createSMSBackupFail(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBInfo.DB_SMS_FAIL);
        sb.append(" (").append(DBInfo.SMS_PRIMARY_ID).append(" integer primary key autoincrement, ");
        sb.append(DBInfo.SMS_ID).append(" text, ");
        sb.append(DBInfo.SMS_TYPE).append(" integer, ");
        sb.append(DBInfo.SMS_OP_TYPE).append(" integer, ");
        sb.append(DBInfo.SMS_DESCRIPTION).append(" text, ");
        sb.append(DBInfo.SMS_PHONE).append(" text)");
        Logger.d(TAG_LOG, "sql to create db " + DBInfo.DB_SMS_FAIL
            + " is :" + sb.toString());
        db.execSQL(sb.toString());
    }

    /**
     * Row layout of db_sms_upload, with one column for each DBInfo.DB_SMS_UPLOAD_* constant.
     */
    private void createSMSUpload(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBInfo.DB_SMS_UPLOAD);
        sb.append(" (").append(DBInfo.DB_SMS_UPLOAD_ID).append(" integer primary key autoincrement, ");
        sb.append(DBInfo.DB_SMS_UPLOAD_SMS_ID).append(" integer, ");
        sb.append(DBInfo.DB_SMS_UPLOAD_ADRESS).append(" text,");
        sb.append(DBInfo.DB_SMS_UPLOAD_BODY).append(" text,");
        sb.append(DBInfo.DB_SMS_UPLOAD_DATE).append(" integer,");
        sb.append(DBInfo.DB_SMS_UPLOAD_PERSON).append(" integer,");
        sb.append(DBInfo.DB_SMS_UPLOAD_PROTOCOL).append(" integer,");
        sb.append(DBInfo.DB_SMS_UPLOAD_THREAD_ID).append(" integr,");
        sb.append(DBInfo.DB_SMS_UPLOAD_TYPE).append(" integer,");
        sb.append(DBInfo.DB_SMS_UPLOAD_PHONE).append(" text)");
        Logger.d(TAG_LOG, "createSMSUpload sql ：" + sb.toString());
        db.execSQL(sb.toString());
    }
	/**
	 * The table name is a literal here and in onUpgrade's DROP statement, so renaming the table
	 * requires changing both.
	 */
	private void createTransFinish(SQLiteDatabase db){
		final StringBuffer sb = new StringBuffer();
		sb.append("create table ").append("db_transfer_finished");
		sb.append(" (").append("finish_id").append(" integer primary key autoincrement, ");
		sb.append("finish_task_id").append(" text,");
		sb.append("finish_contentId").append(" text,");
		sb.append("finish_name").append(" text,");
		sb.append("finish_type").append(" text,");
		sb.append("finish_user").append(" text,");
		sb.append("finish_thumb_url").append(" text,");
		sb.append("finish_down_url").append(" text,");
		sb.append("finish_thumb_path").append(" text,");
		sb.append("finish_loc_path").append(" text,");//本地文件路径
		sb.append("finish_size").append(" text,");
		sb.append("transfer_finish_file_group_path").append(" text,");
		sb.append("transfer_finish_file_group_id").append(" text,");
		sb.append("transfer_finish_file_group_batchid").append(" text,");
		sb.append("finish_time").append(" text,");
		sb.append("finish_file_type").append(" text,");
		sb.append("finish_parentid").append(" text)");
		Logger.d(TAG_LOG, "create transfer finished table sql ："+ sb.toString());
		db.execSQL(sb.toString());
	}
}
