/*
 * Opens one SQLite database per account, named STORE_DB followed by the account, and keeps at most
 * one helper alive at a time. A new database gets the newContents table from onCreate. An existing
 * one is upgraded step by step through upgradeVersionN methods found by reflection. NewContentsDao
 * obtains its helper from getInstance, and closeDb releases the shared one.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * File: DBStoreHelper.java
 * Description: 创建和管理数据库
 */
public class DBStoreHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBStoreHelper";
    /**
     * 升级方法前缀
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";

    /**
     * Raising this runs every upgradeVersionN above the stored version, so each new step needs a
     * matching method.
     */
    private static final int DB_VERSION = 20;

    /**
     * 数据库名称前缀
     */
    private static final String DB_NAME = "STORE_DB";


    /**
     * 唯一的数据库实例
     */
    private static DBStoreHelper dbHelper = null;

    /**
     * 数据库所属的用户账号
     */
    private String msisdn;


    /**
     * 获取单实例的对象
     *
     * @param context 上下文
     * @param msisdn  用户账号
     * @return DBStoreHelper
     */
    public static synchronized DBStoreHelper getInstance(Context context, String msisdn) {
        // Switching accounts closes the previous helper before replacing it, so only one account's
        // database stays open here. Example: the account 123 opens the file STORE_DB123. msisdn
        // must be non-null once a helper exists.
        if (dbHelper == null || !msisdn.equals(dbHelper.msisdn)) {
            if (dbHelper != null) {
                dbHelper.close();
            }
            dbHelper = new DBStoreHelper(context, msisdn);
        }
        return dbHelper;
    }

    @Override
    /**
     * @see SQLiteOpenHelper# onCreate(SQLiteDatabase db)
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(INewContentsDao.CREATE_TABLE);
    }

    /**
     * 私有化方法 限制外部创建对象
     *
     * @param context 上下文
     * @param msisdn  用户账号
     */
    private DBStoreHelper(Context context, String msisdn) {
        this(context, DB_NAME + msisdn, null, DB_VERSION);
        this.msisdn = msisdn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Opening the database here runs onCreate or onUpgrade during construction rather than
            // on the first query; write-ahead logging is enabled on API 11 and above.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    /**
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public DBStoreHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    /**
     * @see SQLiteOpenHelper# onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion) {
            return;
        }

        Class<?>[] cs = new Class[1];
        cs[0] = SQLiteDatabase.class;
        // Each version after oldVersion is applied in order: going from 11 to 20 calls
        // upgradeVersion12 through upgradeVersion20, and step 12 creates the table. A failing or
        // missing step is only logged and the loop moves on, so later steps still run.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            try {
                // The method must be declared on the runtime class itself and take exactly one
                // SQLiteDatabase parameter.
                getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + i, cs).invoke(this, db);
            } catch (SecurityException e) {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            } catch (NoSuchMethodException e) {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "数据库升级时发生异常!", e);
            }
        }
    }

    /**
     * Description: 关闭当前数据库
     */
    public static void closeDb() {
        // Clearing the field makes the next getInstance build a fresh helper, even for the same
        // account.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Empty steps still let the reflective lookup succeed instead of logging
     * NoSuchMethodException.
     */
    protected void upgradeVersion5(SQLiteDatabase db) {

    }

    protected void upgradeVersion7(SQLiteDatabase db) {

    }

    protected void upgradeVersion8(SQLiteDatabase db) {

    }

    protected void upgradeVersion9(SQLiteDatabase db) {
    }

    protected void upgradeVersion10(SQLiteDatabase db) {

    }

    protected void upgradeVersion11(SQLiteDatabase db) {

    }

    /**
     * Creates the table for databases from before version 12; new databases already get it from
     * onCreate.
     */
    protected void upgradeVersion12(SQLiteDatabase db) {
        db.execSQL(INewContentsDao.CREATE_TABLE);
    }

    protected void upgradeVersion13(SQLiteDatabase db) {

    }

    protected void upgradeVersion14(SQLiteDatabase db) {

    }

    protected void upgradeVersion15(SQLiteDatabase db) {

    }

    protected void upgradeVersion16(SQLiteDatabase db) {

    }

    protected void upgradeVersion17(SQLiteDatabase db) {

    }

    protected void upgradeVersion18(SQLiteDatabase db) {

    }

    protected void upgradeVersion19(SQLiteDatabase db) {

    }

    protected void upgradeVersion20(SQLiteDatabase db) {

    }


}
