/*
 * Keeps a snapshot of cloud file entries in the cloud_file table and reports which of them already
 * have a thumbnail on local storage. insertThumbnailTable replaces the whole table with a given
 * list. queryThumbnailTable reads every row back and keeps only the rows whose thumbnail file
 * exists. Both work through the shared BaseTable database, and DatabaseHelper reuses CREATE_SQL
 * when it first builds the file.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.CloudThumbnailModel;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.FileBase;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudThumbnailTable extends BaseTable {
    private static final String TAG = "CloudThumbnailTable";

    /**
     * Column names for cloud_file. BaseColumns adds _id, which CREATE_SQL declares as the
     * autoincrement key.
     */
    interface Column extends BaseColumns {
        String CONTENT_ID = "content_id";
        String UPDATE_TIME = "update_time";
        String DIGEST = "digest";
        String FILE_VERSION = "file_version";
        String ROOT_CATALOG_ID = "root_catalog_id";
        String BIG_PIC_URL = "big_pic_url";
        String NAME = "name";
    }

    public static final String TABLE_NAME = "cloud_file";
    public static final String CREATE_SQL = "create table " + TABLE_NAME
            + "(_id INTEGER primary key autoincrement," + Column.CONTENT_ID + " text,"
            + Column.UPDATE_TIME + " text," + Column.DIGEST + " text,"
            + Column.FILE_VERSION + " integer," + Column.ROOT_CATALOG_ID + " text,"
            + Column.BIG_PIC_URL + " text," + Column.NAME + " text" + ")";

    /**
     * 重建表并写入云端文件列表
     */
    public static long insertThumbnailTable(Context context, List<FileBase> array) {
        // A null list leaves the table untouched and returns -1. An empty list still drops and
        // recreates the table, leaving it empty, and returns 0.
        if (array == null)
            return -1;
        SQLiteDatabase database = BaseTable.getWritableDatabase(context);
        // Dropping and recreating removes every earlier row, so afterwards the table holds only
        // this list. No transaction is opened, so each insert commits on its own.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        database.execSQL(CREATE_SQL);
        for (FileBase file : array) {
            ContentValues values = new ContentValues();
            values.put(Column.CONTENT_ID, file.getId());
            values.put(Column.UPDATE_TIME, file.getLastModifyTime());
            values.put(Column.DIGEST, file.getDigest());
            values.put(Column.FILE_VERSION, file.getFileVersion());
            values.put(Column.ROOT_CATALOG_ID, file.getCatalogID());
            // The FileBase path is stored in big_pic_url, and queryThumbnailTable hands it back as
            // the big picture URL.
            values.put(Column.BIG_PIC_URL, file.getPath());
            values.put(Column.NAME, file.getName());

            // SQLiteDatabase.insert returns -1 on failure and the result is not checked, so the
            // returned value is the list size, not the number of rows written.
            database.insert(TABLE_NAME, null, values);
        }

        return array.size();
    }

    /**
     * 查询本地已存在缩略图的云端文件
     */
    public static List<CloudThumbnailModel> queryThumbnailTable(Context context) {
        Cursor cursor = queryAll(context, TABLE_NAME);
        String path = GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH;
        List<CloudThumbnailModel> thumbnailModels = new ArrayList<CloudThumbnailModel>();
        // An empty table makes moveToFirst return false, which yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CloudThumbnailModel cloud = new CloudThumbnailModel();
                cloud.setContentID(cursor.getString(cursor.getColumnIndex(Column.CONTENT_ID)));
                cloud.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
                cloud.setFileVersion(cursor.getLong(cursor.getColumnIndex(Column.FILE_VERSION)));
                cloud.setRootCatalogId(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
                cloud.setUpdateTime(cursor.getString(cursor.getColumnIndex(Column.UPDATE_TIME)));
                cloud.setBigPicUrl(cursor.getString(cursor.getColumnIndex(Column.BIG_PIC_URL)));
                cloud.setName(cursor.getString(cursor.getColumnIndex(Column.NAME)));
                // The thumbnail name is the content id followed directly by the file version and
                // ".png". Content id "abc" with version 3 gives path + "abc3.png". Rows with no
                // such file are left out.
                if (FileUtil.isFileExist(path + cloud.getContentID() + cloud.getFileVersion()
                        + ".png"))
                    thumbnailModels.add(cloud);
            } while (cursor.moveToNext());
        }
        // closeCursor skips a null cursor, so this is safe even when the query returned nothing.
        closeCursor(cursor);
        return thumbnailModels;
    }
}
