/*
 * Opens one SQLite database per msisdn value, named STORE_DB followed by that value, and keeps a
 * single shared helper that getInstance replaces whenever a different msisdn is requested. The
 * private constructor opens the database at once, so SQLiteOpenHelper runs onCreate for a new
 * file, or onUpgrade for an older one, during construction, and WAL mode is then switched on.
 * onCreate builds the full current schema in one pass. onUpgrade walks every version between the
 * stored one and DB_VERSION and calls the matching upgradeVersionN method by reflection. The two
 * paths must end in the same tables and columns, because any one database file reaches its schema
 * through only one of them.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DBStoreHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBStoreHelper";

    /**
     * Prefix of the file name; the private constructor appends msisdn, so msisdn "123" opens
     * STORE_DB123 and each distinct value gets its own database file.
     */
    private static final String DB_NAME = "STORE_DB";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it to N makes existing databases run
     * upgradeVersionN on their next open, so a method with exactly that name must exist, and
     * onCreate must produce the same result for fresh files.
     */
    private static final int DB_VERSION = 20;
    /**
     * onUpgrade joins this prefix with a version number to find a step, e.g. version 15 looks up
     * upgradeVersion15.
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";

    /**
     * The msisdn this helper was opened for; getInstance compares it to decide whether the shared
     * helper can be reused. It stays null for helpers built through the public four-argument
     * constructor.
     */
    private String msisdn;
    /**
     * The one shared helper; getInstance replaces it and closeDb clears it.
     */
    private static DBStoreHelper dbHelper;

    /**
     * Synchronized so that concurrent callers of getInstance never build two helpers at once.
     * Because construction opens the database, any schema creation or upgrade also runs inside
     * this lock.
     */
    public static synchronized DBStoreHelper getInstance(Context context, String msisdn) {
        // Reuses the helper only when it was opened for an equal msisdn; a call with "456" after
        // "123" closes STORE_DB123 and opens STORE_DB456. The argument must be non-null whenever a
        // helper already exists, since equals is called on it.
        if (dbHelper == null || !msisdn.equals(dbHelper.msisdn)) {
            if (dbHelper != null) {
                // The previous helper is closed before its reference is replaced, so its database
                // connection does not stay open with nothing pointing at it.
                dbHelper.close();
            }
            dbHelper = new DBStoreHelper(context, msisdn);
        }
        return dbHelper;
    }

    /**
     * Closes the shared database and clears the reference, so the next getInstance builds a new
     * helper even for the same msisdn.
     */
    public static void closeDb() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is new. It creates every table in
     * its latest layout directly and runs no upgradeVersion method, so a table or column added in
     * a new upgrade step must be added here too.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "db create.......");
        // Rows are keyed by the text id column, so a plain insert of a second row with the same id
        // is rejected.
        String sql = "CREATE TABLE IF NOT EXISTS UploadMarkDao (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text,tasktype INTEGER)";
        db.execSQL(sql);
        String sql_share = "CREATE TABLE IF NOT EXISTS GroupShareUploadMarkDao (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text,tasktype INTEGER)";//群空间
        db.execSQL(sql_share);
        String sql_download = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text,tasktype Integer)";//下载文件的保存路径 文件的路径以MD5为Key value为定义的路径 定义：parentpath+文件的name
        db.execSQL(sql_download);
        // Cached cloud file entries. An insert that omits getDiskNodesCount stores -1 in that
        // column rather than null.
        String share_file = "create table cloudfileinfo(_id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "fileID" + " text,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "nameOrderKey" + " text,"
                + "syncToken" + " integer,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "getDiskUpdateTime" + " integer,"
                + "safestate" + " integer,"
                + "snapshotToken" + " integer,"
                + "getDiskNodesCount" + " integer default -1,"
                + "uploadTime" + " integer,"
                + "createTime" + " text"
                + ")";
        db.execSQL(share_file);
        // Indexes on fileID and parentCatalogID speed lookups of cloudfileinfo rows by those
        // columns. They are plain CREATE INDEX statements, so they must run after the table
        // exists.
        String share_idx_fileid = "CREATE INDEX idx_cloudfileinfo_fileid ON cloudfileinfo (fileID)";
        db.execSQL(share_idx_fileid);
        String share_idx_folderid = "CREATE INDEX idx_cloudfileinfo_folderid ON cloudfileinfo (parentCatalogID)";
        db.execSQL(share_idx_folderid);

        // Event rows with an autoincrement _id; timeFilterEventInfo and upgradeVersion5 use the
        // same column list.
        String evnetinfo = "create table eventInfo(_id INTEGER primary key autoincrement,"
                + "eventID" + " text,"
                + "eventOwner" + " text,"
                + "eventType" + " integer,"
                + "spaceContext" + " integer,"
                + "spaceOwner" + " text,"
                + "space" + " text,"
                + "spaceName" + " text,"
                + "operator" + " text,"
                + "objectName" + " text,"
                + "subObjects" + " text,"
                + "clientType" + " text,"
                + "extInfo" + " text,"
                + "oprTime" + " text,"
                + "status" + " integer,"
                + "objectNum" + " integer,"
                + "relativeEventID" + " text"
                + ")";
        db.execSQL(evnetinfo);

        // Same columns as eventInfo, kept in a separate table.
        String timeEvnetinfo = "create table timeFilterEventInfo(_id INTEGER primary key autoincrement,"
                + "eventID" + " text,"
                + "eventOwner" + " text,"
                + "eventType" + " integer,"
                + "spaceContext" + " integer,"
                + "spaceOwner" + " text,"
                + "space" + " text,"
                + "spaceName" + " text,"
                + "operator" + " text,"
                + "objectName" + " text,"
                + "subObjects" + " text,"
                + "clientType" + " text,"
                + "extInfo" + " text,"
                + "oprTime" + " text,"
                + "status" + " integer,"
                + "objectNum" + " integer,"
                + "relativeEventID" + " text"
                + ")";
        db.execSQL(timeEvnetinfo);


        String share_to_me = "create table sharefileinfo(_id INTEGER primary key autoincrement,"
                + "objId" + " text,"
                + "sharer" + " text,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "shareTime" + " integer,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "isfirstshare" + " text,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "role" + " integer,"
                + "path" + " text,"
                + "safestate" + " integer"
                + ")";
        db.execSQL(share_to_me);

        // Same column list as sharefileinfo plus the extra share_to column after sharer.
        String sent_share_from_me = "create table sent_share_file(_id INTEGER primary key autoincrement,"
                + "objId" + " text,"
                + "sharer" + " text,"
                + "share_to" + " text,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "shareTime" + " integer,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "isfirstshare" + " text,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "role" + " integer,"
                + "path" + " text,"
                + "safestate" + " integer"
                + ")";
        db.execSQL(sent_share_from_me);

        String readflag = "create table readflaginfo(_id INTEGER primary key autoincrement,"
                + "fileID" + " text,"
                + "isfirstshare" + " text,"
                + "isread" + " text"
                + ")";
        db.execSQL(readflag);

        //接收的共享表
        String sharecatalog = "create table sharecatalog(_id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "shareType" + " integer,"
                + "role" + " integer,"
                + "path" + " text"
                + ")";
        db.execSQL(sharecatalog);

        String new_contents = "create table newContents( _id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "contentID" + " text,"
                + "state" + " integer,"
                + "isFileFlag" + " integer"
                + " )";
        db.execSQL(new_contents);

        //首页镜像存储
        String homepageinfo = "create table homepageinfo(date double primary key,"
                + "path text" + ")";
        // date is the primary key and is stored as a double, so each distinct date value holds at
        // most one path.
        db.execSQL(homepageinfo);

        //个人相册名称表
        String personal_album_table = "create table if not exists personal_album_table_name"
                + "(_id  INTEGER primary key autoincrement,"
                + "tagID text,"
                + "tagName text,"
                + "descInfo text,"
                + "createTime text,"
                + "updateTime text,"
                + "coverId text,"
                + "bigThumbnailURL text,"
                + "thumbnailURL text"
                + ")";
        // IF NOT EXISTS lets this statement run on a database that already has the table without
        // raising an error.
        db.execSQL(personal_album_table);

        //群列表缓存表
        String group_list_table = "CREATE TABLE IF NOT EXISTS group_list_cache_table"
                + "(_id  INTEGER primary key autoincrement,"
                + "groupID text,"
                + "groupName text,"
                + "createTime text,"
                + "lastUpdateTime text,"
                + "headUrl text,"
                + "account_name text,"
                + "json text)";
        db.execSQL(group_list_table);

        //群文件列表缓存表
        String group_file_table = "create table group_file_list_cache_table"
                + "("
                + "_id INTEGER primary key autoincrement,"
                + "group_id text,"
                + "catalogId text,"
                + "fileId text,"
                + "name text,"
                + "modifier text,"
                + "modifierNickName text,"
                + "contentType text,"
                + "updateTime text,"
                + "uploadTime text,"
                + "size text,"
                + "bigthumbnailURL text,"
                + "thumbnailURL text,"
                + "digest text,"
                + "localPath text,"
                + "isFileFlag text,"
                + "presentHURL text,"
                + "presentLURL text,"
                + "presentURL text,"
                + "transferstate text"
                + ")";
        // Every column except _id, including size and the time fields, is declared text here,
        // unlike cloudfileinfo where those are integers.
        db.execSQL(group_file_table);
    }

    /**
     * Only getInstance calls this constructor; it derives the file name from msisdn and opens the
     * database straight away.
     */
    private DBStoreHelper(Context context, String msisdn) {
        this(context, DB_NAME + msisdn, null, DB_VERSION);
        // Set after the this(...) call, because Java requires that call to come first; getInstance
        // reads it to match later requests.
        this.msisdn = msisdn;
        // 使支持Write-Ahead Logging(WAL)
        if (Build.VERSION.SDK_INT >= 11) {
            // getWritableDatabase opens or creates the file now, which triggers onCreate or
            // onUpgrade during construction. WAL is then enabled; SQLiteDatabase supports it from
            // API level 11, and it lets reads proceed while a write is in progress.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    /**
     * Takes the name and version directly. It leaves msisdn null, does not enable WAL and does not
     * open the database, so opening waits for the first getReadableDatabase or getWritableDatabase
     * call.
     */
    public DBStoreHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        // SQLiteOpenHelper records name, factory and version here; a null factory means default
        // cursors are used.
        super(context, name, factory, version);
    }

    /**
     * Brings an existing database from oldVersion to newVersion one version at a time. For
     * example, 17 to 20 runs upgradeVersion18, 19 and 20 in that order, so each step can rely on
     * the tables left by the earlier ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        }

        // Returns without touching the schema when the requested version is not higher than the
        // stored one.
        if (newVersion <= oldVersion) {
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
            }
            return;
        }

        // Each step is looked up with exactly one SQLiteDatabase parameter, so an upgradeVersionN
        // with any other signature is never found.
        Class[] param = new Class[]{SQLiteDatabase.class};
        for (int version = oldVersion + 1; version <= newVersion; version++) { // 不一个一个升版本时如果升级方法有间隔则会出现找不到方法的情况
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> upgradeVersion=" + version);
            }
            // Every exception below is only logged, and the loop moves on to the next version. A
            // failing step therefore neither stops later steps nor rolls back earlier ones, and
            // once onUpgrade returns, SQLiteOpenHelper still records newVersion.
            try {
                // getDeclaredMethod searches only the runtime class's own declarations, which
                // include these protected methods. A version with no method, such as 6, throws
                // NoSuchMethodException, which is logged and skipped.
                Method method = getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + version, param);
                if (LogUtil.isInfoEnabled()) {
                    LogUtil.i(TAG, "execute method=" + method.getName());
                }
                // Runs the step on the same db handle, inside the transaction SQLiteOpenHelper
                // holds for the upgrade; a SQL error thrown by the step arrives here as
                // InvocationTargetException.
                method.invoke(this, db);
            } catch (SecurityException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (NoSuchMethodException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
        }
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> upgrade finish!");
        }
    }

    /**
     * Drops and recreates DownloadPath_TB and eventInfo in the layouts onCreate uses, so any rows
     * they held are lost.
     */
    protected void upgradeVersion5(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "DownloadPath_TB");
        db.execSQL("DROP TABLE IF EXISTS " + "eventInfo");
        String sql_download = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text,tasktype Integer)";//下载文件的保存路径 文件的路径以MD5为Key value为定义的路径 定义：parentpath+文件的name
        db.execSQL(sql_download);
        String evnetinfo = "create table eventInfo(_id INTEGER primary key autoincrement,"
                + "eventID" + " text,"
                + "eventOwner" + " text,"
                + "eventType" + " integer,"
                + "spaceContext" + " integer,"
                + "spaceOwner" + " text,"
                + "space" + " text,"
                + "spaceName" + " text,"
                + "operator" + " text,"
                + "objectName" + " text,"
                + "subObjects" + " text,"
                + "clientType" + " text,"
                + "extInfo" + " text,"
                + "oprTime" + " text,"
                + "status" + " integer,"
                + "objectNum" + " integer,"
                + "relativeEventID" + " text"
                + ")";
        db.execSQL(evnetinfo);
    }

    /**
     * Replaces sharefileinfo, readflaginfo and cloudfileinfo with empty tables in the same layouts
     * onCreate uses, discarding their rows.
     */
    protected void upgradeVersion7(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "sharefileinfo");
        db.execSQL("DROP TABLE IF EXISTS " + "readflaginfo");
        db.execSQL("DROP TABLE IF EXISTS " + "cloudfileinfo");
        String share_file = "create table cloudfileinfo(_id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "fileID" + " text,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "nameOrderKey" + " text,"
                + "syncToken" + " integer,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "getDiskUpdateTime" + " integer,"
                + "safestate" + " integer,"
                + "snapshotToken" + " integer,"
                + "getDiskNodesCount" + " integer default -1,"
                + "uploadTime" + " integer,"
                + "createTime" + " text"
                + ")";
        db.execSQL(share_file);
        String share_to_me = "create table sharefileinfo(_id INTEGER primary key autoincrement,"
                + "objId" + " text,"
                + "sharer" + " text,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "shareTime" + " integer,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "isfirstshare" + " text,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "role" + " integer,"
                + "path" + " text,"
                + "safestate" + " integer"
                + ")";
        db.execSQL(share_to_me);
        String readflag = "create table readflaginfo(_id INTEGER primary key autoincrement,"
                + "fileID" + " text,"
                + "isfirstshare" + " text,"
                + "isread" + " text"
                + ")";
        db.execSQL(readflag);
    }

    /**
     * Plain CREATE TABLE: if sharecatalog already exists the statement throws, and onUpgrade
     * catches and logs that before moving to the next version.
     */
    protected void upgradeVersion8(SQLiteDatabase db) {
        //接收的共享表
        String sharecatalog = "create table sharecatalog(_id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "shareType" + " integer,"
                + "role" + " integer,"
                + "path" + " text"
                + ")";
        db.execSQL(sharecatalog);
    }

    /**
     * Adds preview_path to DownloadPath_TB; ALTER TABLE ADD COLUMN leaves existing rows with null
     * in the new column.
     */
    protected void upgradeVersion9(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("alter table ");
        sb.append("DownloadPath_TB");
        sb.append(" add column ");
        sb.append("preview_path");
        sb.append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }
        db.execSQL(sb.toString());
    }

    /**
     * Adds two columns, reusing one builder that setLength(0) empties between statements. Existing
     * rows get null in getDiskUpdateTime and -1 in getDiskNodesCount from the column default.
     */
    protected void upgradeVersion10(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("alter table ");
        sb.append("cloudfileinfo");
        sb.append(" add column ");
        sb.append("getDiskUpdateTime");
        sb.append(" integer ");
        db.execSQL(sb.toString());
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }

        sb.setLength(0);
        sb.append("alter table ");
        sb.append("cloudfileinfo");
        sb.append(" add column ");
        sb.append("getDiskNodesCount");
        sb.append(" integer default -1");
        db.execSQL(sb.toString());
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }
    }

    /**
     * Has no SQL, but it must stay: without it onUpgrade would log NoSuchMethodException when
     * passing version 11.
     */
    protected void upgradeVersion11(SQLiteDatabase db) {
    }

    protected void upgradeVersion12(SQLiteDatabase db) {
        String new_contents = "create table newContents( _id INTEGER primary key autoincrement,"
                + "parentCatalogID" + " text,"
                + "contentID" + " text,"
                + "state" + " integer,"
                + "isFileFlag" + " integer"
                + " )";
        db.execSQL(new_contents);
    }

    /**
     * Empty for the same reason as upgradeVersion11.
     */
    protected void upgradeVersion13(SQLiteDatabase db) {
    }

    /**
     * Adds the two cloudfileinfo indexes that onCreate also builds; a plain CREATE INDEX fails if
     * an index with that name already exists.
     */
    protected void upgradeVersion14(SQLiteDatabase db) {
        String share_idx_fileid = "CREATE INDEX idx_cloudfileinfo_fileid ON cloudfileinfo (fileID)";
        db.execSQL(share_idx_fileid);
        String share_idx_folderid = "CREATE INDEX idx_cloudfileinfo_folderid ON cloudfileinfo (parentCatalogID)";
        db.execSQL(share_idx_folderid);
    }

    /**
     * Adds safestate to cloudfileinfo and sharefileinfo, and snapshotToken to cloudfileinfo. The
     * three statements run in order, so an error in one skips the rest of this method; onUpgrade
     * catches it.
     */
    protected void upgradeVersion15(SQLiteDatabase db) {
        StringBuilder safestate = new StringBuilder();
        safestate.append("alter table ");
        safestate.append("cloudfileinfo");
        safestate.append(" add column ");
        safestate.append("safestate");
        safestate.append(" integer ");
        db.execSQL(safestate.toString());

        safestate.setLength(0);
        safestate.append("alter table ");
        safestate.append("sharefileinfo");
        safestate.append(" add column ");
        safestate.append("safestate");
        safestate.append(" integer ");
        db.execSQL(safestate.toString());

        safestate.setLength(0);
        safestate.append("alter table ");
        safestate.append("cloudfileinfo");
        safestate.append(" add column ");
        safestate.append("snapshotToken");
        safestate.append(" integer ");
        db.execSQL(safestate.toString());
    }

    /**
     * Creates sent_share_file and homepageinfo and adds uploadTime and createTime to
     * cloudfileinfo. It then empties cloudfileinfo, so no row from before the upgrade remains with
     * those columns null.
     */
    protected void upgradeVersion16(SQLiteDatabase db) {
        //新增存储发出的共享表
        String sent_share_from_me = "create table sent_share_file(_id INTEGER primary key autoincrement,"
                + "objId" + " text,"
                + "sharer" + " text,"
                + "share_to" + " text,"
                + "parentCatalogID" + " text,"
                + "shareparentCatalogID" + " text,"
                + "fileID" + " text,"
                + "shareTime" + " integer,"
                + "name" + " text,"
                + "updateTime" + " integer,"
                + "size" + " integer,"
                + "bigthumbnailURL" + " text,"
                + "thumbnailURL" + " text,"
                + "digest" + " text,"
                + "localPath" + " text,"
                + "isFileFlag" + " text,"
                + "totalNum" + " integer,"
                + "isfixeddir" + " integer,"
                + "etag" + " integer,"
                + "etagchngflag" + " text,"
                + "isshared" + " text,"
                + "contenttype" + " integer,"
                + "isfirstshare" + " text,"
                + "shareType" + " integer,"
                + "presentHURL" + " text,"
                + "presentLURL" + " text,"
                + "presentURL" + " text,"
                + "transferstate" + " integer,"
                + "role" + " integer,"
                + "path" + " text,"
                + "safestate" + " integer"
                + ")";
        db.execSQL(sent_share_from_me);
        //首页镜像表
        String homepageinfo = "create table homepageinfo(date double primary key,"
                + "path" + " text"
                + ")";
        db.execSQL(homepageinfo);

        //升级时添加创建时间 和 上传时间
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("alter table ");
        sb.append("cloudfileinfo");
        sb.append(" add column ");
        sb.append("uploadTime");
        sb.append(" integer ");
        db.execSQL(sb.toString());
        sb.setLength(0);
        sb.append("alter table ");
        sb.append("cloudfileinfo");
        sb.append(" add column ");
        sb.append("createTime");
        sb.append(" text ");
        db.execSQL(sb.toString());

        //升级之后清空表数据
        db.execSQL("delete from cloudfileinfo");
    }

    /**
     * Adds a text shareTime column to sharefileinfo and then deletes every row of that table.
     */
    protected void upgradeVersion17(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("alter table ");
        sb.append("sharefileinfo");
        sb.append(" add column ");
        sb.append("shareTime");
        sb.append(" text ");
        db.execSQL(sb.toString());

        //升级之后清空表数据
        db.execSQL("delete from sharefileinfo");
    }

    /**
     * V18 添加 个人相册名称 cache表
     */
    protected void upgradeVersion18(SQLiteDatabase db) {
        //个人相册名称表
        String personal_album_table = "create table if not exists personal_album_table_name"
                + "(_id  INTEGER primary key autoincrement,"
                + "tagID text,"
                + "tagName text,"
                + "descInfo text,"
                + "createTime text,"
                + "updateTime text,"
                + "coverId text,"
                + "bigThumbnailURL text,"
                + "thumbnailURL text"
                + ")";
        db.execSQL(personal_album_table);
    }

    /**
     * Creates the two group cache tables, then rebuilds the upload mark and download path tables.
     */
    protected void upgradeVersion19(SQLiteDatabase db) {
        //群列表缓存表
        String group_list_table = "CREATE TABLE IF NOT EXISTS group_list_cache_table"
                + "(_id  INTEGER primary key autoincrement,"
                + "groupID text,"
                + "groupName text,"
                + "createTime text,"
                + "lastUpdateTime text,"
                + "headUrl text,"
                + "account_name text,"
                + "json text)";
        db.execSQL(group_list_table);
        //群文件列表缓存表
        String group_file_table = "create table group_file_list_cache_table"
                + "("
                + "_id INTEGER primary key autoincrement,"
                + "group_id text,"
                + "catalogId text,"
                + "fileId text,"
                + "name text,"
                + "modifier text,"
                + "modifierNickName text,"
                + "contentType text,"
                + "updateTime text,"
                + "uploadTime text,"
                + "size text,"
                + "bigthumbnailURL text,"
                + "thumbnailURL text,"
                + "digest text,"
                + "localPath text,"
                + "isFileFlag text,"
                + "presentHURL text,"
                + "presentLURL text,"
                + "presentURL text,"
                + "transferstate text"
                + ")";
        db.execSQL(group_file_table);

        // Dropping first means the IF NOT EXISTS creates that follow always run, leaving empty
        // tables in the onCreate layout.
        db.execSQL("DROP TABLE IF EXISTS " + "UploadMarkDao");
        db.execSQL("DROP TABLE IF EXISTS " + "GroupShareUploadMarkDao");
        db.execSQL("DROP TABLE IF EXISTS " + "DownloadPath_TB");
        String sql = "CREATE TABLE IF NOT EXISTS UploadMarkDao (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text,tasktype INTEGER)";
        db.execSQL(sql);
        String sql_share = "CREATE TABLE IF NOT EXISTS GroupShareUploadMarkDao (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text,tasktype INTEGER)";//群空间
        db.execSQL(sql_share);
        String sql_download = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text,tasktype Integer)";//下载文件的保存路径 文件的路径以MD5为Key value为定义的路径 定义：parentpath+文件的name
        db.execSQL(sql_download);
    }


    /**
     * Drops and recreates group_file_list_cache_table with the same columns upgradeVersion19 gives
     * it, so the net effect is an empty table. A database created by onCreate at version 20 never
     * runs this.
     */
    protected void upgradeVersion20(SQLiteDatabase db) {
        //群文件列表缓存表
        db.execSQL("DROP TABLE IF EXISTS " + "group_file_list_cache_table");
        String group_file_table = "create table group_file_list_cache_table"
                + "("
                + "_id INTEGER primary key autoincrement,"
                + "group_id text,"
                + "catalogId text,"
                + "fileId text,"
                + "name text,"
                + "modifier text,"
                + "modifierNickName text,"
                + "contentType text,"
                + "updateTime text,"
                + "uploadTime text,"
                + "size text,"
                + "bigthumbnailURL text,"
                + "thumbnailURL text,"
                + "digest text,"
                + "localPath text,"
                + "isFileFlag text,"
                + "presentHURL text,"
                + "presentLURL text,"
                + "presentURL text,"
                + "transferstate text"
                + ")";
        db.execSQL(group_file_table);
    }

}
