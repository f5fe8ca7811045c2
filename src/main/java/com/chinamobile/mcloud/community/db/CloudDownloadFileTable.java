/*
 * Maps a content id to the local path of its downloaded file in the download_file_path table,
 * storing both columns as text. The constructor declares the table name and columns for
 * CloudDBTable. The methods then read and write through the database held by CloudSQLiteManager,
 * which must already be open. Inserting does not check for an existing id, so one id can end up
 * with several rows.
 */
package com.chinamobile.mcloud.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.util.db.CloudDBItem;
import com.chinamobile.mcloud.sdk.base.util.db.CloudDBTable;
import com.chinamobile.mcloud.sdk.base.util.db.CloudSQLiteManager;

import java.util.ArrayList;
import java.util.List;

public class CloudDownloadFileTable extends CloudDBTable {
    public static final String contentId = "content_id";
    public static final String contentLocalPath = "content_local_path";


    public CloudDownloadFileTable(){
        table_name = "download_file_path";
        items.add(new CloudDBItem(contentId, "item_type_text"));
        items.add(new CloudDBItem(contentLocalPath, "item_type_text"));

    }

    public long insert(ContentValues contentValues) {
        return CloudSQLiteManager.getInstance().db.insert(table_name, null, contentValues);
    }


    /**
     * Returns -1 without touching the database when either value is empty or the database is not
     * set; SQLiteDatabase.insert also returns -1 when the row cannot be written.
     */
    public long insert(String id, String localPath) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(localPath) || CloudSQLiteManager.getInstance().db == null) {
            return -1;
        }
        return CloudSQLiteManager.getInstance().db.insert(table_name, null, getContentValues(id, localPath));
    }

    /**
     * delete the rows with the given content id
     */
    public long deleteOneByItem(String itemId) {
        // String.valueOf turns a null id into the text "null", so the clause then matches only
        // rows stored with that literal id.
        String[] whereArgs = new String[]{String.valueOf(itemId)};
        String whereClause = contentId + " =?";
        return CloudSQLiteManager.getInstance().db.delete(table_name, whereClause, whereArgs);
    }


    /**
     * update the rows with the given content id
     */
    public long updateOneByItem(String itemId, ContentValues values) {
        String[] whereArgs = new String[]{String.valueOf(itemId)};
        String whereClause = contentId + " =? ";
        return CloudSQLiteManager.getInstance().db.update(table_name, values, whereClause, whereArgs);
    }

    /**
     * Returns the local path of the first row the cursor yields for the id. It returns an empty
     * string when the id is empty or nothing matches. When an id has several rows, which one comes
     * first is not fixed, because the query has no ordering.
     */
    public String query(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return "";
        }
        String[] whereArgs = new String[]{itemId};
        String whereClause = contentId + " =? ";

        Cursor cursor = CloudSQLiteManager.getInstance().db.query(table_name, null, whereClause, whereArgs, null, null, null);
        List<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(cursor.getColumnIndexOrThrow(contentLocalPath)));
        }
        cursor.close();
        if (paths.size() == 0){
            return "";
        }
        return paths.get(0);
    }


    public ContentValues getContentValues(String id, String localPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(contentId, id);
        contentValues.put(contentLocalPath, localPath);
        return contentValues;
    }

}
