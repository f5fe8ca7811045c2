/*
 * Records which local files were uploaded in group sharing, in an SQLite table opened through
 * DBStoreHelper for a given msisdn string. getInstance keeps one shared instance and replaces it
 * when a different msisdn arrives, and the public methods are synchronized on that instance.
 * saveUploadMark writes one row keyed by the upload id and a second row keyed by the local path.
 * isUpload compares the stored modify time of the newest path row with the file on disk. The id
 * and list readers delete rows whose local file no longer exists.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.db.DBStoreHelper;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 群分享上传标记
 */

public class GroupShareUploadMarkDao implements IUploadMarkDao {
    public static final String _tableName = "GroupShareUploadMarkDao";
    //原始表所有数据库字段
    public static final String[] All_Column = new String[]{"id", "path", "modifytime", "digest", "parentId", "tasktype"};
    private static final String TAG = "GroupShareUploadMarkDao";
    /**
     * id is the primary key, so saveUploadFile deletes rows with the same id before inserting. The
     * column order matches All_Column, which the cursor readers index by position.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + _tableName + " (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text,tasktype INTEGER)";
    private Context context;
    private DBStoreHelper dbHelper;
    private String msisdn;

    /**
     * The single shared instance, replaced whenever getInstance sees a different msisdn.
     */
    private static GroupShareUploadMarkDao uploadMarkDao;

    /**
     * Example: calls with "A", "A", "B" create an instance, reuse it, then create a new one for
     * "B". An Activity is swapped for its application context so that the cached instance does not
     * keep the Activity.
     */
    public static IUploadMarkDao getInstance(Context context, String modify) {
        if (null == uploadMarkDao || !modify.equals(uploadMarkDao.msisdn)) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            uploadMarkDao = new GroupShareUploadMarkDao(context, modify);
        }
        return uploadMarkDao;
    }

    private GroupShareUploadMarkDao(Context context, String modify) {
        this.context = context;
        this.msisdn = modify;
        dbHelper = DBStoreHelper.getInstance(context, modify);
    }

    @Override
    public synchronized void saveUploadMark(UploadFile sms) {
        saveUploadFile(sms);
    }

    @Override
    public synchronized boolean isUpload(String filePath) {
        // The newest path row counts only if its stored modify time equals the file's current
        // lastModified, so editing the file after upload makes this check fail. Otherwise the
        // answer comes from TransferTaskManager's record of successful upload tasks for this path,
        // called with 8.
        UploadFile UploadFile = getUploadFile(filePath);
        if (UploadFile != null) {
            // 判断path的修改时间
            File file = new File(filePath);
            long modifyDate = file.lastModified();
            long modifyTime = UploadFile.getModifytime();
            if (modifyDate == modifyTime) {
                return true;
            }

        }
        return TransferTaskManager.getInstance(context).isSucessUploadTask(filePath, 8);
    }

    /**
     * Writes the full record under the upload id, plus a second row whose id and path are both the
     * local path and which holds only the modify time; digest, parentId and tasktype stay null in
     * that row. Both rows carry the path and modify time that isUpload compares.
     */
    private void saveUploadFile(UploadFile sms) {
        ContentValues values = new ContentValues();
        values.put("id", sms.getId());
        values.put("path", sms.getPath());
        values.put("modifytime", sms.getModifytime());
        values.put("digest", sms.getDigest());
        values.put("parentId", sms.getParentId());
        values.put("tasktype", sms.getTaskType());

        ContentValues values2 = new ContentValues();
        values2.put("id", sms.getPath());
        values2.put("path", sms.getPath());
        values2.put("modifytime", sms.getModifytime());
        if (dbHelper == null) {
            dbHelper = DBStoreHelper.getInstance(context, msisdn);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting both keys first turns the inserts into replacements. Without it, a second save
        // for the same id or path would hit the primary key, and insert would return -1 without
        // writing.
        deleteById(sms.getId(), db);
        deleteById(sms.getPath(), db);
        db.insert(_tableName, null, values);
        db.insert(_tableName, null, values2);
    }

    private void deleteById(String id, SQLiteDatabase db) {
        String where = "id=?";
        String[] args = new String[]{id};
        db.delete(_tableName, where, args);
    }

    /**
     * Removes every row for the path, which covers both the id-keyed row and the path-keyed row
     * written by saveUploadFile.
     */
    private void deleteByFilePath(String path, SQLiteDatabase db) {
        String where = "path=?";
        String[] args = new String[]{path};
        db.delete(_tableName, where, args);
    }

    /**
     * Task type is read as an integer; a null value there reads as 0.
     */
    private UploadFile getUploadFile(String id, SQLiteDatabase db) {
        // Reads columns by position in All_Column order and uses only the first matching row; null
        // comes back when no row matches.
        UploadFile UploadFile = null;
        String where = "id=?";
        String[] args = new String[]{id};
        Cursor cursor = db.query(_tableName, All_Column, where, args,
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int index = 0;
            UploadFile = new UploadFile();
            String mId = cursor.getString(index++);
            String path = cursor.getString(index++);
            long modifytime = cursor.getLong(index++);
            String digest = cursor.getString(index++);
            String parentId = cursor.getString(index++);
            int taskType = cursor.getInt(index++);

            UploadFile.setId(mId);
            UploadFile.setPath(path);
            UploadFile.setModifytime(modifytime);
            UploadFile.setDigest(digest);
            UploadFile.setParentId(parentId);
            UploadFile.setTaskType(Integer.valueOf(taskType));
        }
        closeCursor(cursor);
        return UploadFile;
    }


    /**
     * Collects every row keyed by id, so a file saved once appears twice: once under its upload id
     * and once under its local path.
     */
    private Map<String, UploadFile> getUploadFiles(SQLiteDatabase db) {
        Map<String, UploadFile> uploadFileMap = new HashMap<String, UploadFile>();
        Cursor cursor = db.query(_tableName, All_Column, null, null, null,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int index = 0;
                UploadFile uploadFile = new UploadFile();
                String mId = cursor.getString(index++);
                String path = cursor.getString(index++);
                long modifytime = cursor.getLong(index++);
                String digest = cursor.getString(index++);
                String parentId = cursor.getString(index++);
                int taskType = cursor.getInt(index++);

                uploadFile.setId(mId);
                uploadFile.setPath(path);
                uploadFile.setModifytime(modifytime);
                uploadFile.setDigest(digest);
                uploadFile.setParentId(parentId);
                uploadFile.setTaskType(taskType);
                uploadFileMap.put(mId, uploadFile);
            }
            while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return uploadFileMap;
    }

    private void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * Queries by path with the newest modify time first, so the most recent save for that path is
     * returned. parentId is skipped and stays unset in the result.
     */
    private UploadFile getUploadFile(String filePath) {
        UploadFile UploadFile = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "path=?";
        String[] args = new String[]{filePath};
        Cursor cursor = db.query(_tableName, All_Column, where, args,
                null, null, "modifytime desc");
        if (cursor != null && cursor.moveToFirst()) {
            int index = 0;
            UploadFile = new UploadFile();
            String id = cursor.getString(index++);
            String path = cursor.getString(index++);
            long modifytime = cursor.getLong(index++);
            String digest = cursor.getString(index++);
            // skip the parentId column
            index++;
            int taskType = cursor.getInt(index++);
            UploadFile.setId(id);
            UploadFile.setPath(path);
            UploadFile.setModifytime(modifytime);
            UploadFile.setDigest(digest);
            UploadFile.setTaskType(taskType);
        }
        closeCursor(cursor);
        return UploadFile;
    }


    @Override
    public synchronized void deleteById(String id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        deleteById(id, sqLiteDatabase);
    }

    @Override
    public synchronized UploadFile getUploadFileById(String id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        UploadFile uploadFile = getUploadFile(id, sqLiteDatabase);
        //判断文件路径的有效性
        if (uploadFile != null) {
            String localPath = uploadFile.getPath();
            File file = new File(localPath);
            if (file.exists()) {
                LogUtil.d(TAG, "localPath = " + localPath);
                return uploadFile;
            } else {
                deleteByFilePath(localPath, sqLiteDatabase);
            }
        }
        return null;
    }

    @Override
    public synchronized Map<String, UploadFile> getUploadFiles() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Map<String, UploadFile> uploadFileMap = getUploadFiles(sqLiteDatabase);
        Iterator<Map.Entry<String, UploadFile>> iterator = uploadFileMap.entrySet().iterator();
        while (iterator.hasNext()) {
            UploadFile uploadFile = iterator.next().getValue();
            String localPath = uploadFile.getPath();
            File file = new File(localPath);
            if (!file.exists()) {
                iterator.remove();
                deleteByFilePath(localPath, sqLiteDatabase);
            }
        }
        return uploadFileMap;
    }
}
