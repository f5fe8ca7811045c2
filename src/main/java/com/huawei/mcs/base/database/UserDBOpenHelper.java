/*
 * Opens a per-user SQLite database through Android's SQLiteOpenHelper, with its schema described
 * by an embedded XML string that UpgradeDbUtil turns into tables. A new database file gets every
 * table straight from the XML in onCreate. A file stored at an older schema version instead goes
 * through onUpgrade, which runs fixed SQL statements from the info classes and then hands the same
 * XML to UpgradeDbUtil. Both callbacks use the UpgradeDbUtil held in a static field that each
 * constructor sets, so it is in place before SQLiteOpenHelper invokes them on first open.
 */
package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.mcs.base.database.info.HiCloudSdkFolderPresetInfo;
import com.huawei.mcs.base.database.info.HiCloudSdkTransListCustInfo;
import com.huawei.mcs.base.database.info.HiCloudSdkUploadTaskInfo;
import com.huawei.tep.utils.Logger;

/**
 * SQLiteOpenHelper does not open the file on construction; onCreate or onUpgrade runs inside its
 * transaction the first time a readable or writable database is requested.
 */
public class UserDBOpenHelper extends SQLiteOpenHelper
{
    /**
     * Passed as the version argument to upgradeTableFromXml on every upgrade; it matches the
     * version attribute of the database element in newDataBaseXml, and is separate from the
     * integer schema version 4 given to SQLiteOpenHelper.
     */
    private static final String VERSION = "1.2";
    
    /**
     * Static, so it is shared by every instance of this helper; each constructor call reassigns it
     * from the Context that call receives.
     */
    private static UpgradeDbUtil mUpgradeDbutil;
    
    /**
     * Schema consumed by both onCreate and onUpgrade, holding eight tables: dbVer,
     * HiCloudSdkFileCache, HiCloudSdkFolderCache, HiCloudSdkUploadTask, HiCloudSdkTransList,
     * HiCloudSdkTransListCust, ContactSyncTable and HiCloudSdkFolderPreset. Each field element
     * gives a column name, an SQL type and, in obligatory, constraint text such as PRIMARY KEY
     * AUTOINCREMENT, left empty where the column has none.
     */
    private static String newDataBaseXml = "<?xml version='1.0' encoding='utf-8'?><database version='1.2' name='sdk' dataPath='db'><table name='dbVer'><field name='_ID' type='INTEGER' obligatory='PRIMARY KEY AUTOINCREMENT' /><field name='dbVer' type='TEXT' obligatory='' /><field name='desc' type='TEXT' obligatory=' NOT NULL DEFAULT XX' /></table><table name='HiCloudSdkFileCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSort' type='TEXT' obligatory='' /><field name='contentSize' type='INTEGER' obligatory='' /><field name='contentType' type='INTEGER' obligatory='' /><field name='thumbnailURL' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='uploadTime' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='fileEtag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='catalogID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='sysFlag' type='INTEGER' obligatory='' /><field name='catalogName' type='TEXT' obligatory='' /><field name='catalogSort' type='TEXT' obligatory='' /><field name='catalogType' type='INTEGER' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='catalogLevel' type='INTEGER' obligatory='' /><field name='dirEtag' type='TEXT' obligatory='' /><field name='syncToken' type='TEXT' obligatory='' /><field name='localUpdateTime' type='TEXT' obligatory='' /><field name='dirEtagOld' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /></table><table name='HiCloudSdkUploadTask'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='group_id' type='TEXT' obligatory='' /><field name='group_path' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /></table><table name='HiCloudSdkTransList'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /><field name='URLExpireTime' type='TEXT' obligatory='' /><field name='transID' type='TEXT' obligatory='' /><field name='batchID' type='TEXT' obligatory='' /><field name='transSize' type='INTEGER' obligatory='' /><field name='pauseTime' type='TEXT' obligatory='' /><field name='resumeTime' type='TEXT' obligatory='' /><field name='finishTime' type='TEXT' obligatory='' /><field name='queneOrder' type='INTEGER' obligatory='' /><field name='mode' type='INTEGER' obligatory='' /><field name='param' type='TEXT' obligatory='' /><field name='localThumbPath' type='TEXT' obligatory='' /><field name='fullPathInID' type='TEXT' obligatory='' /><field name='shareParentID' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='HiCloudSdkTransListCust'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='TransID' type='TEXT' obligatory='' /><field name='BatchID' type='TEXT' obligatory='' /><field name='Type' type='INTEGER' obligatory='' /><field name='Mode' type='INTEGER' obligatory='' /><field name='ContentID' type='TEXT' obligatory='' /><field name='ContentName' type='TEXT' obligatory='' /><field name='ContentType' type='TEXT' obligatory='' /><field name='Space' type='TEXT' obligatory='' /><field name='autoFlag' type='INTEGER' obligatory='' /><field name='extInfo' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='ContactSyncTable'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='localcid' type='TEXT' obligatory='' /><field name='servercid' type='TEXT' obligatory='' /><field name='phonenumber' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderPreset'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='PresetID' type='TEXT' obligatory='' /><field name='CatalogID' type='TEXT' obligatory='' /><field name='ParentCatalogID' type='TEXT' obligatory='' /><field name='SysFlag' type='INTEGER' obligatory='' /><field name='CatalogName' type='TEXT' obligatory='' /><field name='CatalogType' type='INTEGER' obligatory='' /><field name='CatalogLevel' type='INTEGER' obligatory='' /></table></database>";
    
    private static final String TAG = "UserDBOpenHelper";
    
    /**
     * Builds one database file per user by string concatenation, so user "alice" maps to
     * sdkUser_alice.db and a null userName yields sdkUser_null.db; it asks for schema version 4
     * with the default cursor factory.
     */
    public UserDBOpenHelper(Context context, String userName)
    {
        this(context, ("sdkUser_" + userName + ".db"), null, 4);
        mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
        
    }
    
    /**
     * General form used by the per-user constructor; the version given here is what
     * SQLiteOpenHelper compares with the stored version to choose between onCreate, onUpgrade or
     * neither.
     */
    public UserDBOpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, dbName, factory, version);
        mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        Logger.i(TAG, "Start onCreate!");
        
        try
        {
            // Any exception while building tables from the XML is logged and rethrown, so
            // SQLiteOpenHelper rolls back and does not record the database at the new version.
            mUpgradeDbutil.createTableFromXml(newDataBaseXml, db);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Create table encounter Exception : ", e);
            // Wrapped because onCreate cannot declare checked exceptions; the caller opening the
            // database receives this RuntimeException.
            throw new RuntimeException(e);
        }
        
        // Called after the XML tables are built.
        createUserConfigDb(db);
    }
    
    /**
     * Receives the same database handle inside the creation transaction, after the XML tables
     * exist.
     */
    private void createUserConfigDb(SQLiteDatabase db)
    {
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.i(TAG, "Start onUpgrade!");
        
        // Applies to files at version 1 and uses the update statement defined by
        // HiCloudSdkTransListCustInfo.
        if (oldVersion < 2)
        {
            // 从1升级到2
            db.execSQL(HiCloudSdkTransListCustInfo.UPDATE_TABLE_STR.toString());
        }
        // Creates the preset-folder table before the two upload-task statements; all three run for
        // files at version 1 or 2.
        if (oldVersion < 3)
        {
            // 从2升级到3
            db.execSQL(HiCloudSdkFolderPresetInfo.CREATE_TABLE_STR.toString());
            db.execSQL(HiCloudSdkUploadTaskInfo.UPDATE_TABLE_STR.toString());
            db.execSQL(HiCloudSdkUploadTaskInfo.UPDATE_TABLE_STR2.toString());
        }
        
        // Runs on every upgrade regardless of oldVersion, so it is the only step for a 3-to-4
        // upgrade; it comes after the fixed statements above, so those tables are already in place
        // when the XML is applied.
        mUpgradeDbutil.upgradeTableFromXml(newDataBaseXml, db, VERSION);
    }
}
