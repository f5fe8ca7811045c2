/*
 * Opens one SQLite database per account, named SUB_DB followed by the msisdn, and shares a single
 * helper for the most recently requested account. A new database gets every table and index at
 * version 5 in onCreate. An older one is brought forward by onUpgrade, which calls upgradeVersionN
 * by reflection for each version above the stored one, in ascending order. The constructor opens
 * the database at once, so creation or upgrade and write-ahead logging are done before getInstance
 * returns.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DBSubHelper extends SQLiteOpenHelper
{
    private static final String TAG = "DBSubHelper";
    
    private static final String DB_NAME = "SUB_DB";
    
    /**
     * Raising this number requires a matching protected upgradeVersionN(SQLiteDatabase) method,
     * because onUpgrade looks up each step by that name and only logs a missing one.
     */
    private static final int DB_VERSION = 5;
    
    private static DBSubHelper dbHelper;
    
    /**
     * Prefix of the step methods that onUpgrade finds by reflection; version 4 resolves to
     * upgradeVersion4.
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";
    
    /**
     * Account this instance was opened for; getInstance compares it to decide whether the shared
     * helper can be reused.
     */
    private String msisdn;
    
    /**
	 * 
	 * 方法描述: 获取数据库实例
	 */
    public static synchronized DBSubHelper getInstance(Context context, String _msisdn)
    {
        // Reuses the helper only when the account matches; a different msisdn closes the old
        // database before opening the other account's file. equals is called on _msisdn, so it
        // must be non-null once an instance exists.
        if (dbHelper == null || !_msisdn.equals(dbHelper.msisdn))
        {
            if (dbHelper != null)
                dbHelper.close();
            
            dbHelper = new DBSubHelper(context, _msisdn);
        }
        
        return dbHelper;
    }
    
    /**
     * Builds the schema in its newest form directly, so sharefileinfo already has the price and
     * discount columns and subItem exists; a new database therefore never runs the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	LogUtil.d(TAG, "db create.......");
		
		String createDownloadPathTB = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text)";
		db.execSQL(createDownloadPathTB);
		
		db.execSQL("create table sharefileinfo(_id INTEGER primary key autoincrement,objId text,sharer text,parentCatalogID text,shareparentCatalogID text,fileID text,name text,updateTime integer,size integer,bigthumbnailURL text,thumbnailURL text,digest text,localPath text,isFileFlag text,totalNum integer,isfixeddir integer,etag integer,etagchngflag text,isshared text,contenttype integer,isfirstshare text,shareType integer,presentHURL text,presentLURL text,presentURL text,transferstate integer,role integer,path text,productId text,origDispPrice text,payed integer,origRealPrice integer,discount integer default 100,discountDesc text,discountBeginTime text,discountEndTime text)");
		
		db.execSQL("create table readflaginfo(_id INTEGER primary key autoincrement,fileID text,isfirstshare text,isread text)");

		db.execSQL("create table subItem(_id INTEGER primary key autoincrement,itemId text,contentId text,itemName text,pubAccount text,pubAccName text,pubAccUrl text,subTime text,thumbnailURL text,bigthumbnailURL text,path text,contentType integer)");
		// The indexes are created without IF NOT EXISTS, so addIndex may run only once per
		// database: here for new files, or in upgradeVersion4 for files older than version 4.
		addIndex(db);
    }
    
    private DBSubHelper(Context context, String _msisdn)
    {
        // Appending the account number to SUB_DB gives each account its own database file.
        this(context, DB_NAME + _msisdn, null, DB_VERSION);
        msisdn = _msisdn;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	// Opening the writable database here triggers onCreate or onUpgrade immediately;
        	// write-ahead logging needs Honeycomb or later, hence the SDK check.
        	SQLiteDatabase db = this.getWritableDatabase();
        	db.enableWriteAheadLogging();
        }
    }
    
    public DBSubHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    
    /**
     * Clearing the field makes the next getInstance call open a new helper, even for the same
     * msisdn.
     */
    public static void closeDb(){
        if (dbHelper != null)
        {
        	dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * 数据库升级
     * @param db
     * @param oldVersion
     * @param newVersion
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if(LogUtil.isInfoEnabled())
        {
            LogUtil.i(TAG, "---> db onUpgrade oldVersion="+oldVersion+",newVersion="+newVersion);
        }
        // Downgrades and same-version calls return without any change.
        if (newVersion <= oldVersion)
        {
            if(LogUtil.isInfoEnabled())
            {
                LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
            }
            return;
        }
        Class<?>[] paramTypes = { SQLiteDatabase.class };
        // Runs every intermediate step in order; for example, oldVersion 2 and newVersion 5 call
        // upgradeVersion3, upgradeVersion4 and upgradeVersion5.
        for (int i = oldVersion + 1; i <= newVersion; i++)
        {
            if(LogUtil.isInfoEnabled())
            {
                LogUtil.i(TAG, "---> upgradeVersion="+i);
            }
            try
            {
                Method method = getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + i, paramTypes);
                if(LogUtil.isInfoEnabled())
                {
                    LogUtil.i(TAG, "execute method="+method.getName());
                }
                method.invoke(this, db);
            }
            catch (SecurityException e)
            {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (NoSuchMethodException e)
            {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (IllegalArgumentException e)
            {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (IllegalAccessException e)
            {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (InvocationTargetException e)
            {
                // An exception thrown inside a step method arrives wrapped here. Lookup and access
                // failures above are only logged, so the loop continues with the next version.
                // This one is rethrown with its original cause, which ends the upgrade and leaves
                // onUpgrade.
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
                throw new RuntimeException(e.getCause());
            }
        }
        
        if(LogUtil.isInfoEnabled()){
            LogUtil.i(TAG, "---> upgrade finish!");
        }
    }
    
    /**
     * 数据库版本调整时，新表的建立需要在相应升级方法中执行
     * 
     */
    protected void upgradeVersion2(SQLiteDatabase db){
        // 下载空间文件预览数据库
        String createDownloadPathTB = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text)";
        db.execSQL(createDownloadPathTB);
    }
    
    protected void upgradeVersion3(SQLiteDatabase db){
        // no schema change in version 3
    }
    
    protected void upgradeVersion4(SQLiteDatabase db){
    	addIndex(db); // 添加sharefileinfo的索引
    }
    
    /**
     * Adds the price and discount columns to sharefileinfo and creates the subItem table.
     * @param db
     */
    protected void upgradeVersion5(SQLiteDatabase db){
    	// Columns are added before subItem is created; the resulting schema matches what onCreate
    	// builds directly.
    	updatePubAcc(db);
    	updatePubFileInfo(db);
    	db.execSQL("create table subItem(_id INTEGER primary key autoincrement,itemId text,contentId text,itemName text,pubAccount text,pubAccName text,pubAccUrl text,subTime text,thumbnailURL text,bigthumbnailURL text,path text,contentType integer)");
    }
    
	/**
	 * Adds eight columns to sharefileinfo with one ALTER TABLE per column, since SQLite adds a
	 * single column per statement, and empties the builder before each reuse. Existing rows get
	 * NULL in the new columns, except discount, which takes its default of 100.
	 */
	private void updatePubFileInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("productId");
		sb.append(" text;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("origDispPrice");
		sb.append(" text;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("payed");
		sb.append(" integer;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("origRealPrice");
		sb.append(" integer;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discount");
		sb.append(" integer default 100;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountDesc");
		sb.append(" text;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountBeginTime");
		sb.append(" text;");
		db.execSQL(sb.toString());
		
		sb.delete(0, sb.length());
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountEndTime");
		sb.append(" text;");
		db.execSQL(sb.toString());
	}

	private void updatePubAcc(SQLiteDatabase db) {
		// no changes
	}
	
	/**
	 * Creates two indexes on sharefileinfo: a composite one on isfirstshare then
	 * shareparentCatalogID, and one on fileID.
	 */
	private void addIndex(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create index ");
		sb.append("index_").append("sharefileinfo").append("_share");
		sb.append(" on ").append("sharefileinfo").append("( ");
		sb.append("isfirstshare").append(",");
		sb.append("shareparentCatalogID");
		sb.append(") ");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		sb.append("create index ");
		sb.append("index_").append("sharefileinfo").append("_fileID");
		sb.append(" on ").append("sharefileinfo").append("( ");
		sb.append("fileID").append(") ");
		db.execSQL(sb.toString());
	}
}
