/*
 * Records in the per-account database which content IDs sit under which parent catalog, using the
 * newContents table. It answers whether a catalog has any entries and which IDs they are. There is
 * one instance for the current account, built by getInstance on top of DBStoreHelper's shared
 * helper. Its query and write methods are synchronized on the instance, so calls through it run
 * one at a time. Writes go through addNewContent, which updates the existing row for a content ID
 * or inserts a new one.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录新上传的内容列表
 */
public class NewContentsDao implements INewContentsDao {

    /**
     * Current instance; it is replaced whenever getInstance is called with a different account.
     */
    private static NewContentsDao mNewContentsDao;
    private DBStoreHelper dbHelper;
    private String mMsisdn;

    /**
     * 获取一个NewContentsDao对象
     *
     * @param context 上下文
     * @param msisdn  用户账号
     * @return INewContentsDao 目录新上传的内容列表数据库接口
     */
    public static synchronized NewContentsDao getInstance(Context context, String msisdn) {
        // The replacement takes its helper from DBStoreHelper.getInstance, which closes the
        // previous account's database. msisdn must be non-null once an instance exists.
        if (mNewContentsDao == null || !msisdn.equals(mNewContentsDao.mMsisdn)) {
            mNewContentsDao = new NewContentsDao(context, msisdn);
        }
        return mNewContentsDao;
    }

    /**
     * 私有化方法 限制外部创建此类对象
     *
     * @param context 上下文
     * @param msisdn  用户账号
     */
    private NewContentsDao(Context context, String msisdn) {
        mMsisdn = msisdn;
        // 打开或创建数据库
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * 判断目录下是否还有新增内容
     *
     * @param parentCatalogId 目录ID
     * @return 有无新增
     */
    @Override
    public synchronized boolean hasNewContents(String parentCatalogId) {
        boolean flag = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String sql = Column.PARENT_CATALOG_ID + "= ? ";
        String[] args = {parentCatalogId};
        // The limit of 1 stops at the first match; any row with this parent counts, whatever its
        // state.
        Cursor cursor = database
                .query(TABLE_NAME, //
                        new String[]{Column.PARENT_CATALOG_ID}, //
                        sql, //
                        args, //
                        null, null, null, "1");
        // The cursor is closed whether or not a row is found.
        if (cursor != null && cursor.moveToFirst()) {
            flag = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return flag;
    }

    /**
     * 返回目录下新增的内容列表
     *
     * @param parentCatalogId 目录ID
     * @return List<String> 新增contentID列表
     */
    @Override
    public synchronized List<String> getNewContents(String parentCatalogId) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String sql = Column.PARENT_CATALOG_ID + "= ? ";
        String[] args = {parentCatalogId};
        String contentId = null;
        // The read runs inside a transaction. If the query throws, the exception is printed and
        // the IDs gathered so far are returned, so callers get a list, possibly empty, rather than
        // an exception.
        database.beginTransaction();// 打开一个事务
        try {
            Cursor cursor = database
                    .query(TABLE_NAME, //
                            new String[]{Column.CONTENT_ID}, //
                            sql, //
                            args, //
                            null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    contentId = cursor.getString(cursor.getColumnIndex(Column.CONTENT_ID));
                    // Rows with a null or empty contentID are skipped.
                    if (StringUtils.isNotEmpty(contentId)) {
                        list.add(contentId);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return list;
    }

    /**
     * 删除目录下的所有关联
     *
     * @param parentCatalogId 目录ID
     */
    @Override
    public synchronized void deleteContents(String parentCatalogId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();// 得到数据库对象
        String sql = Column.PARENT_CATALOG_ID + "= ? ";
        String[] args = {parentCatalogId};
        // If delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back; the error is only printed.
        database.beginTransaction();// 开始事务
        try {
            database.delete(TABLE_NAME, sql, args);
            database.setTransactionSuccessful();// 设置事务处理成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();// 结束事务
        }
    }

    /**
     * 批量删除关联
     *
     * @param contentIdList 待删除的contentID列表
     */
    @Override
    public synchronized void deleteContents(List<String> contentIdList) {
        // A null or empty list does nothing.
        if(contentIdList != null && contentIdList.size() > 0) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            StringBuffer sql = new StringBuffer();
            sql.append("delete from ").append(TABLE_NAME).append(" where ").append(Column.CONTENT_ID).append(" in ( ");
            // Each ID is wrapped in double quotes with any inner quotes doubled, and a null entry
            // becomes the text null.
            for (String contentId : contentIdList) {
                // 转义双引号，防止拼接出的SQL被篡改
                sql.append("\"").append(String.valueOf(contentId).replace("\"", "\"\"")).append("\", ");
            }
            // The trailing empty string closes the list after the last comma. Example: a and b"c
            // give delete from newContents where contentID in ( "a", "b""c", "" ).
            sql.append("\"\"").append(" ) ");

            database.execSQL(sql.toString());
        }
    }

    /**
     * 删除一条关联
     *
     * @param contentId 待删除的关联
     */
    @Override
    public synchronized void deleteContent(String contentId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row with this content ID, whichever catalog it belongs to.
        database.delete(TABLE_NAME, Column.CONTENT_ID + "= ? ", new String[]{contentId});
    }

    /**
     * 添加一条关联
     *
     * @param contentId       子内容ID
     * @param parentCatalogId 父目录ID
     */
    @Override
    public synchronized void addNewContent(final String contentId, String parentCatalogId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();// 得到数据库对象
        try {
            String[] args = {contentId};
            ContentValues contentValues = toContentValues(contentId, parentCatalogId);
            // Update-or-insert on contentID: an existing row is moved to the given parent,
            // otherwise a new row is added. Only contentID and parentCatalogID are written, so
            // state keeps its old value on update and stays unset on insert.
            if (contains(database, contentId)) {// 该条目已存在
                database.update(TABLE_NAME, contentValues, Column.CONTENT_ID + "= ? ", args);
            } else {// 不存在该条目
                database.insert(TABLE_NAME, null, contentValues);// 添加内容
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown, so a failed add gives the caller no sign of
            // failure.
            e.printStackTrace();
        }

    }

    /**
     * 批量添加关联，已废弃，不做任何处理
     *
     * @param contentIds      子内容ID数组
     * @param parentCatalogId :父目录ID
     */
    @Override
    public synchronized void addNewContents(String[] contentIds, String parentCatalogId) {

    }

    /**
     * 查询表中是否包含该内容
     *
     * @param database  数据库对象
     * @param contentId 子内容ID
     * @return 数据库是否包含内容
     */
    private boolean contains(final SQLiteDatabase database, String contentId) {
        boolean flag = false;
        String[] args = {contentId};
        Cursor cursor = database.query(TABLE_NAME, //
                new String[]{Column.CONTENT_ID}, //
                Column.CONTENT_ID + "=?", //
                args, //
                null, null, null, "1");
        // The cursor is closed whether or not a row is found.
        if (cursor != null && cursor.moveToFirst()) {
            flag = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return flag;
    }

    /**
     * 根据id生成对应内容的容器
     *
     * @param contentID       内容ID
     * @param parentCatalogId 父目录ID
     * @return 获取一份Columns.Column关联的ContentValues
     */
    private ContentValues toContentValues(String contentID, String parentCatalogId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.CONTENT_ID, contentID);// 向表中添加子内容ID
        contentValues.put(Column.PARENT_CATALOG_ID, parentCatalogId);
        return contentValues;
    }

    /**
     * 清空表
     */
    @Override
    public void clearAll() {
        try {
            // Deletes every row in the current account's database; an SQLException is printed and
            // swallowed.
            String sql = "delete from " + TABLE_NAME;
            dbHelper.getWritableDatabase().execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
