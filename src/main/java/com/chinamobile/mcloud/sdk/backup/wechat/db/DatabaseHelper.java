/*
 * Opens the per-account database at schema version 7. On first use it creates the sync directory,
 * sync task, local file and cloud file tables; older files are upgraded one step at a time.
 * onUpgrade finds each step by name through reflection, so the step for version N must be a method
 * named upgradeVersionN that takes one SQLiteDatabase. A version without such a method is logged
 * and skipped. The constructor turns on write-ahead logging, which opens the database right away.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * 类标识符, 用于日志输出
     */
    private static final String        TAG                    = DatabaseHelper.class.getSimpleName();

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 7;
    
    /**
     * Used by the SyncDirTable calls in onCreate and upgradeVersion5.
     */
    private Context mContext;

    public DatabaseHelper(Context context, String name)
    {
        super(context, name, null, DB_VERSION);

        // Must be set before the next line, because opening the database there can run onCreate,
        // which reads mContext.
        mContext = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // getWritableDatabase opens the file at once, so onCreate or onUpgrade runs inside
            // this constructor, before BaseTable stores the helper.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table syncdir(_id INTEGER primary key autoincrement,catalogID text,catalogName text,local text,syncToken long,enabled integer,startTime long)");
        // Default rows go in through the db passed to onCreate, directly after syncdir exists and
        // inside the same creation step.
        SyncDirTable.insertDefaultRecords(db, mContext);
        
        db.execSQL("create table synctask(_id INTEGER primary key autoincrement,taskID text,taskType integer,filePath text,digest text,createTime integer)");
        
        // This schema already has the columns that upgrades 4 and 6 add, so fresh installs never
        // run those steps. shotDate is the photo backup's, which opens the same file.
        db.execSQL("create table local_file(_id INTEGER primary key autoincrement,rootCatalogId text,path text,lastModifyTime integer,fileState integer default 0,fileStatus integer default 0,fileType integer default 0,digest text,shotDate text)");

        db.execSQL(CloudThumbnailTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Nothing is changed unless the new version is higher.
        if (newVersion <= oldVersion)
        {
            return;
        }
        
        // 按版本依次反射调用 upgradeVersionN
        Class<?>[] params = {SQLiteDatabase.class};
        // From version 3 to 7 this calls upgradeVersion4, 5, 6 and 7 in that order. From 1 to 7,
        // upgradeVersion2 and 3 do not exist, so their NoSuchMethodException is logged and the
        // loop goes on.
        for (int i = oldVersion + 1; i <= newVersion; ++i)
        {
            try
            {
                // getDeclaredMethod searches only the runtime class itself, so the step methods
                // must be declared in that class.
                Method method = getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + i, params);
                method.invoke(this, db);
            }
            catch (SecurityException e)
            {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (NoSuchMethodException e)
            {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (IllegalArgumentException e)
            {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (IllegalAccessException e)
            {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            }
            catch (InvocationTargetException e)
            {
                // An upgrade step that fails is logged and rethrown, so the upgrade transaction
                // is rolled back, the version number stays and the upgrade runs again next open.
                Logger.e(TAG, "数据库升级时发生异常!", e);
                throw new RuntimeException(e.getCause());
            }
        }
    }
    
    /**
     * Prefix joined with the target version number to name each step method.
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";

    protected void upgradeVersion4(SQLiteDatabase db)
    {
        // Adds startTime to syncdir in files older than version 4.
        String sql = "alter table " + "syncdir" + " add column " + "startTime" + " long";
        db.execSQL(sql);
    }
    
    protected void upgradeVersion5(SQLiteDatabase db)
    {
        // Rewriting of existing syncdir rows is left to SyncDirTable, using the same db and
        // context.
        SyncDirTable.updateOldRecord(db, mContext);
    }
    
    protected void upgradeVersion6(SQLiteDatabase db)
    {
        // Added without a default, so existing rows get NULL here, while freshly created tables
        // default these columns to 0.
        String sql = "alter table " + "local_file" + " add column " + "fileType" + " integer";
        db.execSQL(sql);
        sql = "alter table " + "local_file" + " add column " + "fileStatus" + " integer";
        db.execSQL(sql);
    }
    
    protected void upgradeVersion7(SQLiteDatabase db)
    {
        // The camera path change in existing records is left to SyncDirTable.
        SyncDirTable.updateCameraPath(db);
    }
}
