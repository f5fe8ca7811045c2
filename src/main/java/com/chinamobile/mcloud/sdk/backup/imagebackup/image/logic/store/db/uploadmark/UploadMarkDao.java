/*
 * Keeps a SQLite table of upload marks for one account, reached through a shared instance that is
 * rebuilt whenever a different msisdn is requested. Saving a mark writes two rows, one keyed by
 * the cloud id and one keyed by the local path, so a mark can be found either way. isUpload reads
 * the path-keyed data and compares the stored modify time with the file's current lastModified, so
 * an edited file counts as not uploaded. The lookup by id and the full listing drop marks whose
 * local file is gone, deleting every row with that path. The public instance methods are
 * synchronized on the one shared instance.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.uploadmark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UploadMarkDao implements IUploadMarkDao {
    private static final String TAG = "UploadMarkDao";
    /**
     * Replaced, not reused, when getInstance is called with a different msisdn, so only one
     * account's DAO is live at a time.
     */
    private static UploadMarkDao uploadMarkDao;
    private DBStoreHelper dbHelper;
    private Context context;
    private String msisdn;

    /**
     * msisdn must be non-null once an instance exists, because equals is called on it. An Activity
     * context is swapped for the application context so that the long-lived instance does not keep
     * the Activity alive.
     */
    public static IUploadMarkDao getInstance(Context context, String msisdn) {
        if (uploadMarkDao == null || !msisdn.equals(uploadMarkDao.msisdn)) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            uploadMarkDao = new UploadMarkDao(context, msisdn);
        }
        return uploadMarkDao;
    }

    private UploadMarkDao(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;
        this.dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    public synchronized void saveUploadMark(UploadFile uploadFile) {
        saveUploadFile(uploadFile);
    }

    /**
     * Finds the newest row whose path matches and returns true only if the file's lastModified
     * equals the stored time. For example, stored 1700 and file 1700 gives true, but file 1800
     * gives false. File.lastModified is 0 for a missing file, so a missing file matches only a
     * stored 0.
     */
    public synchronized boolean isUpload(String uploadFilePath) {
        UploadFile localUploadFile = getUploadFile(uploadFilePath);
        if (localUploadFile == null) {
            return false;
        }
        File file = new File(uploadFilePath);
        return file.lastModified() == localUploadFile.getModifytime();
    }

    public static final String _tableName = "UploadMarkDao";
    /**
     * id is the primary key, which is why saveUploadFile deletes the old rows before inserting: a
     * plain insert would not replace an existing row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + _tableName
            + " ("
            + Column._id
            + " Text PRIMARY KEY,"
            + Column._path
            + " Text,"
            + Column._modifytime
            + " INTEGER,"
            + Column._digest
            + " Text,"
            + Column._parentId
            + " Text,"
            + Column._taskType
            + " INTEGER)";

    /**
     * This order fixes the cursor indexes 0 to 5 that the readers below use.
     */
    public static final String[] All_Column = {
            Column._id, Column._path, Column._modifytime,
            Column._digest, Column._parentId,Column._taskType
    };

    /**
     * The old id row and the old path row are deleted before both new rows are inserted, so saving
     * the same mark twice still leaves two rows. The path row carries only id, path and modify
     * time; its digest, parentId and task type stay null.
     */
    private void saveUploadFile(UploadFile uploadFile) {
        ContentValues values = new ContentValues();
        values.put(Column._id, uploadFile.getId());
        values.put(Column._path, uploadFile.getPath());
        values.put(Column._modifytime, uploadFile.getModifytime());
        values.put(Column._digest, uploadFile.getDigest());
        values.put(Column._parentId, uploadFile.getParentId());
        values.put(Column._taskType, uploadFile.getTaskType());
        // Second row keyed by the local path, used to look up the upload mark by file
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column._id, uploadFile.getPath());
        contentValues.put(Column._path, uploadFile.getPath());
        contentValues.put(Column._modifytime, uploadFile.getModifytime());
        // Fetches the helper again if it is unset, before a writable database is opened.
        if (dbHelper == null) {
            dbHelper = DBStoreHelper.getInstance(context, msisdn);
        }
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        deleteById(uploadFile.getId(), sqLiteDatabase);
        deleteById(uploadFile.getPath(), sqLiteDatabase);
        sqLiteDatabase.insert(_tableName, null, values);
        sqLiteDatabase.insert(_tableName, null, contentValues);
    }

    /**
     * Matches the primary key, so at most one row is removed.
     */
    private void deleteById(String id, SQLiteDatabase db) {
        String selection = Column._id + "=?";
        String[] args = {id};
        db.delete(_tableName, selection, args);
    }

    /**
     * Matches the path column, so it removes both rows of a mark, the id-keyed one and the
     * path-keyed one, along with any other mark that has the same path.
     */
    private void deleteByFilePath(String filePath, SQLiteDatabase db) {
        String selection = Column._path + "=?";
        String[] args = {filePath};
        db.delete(_tableName, selection, args);
    }

    /**
     * A null or empty id returns null without running a query.
     */
    private UploadFile getUploadFile(String id, SQLiteDatabase db) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        UploadFile file = null;
        String selection = Column._id + "=?";
        String[] selectionArgs = {id};
        Cursor cursor = db.query(_tableName, All_Column, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            file = new UploadFile();
            String _id = cursor.getString(0);
            String _path = cursor.getString(1);
            long _modifytime = cursor.getLong(2);
            String _digest = cursor.getString(3);
            String _parentId = cursor.getString(4);
            String _taskType = cursor.getString(5);

            file.setId(_id);
            file.setPath(_path);
            file.setModifytime(_modifytime);
            file.setDigest(_digest);
            file.setParentId(_parentId);
            // A null task type, which is what the path-keyed row stores, reads as 0.
            file.setTaskType(_taskType == null ? 0 : Integer.valueOf(_taskType));
        }
        closeCursor(cursor);
        return file;
    }

    /**
     * Reads every row into a map keyed by the id column. Path-keyed rows therefore appear too,
     * under their path as the key.
     */
    private Map<String, UploadFile> getUploadFiles(SQLiteDatabase db) {
        Map<String, UploadFile> filemap = new HashMap<>();
        Cursor cursor = db.query(_tableName, All_Column, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                UploadFile file = new UploadFile();
                String _id = cursor.getString(0);
                String _path = cursor.getString(1);
                long _modifytime = cursor.getLong(2);
                String _digest = cursor.getString(3);
                String _parentId = cursor.getString(4);
                int _taskType = cursor.getInt(5);

                file.setId(_id);
                file.setPath(_path);
                file.setModifytime(_modifytime);
                file.setDigest(_digest);
                file.setParentId(_parentId);
                file.setTaskType(_taskType);

                filemap.put(_id, file);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return filemap;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Matches the path column and sorts by modify time descending, so when one path has several
     * rows, the newest one is taken.
     */
    private UploadFile getUploadFile(String localFilePaht) {
        UploadFile file = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = Column._path + "=?";
        String[] args = {localFilePaht};
        Cursor cursor = db.query(_tableName, All_Column, selection, args, null, null, Column._modifytime + " desc");
        if (cursor != null && cursor.moveToFirst()) {
            file = new UploadFile();
            String _id = cursor.getString(0);
            String _path = cursor.getString(1);
            long _modifytime = cursor.getLong(2);
            String _digest = cursor.getString(3);
            int _taskType = cursor.getInt(4);

            file.setId(_id);
            file.setPath(_path);
            file.setModifytime(_modifytime);
            file.setDigest(_digest);
            file.setTaskType(_taskType);

        }
        closeCursor(cursor);
        return file;
    }

    @Override
    public synchronized void deleteById(String id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        deleteById(id, sqLiteDatabase);
    }

    @Override
    public synchronized UploadFile getUploadFileById(String id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        UploadFile localUploadFile = getUploadFile(id, sqLiteDatabase);
        if (localUploadFile != null) {
            String _path = localUploadFile.getPath();
            File file = new File(_path);
            if (file.exists()) {
                Logger.d(TAG, "localPath = " + _path);
                return localUploadFile;
            } else {
                deleteByFilePath(_path, sqLiteDatabase);
                return null;
            }
        }
        return null;

    }

    @Override
    public synchronized Map<String, UploadFile> getUploadFiles() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Map<String, UploadFile> uploadFileMap = getUploadFiles(sqLiteDatabase);
        Iterator<Map.Entry<String, UploadFile>> itor = uploadFileMap.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry<String, UploadFile> entry = itor.next();
            String _path = entry.getValue().getPath();
            File file = new File(_path);
            if (!file.exists()) {
                itor.remove();
                deleteByFilePath(_path, sqLiteDatabase);
            }
        }
        return uploadFileMap;
    }

}
