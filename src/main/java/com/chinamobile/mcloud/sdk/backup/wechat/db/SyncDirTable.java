/*
 * Stores and queries rows of the syncdir SQLite table, each pairing a cloud catalog id with a
 * local directory path, a sync token, an enabled flag and a start time. The public methods take a
 * Context and get the database through BaseTable. The setup and migration helpers
 * (insertDefaultRecords, updateCameraPath, updateOldRecord) instead work on an SQLiteDatabase
 * passed to them. toContentValues writes rows and cursorToSyncDirInfo reads them back, so the two
 * must agree on column names and on storing enabled as 1 or 0. A catalog id can have more than one
 * row, one for a camera path and one for an external store path, so updates and deletes by id
 * touch all of them, while single-row lookups return only the first.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.SyncDirInfo;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ModelAdaptationUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SyncDirTable extends BaseTable {

    public static final String TABLE_NAME = "syncdir";

    /**
     * _id is the SQLite row id. Nothing makes catalogID unique, which is what lets
     * insertDefaultRecords give one catalog id several rows.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME +
            "(" + Column._ID + " INTEGER primary key autoincrement," +
            Column.CATALOG_ID + " text," +
            Column.CATALOG_NAME + " text," +
            Column.LOCAL_PATH + " text," +
            Column.SYNC_TOKEN + " long," +
            Column.ENABLED + " integer," +
            Column.STRAT_TIME + " long" +
            ")";

    /**
     * Projection used by both getSyncDir methods. cursorToSyncDirInfo looks up every one of these
     * names, so a column added to CREATE_SQL must be added here too.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            Column._ID,
            Column.CATALOG_ID,
            Column.CATALOG_NAME,
            Column.LOCAL_PATH,
            Column.SYNC_TOKEN,
            Column.ENABLED,
            Column.STRAT_TIME
    };

    private static final String TAG = SyncDirTable.class.getSimpleName();

    /**
     * Column name constants shared by the schema, the projections and every query; _ID comes from
     * BaseColumns, and STRAT_TIME maps to the startTime column.
     */
    interface Column extends BaseColumns {
        String CATALOG_ID = "catalogID";
        String CATALOG_NAME = "catalogName";
        String LOCAL_PATH = "local";
        String SYNC_TOKEN = "syncToken";
        String STRAT_TIME = "startTime";
        String ENABLED = "enabled";
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. No check is
     * made for an existing row with the same catalog id.
     */
    public static long insertSyncDir(Context context, SyncDirInfo syncDirInfo) {
        ContentValues values = toContentValues(syncDirInfo);
        return getWritableDatabase(context).insert(TABLE_NAME, null, values);
    }

    /**
     * The id field is left out so SQLite assigns it. The flag is stored as 1 or 0 to match the ==
     * 1 test in cursorToSyncDirInfo.
     */
    private static ContentValues toContentValues(SyncDirInfo syncDirInfo) {
        ContentValues values = new ContentValues();
        values.put(Column.CATALOG_ID, syncDirInfo.getCatalogID());
        values.put(Column.CATALOG_NAME, syncDirInfo.getCatalogName());
        values.put(Column.LOCAL_PATH, syncDirInfo.getLocalPath());
        values.put(Column.SYNC_TOKEN, syncDirInfo.getSyncToken());
        values.put(Column.ENABLED, syncDirInfo.isEnabled() ? 1 : 0);
        values.put(Column.STRAT_TIME, syncDirInfo.getStartTime());
        return values;
    }

    /**
     * Removes every row with this catalog id, camera and store rows alike, and returns how many
     * went; 0 when none matched.
     */
    public static int deleteSyncDir(Context context, String catalogID) {
        String[] selectionArgs = new String[]{catalogID};
        return getWritableDatabase(context).delete(
                TABLE_NAME,
                Column.CATALOG_ID + "=?",
                selectionArgs);
    }

    /**
     * Writes the token to every row of the catalog id and also stamps startTime with the current
     * time in milliseconds. Returns the number of rows changed, 0 if the id has no row.
     */
    public static int updateSyncDirToken(Context context, String catalogID, long syncToken) {
        Logger.d(TAG, "updateSyncDirToken:" + syncToken);
        String[] selectionArgs = new String[]{catalogID};
        ContentValues values = new ContentValues();
        values.put(Column.SYNC_TOKEN, syncToken);
        values.put(SyncDirTable.Column.STRAT_TIME, System.currentTimeMillis());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        int line = sqLiteDatabase.update(
                TABLE_NAME,
                values,
                Column.CATALOG_ID + "=?",
                selectionArgs);
        Logger.d(TAG, "updateSyncDirToken rows:" + line);
        return line;
    }

    /**
     * Changes the enabled flag of every row for the catalog id and, like updateSyncDirToken,
     * resets startTime to now; returns the row count.
     */
    public static int updateSyncDir(Context context, String catalogID, boolean enalbled) {
        Logger.e(TAG, "更新文件的开关信息   updateSyncDir");
        String[] selectionArgs = new String[]{catalogID};
        ContentValues values = new ContentValues();
        values.put(Column.ENABLED, enalbled);
        values.put(SyncDirTable.Column.STRAT_TIME, System.currentTimeMillis());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
        int line = sqLiteDatabase.update(
                TABLE_NAME,
                values,
                Column.CATALOG_ID + "=?",
                selectionArgs);
        return line;
    }


    /**
     * Returns only the first row the query yields for the id. It returns null when there is none
     * or when the query throws; the exception is printed, not rethrown.
     */
    public static SyncDirInfo getSyncDir(Context context, String catalogID) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase(context);
        SyncDirInfo result = null;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{catalogID};
            cursor = sqLiteDatabase.query(
                    TABLE_NAME,
                    SyncDirTable.ALL_COLUMNS,
                    Column.CATALOG_ID + "=?",
                    selectionArgs,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }


    /**
     * Never returns null: with no rows or an exception the list is empty. If a row fails mid-loop,
     * the rows read before it stay in the list.
     */
    public static List<SyncDirInfo> getSyncDirList(Context context) {
        List<SyncDirInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryAll(context, TABLE_NAME);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SyncDirInfo syncDirInfo = cursorToSyncDirInfo(cursor);
                    result.add(syncDirInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Reads the row the cursor currently points at, so the cursor must include every column named
     * here, since getColumnIndex gives -1 for a missing one. Any enabled value other than 1 reads
     * as false.
     */
    private static SyncDirInfo cursorToSyncDirInfo(Cursor cursor) {
        SyncDirInfo syncDirInfo = new SyncDirInfo();
        syncDirInfo.setId(cursor.getLong(cursor.getColumnIndex(SyncDirTable.Column._ID)));
        syncDirInfo.setCatalogID(cursor.getString(cursor.getColumnIndex(SyncDirTable.Column.CATALOG_ID)));
        syncDirInfo.setCatalogName(cursor.getString(cursor.getColumnIndex(SyncDirTable.Column.CATALOG_NAME)));
        syncDirInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(SyncDirTable.Column.LOCAL_PATH)));
        syncDirInfo.setSyncToken(cursor.getLong(cursor.getColumnIndex(SyncDirTable.Column.SYNC_TOKEN)));
        syncDirInfo.setStartTime(cursor.getLong(cursor.getColumnIndex(SyncDirTable.Column.STRAT_TIME)));
        syncDirInfo.setEnabled(cursor.getInt(cursor.getColumnIndex(SyncDirTable.Column.ENABLED)) == 1 ? true : false);
        return syncDirInfo;
    }

    /**
     * On VIVO this uses LOCAL_PATH_XIANGJI if that directory exists and otherwise keeps the given
     * path. HTC U-3w and MeiZu M6 Note get fixed paths. Any other device falls back to
     * LOCAL_PATH_CAMERA_ONLY_DCIM only when the given path does not exist.
     */
    private static String getLocalCameraPath(Context context, String localPath) {
        File localPathFile = new File(localPath);
        File file;
        if (ModelAdaptationUtil.isVIVO()) {
            file = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI);
            if (file.exists()) {
                localPath = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
            }
        } else if (ModelAdaptationUtil.isHTCU3w()) {
            localPath = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
        } else if (ModelAdaptationUtil.isMeiZuM6Note()) {
            localPath = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        } else if (localPathFile.exists() == false) {
            localPath = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        }

        return localPath;
    }

    /**
     * Seeds the table with disabled rows: two catalog ids on the device camera path, and one on
     * the local_calendar path read from local config. When getSdcardforStorePath is non-empty, the
     * first two ids each get a second row on that path. The camera rows are inserted first, so
     * they get the lower _id that updateCameraPath picks with min(_id).
     */
    public static void insertDefaultRecords(SQLiteDatabase db, Context context) {
        String localCalendarPath = ConfigUtil.LocalConfigUtil.getString(context, "local_calendar");

        String backup_default_path = getLocalCameraPath(context, GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA);

        // isInXiangJi overrides whatever getLocalCameraPath chose, including the VIVO result.
        if (ModelAdaptationUtil.isInXiangJi()) {
            backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
        }
        Logger.i(TAG, "insertDefaultRecords backup default path:" + backup_default_path);
        insertRecord(
                db,
                "00019700101000000043",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
                backup_default_path,
                false
        );

        insertRecord(
                db,
                "00019700101000000044",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
                backup_default_path,
                false
        );
        insertRecord(
                db,
                "00019700101000000049",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000049"),
                localCalendarPath,
                false
        );

        String externalStoragePathe = FileUtil.getSdcardforStorePath();
        // An empty string from getSdcardforStorePath skips the two extra rows.
        if (!"".equals(externalStoragePathe)) {
            insertRecord(
                    db,
                    "00019700101000000043",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
                    externalStoragePathe,
                    false
            );

            insertRecord(
                    db,
                    "00019700101000000044",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
                    externalStoragePathe,
                    false
            );
        }
    }

    /**
     * FileUtil.getRealPath may rewrite the path; a null result keeps the path as given. The sync
     * token starts at 0, and the start time is whatever a new SyncDirInfo holds.
     */
    private static void insertRecord(SQLiteDatabase db, String catalogId, String catalogName, String localPath, boolean enable) {
        String realPath = FileUtil.getRealPath(localPath);
        localPath = realPath != null ? realPath : localPath;
        SyncDirInfo syncDirInfo = new SyncDirInfo();
        syncDirInfo.setCatalogID(catalogId);
        syncDirInfo.setCatalogName(catalogName);
        syncDirInfo.setLocalPath(localPath);
        syncDirInfo.setSyncToken(0);
        syncDirInfo.setEnabled(enable);
        ContentValues values = toContentValues(syncDirInfo);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Rewrites the local path of the camera rows, choosing the new path by Build.BRAND; a return
     * inside the switch leaves the table untouched. For example, take a brand other than vivo,
     * Meizu or htc, with LOCAL_PATH_CAMERA missing and isInXiangJi false: both rows get
     * LOCAL_PATH_CAMERA_ONLY_DCIM.
     */
    public static void updateCameraPath(SQLiteDatabase db) {
        String localPathOfDB = getLocalPathOfDB(db);
        String backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        switch (Build.BRAND) {
            case "vivo":
                // Stops only if the stored path already equals LOCAL_PATH_XIANGJI and that
                // directory exists; otherwise the path is recomputed below.
                if (GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI.equalsIgnoreCase(localPathOfDB)) {
                    Logger.i(TAG, "The default camera path already correct, no need to replace it.");
                    File file = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI);
                    if (file.exists()) {
                        return;
                    }
                } else {
                    backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
                    Logger.i(TAG, "The VIVO phone default camera path needs to be fixed.");
                }
                // Whatever was set above, the vivo path ends as the first existing one of
                // LOCAL_PATH_CAMERA, LOCAL_PATH_CAMERA_ONLY_DCIM and LOCAL_PATH_XIANGJI. If none
                // exists, it falls back to the public DCIM directory.
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA).exists()) {
                    externalStoragePublicDirectory = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA);
                } else if (new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM).exists()) {
                    externalStoragePublicDirectory = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM);
                } else if (new File(GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI).exists()) {
                    externalStoragePublicDirectory = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI);
                }
                backup_default_path = externalStoragePublicDirectory.getAbsolutePath();
                break;
            case "Meizu":
                // Both branches leave the path at LOCAL_PATH_CAMERA_ONLY_DCIM, and the condition
                // only decides whether the fix is logged, so Meizu rows are always rewritten.
                if (ModelAdaptationUtil.compareModel("M6 Note") &&
                        !GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM.equalsIgnoreCase(localPathOfDB)) {
                    Logger.i(TAG, "The MeiZu M6 Note default camera path needs to be fixed.");
                } else {
                    backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
                }
                break;
            case "htc":
                // On a U-3w the update runs only when compareModel matches and the stored path
                // differs from the HTC path. Other htc models fall through with
                // LOCAL_PATH_CAMERA_ONLY_DCIM.
                if (ModelAdaptationUtil.isHTCU3w()) {
                    backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
                    if (ModelAdaptationUtil.compareModel("HTC U-3w") && !backup_default_path.equalsIgnoreCase(localPathOfDB)) {
                        Logger.i(TAG, "The htc U-3w default camera path needs to be fixed.");
                    } else {
                        Logger.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:" + localPathOfDB);
                        return;
                    }
                }
                break;
            default:
                File file = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA);
                // Other brands keep their rows when isInXiangJi holds or LOCAL_PATH_CAMERA exists;
                // only otherwise do they move to LOCAL_PATH_CAMERA_ONLY_DCIM.
                if (ModelAdaptationUtil.isInXiangJi() || file.exists()) {
                    Logger.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:" + localPathOfDB);
                    return;
                }
        }
        // These ids match the picture and video rows written by insertDefaultRecords. Only the
        // first row of each id (the camera row) is updated; any second storage row keeps its path.
        String catalogIdPicture = "00019700101000000043";
        String catalogIdVideo = "00019700101000000044";

        ContentValues values = new ContentValues();
        Logger.i(TAG, "updateCameraPath backup default path:" + backup_default_path);
        values.put(SyncDirTable.Column.LOCAL_PATH, backup_default_path);

        String[] whereArgsPicture = new String[]{catalogIdPicture};
        String[] whereArgsVideo = new String[]{catalogIdVideo};
        // The id is bound inside the subquery, so one argument per update is enough. If the id has
        // no rows, the subquery yields NULL, _id=NULL matches nothing, and no row is updated.
        String cameraRowClause = Column._ID + "=(select min(" + Column._ID + ") from " + TABLE_NAME
                + " where " + Column.CATALOG_ID + "=?)";
        int nnum = db.update(TABLE_NAME, values, cameraRowClause, whereArgsPicture);
        int vnum = db.update(TABLE_NAME, values, cameraRowClause, whereArgsVideo);
        // Only logs; a count of 0 for either id is not treated as an error.
        if (nnum > 0 && vnum > 0) {
            Logger.i(TAG, "Successfully modify the correct camera path for the current phone.");
        }
    }

    /**
     * Reads every row for the catalog id held in catalogIdPicture and keeps the local path of the
     * last one the cursor returns. With no rows or on an exception, the result stays the empty
     * string.
     */
    private static String getLocalPathOfDB(SQLiteDatabase db) {
        String localPathOfDB = "";
        Cursor cur = null;
        String catalogIdPicture = "00019700101000000043";
        try {
            cur = db.query(SyncDirTable.TABLE_NAME, null, Column.CATALOG_ID + "=?", new String[]{catalogIdPicture}, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    localPathOfDB = cur.getString(cur.getColumnIndex(SyncDirTable.Column.LOCAL_PATH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
        }
        return localPathOfDB;
    }

    /**
     * 将原来DB里面文件夹对应的rootid索引信息更新成本地的路径信息
     */
    public static void updateOldRecord(SQLiteDatabase db, Context context) {
        // getSyncDir returns null when no row exists for the id; that catalog then counts as
        // disabled.
        SyncDirInfo pictureInfo = getSyncDir(db, "00019700101000000043");
        boolean enablePicture = pictureInfo != null && pictureInfo.isEnabled();
        SyncDirInfo videoInfo = getSyncDir(db, "00019700101000000044");
        boolean enableVideo = videoInfo != null && videoInfo.isEnabled();
        // Equivalent to enablePicture || enableVideo: picture true and video false, for example,
        // gives true, and both rebuilt catalogs get that flag.
        boolean enableTotal = (enablePicture && enableVideo) || (enablePicture && !enableVideo) || (!enablePicture && enableVideo);

        // The old flags are read before these deletes, which drop every row of both ids, including
        // any store-path rows, before fresh ones are written.
        deleteSyncDir(db, "00019700101000000043");
        deleteSyncDir(db, "00019700101000000044");
        // The camera rows get LOCAL_PATH_CAMERA as is, not the device-specific choice that
        // insertDefaultRecords makes through getLocalCameraPath.
        insertRecord(db, "00019700101000000043",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
                GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA, enableTotal);
        insertRecord(db, "00019700101000000044",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
                GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA, enableTotal);
        Logger.d(TAG, "PicEnabled: " + enablePicture + " VideoEnabled: " + enableVideo + "TotalEnabled :" + enableTotal);

        String externalStoragePathe = FileUtil.getSdcardforStorePath();
        // As in insertDefaultRecords, rows on the store path are added only when it is non-empty,
        // and here they share the combined flag.
        if (!"".equals(externalStoragePathe)) {
            Logger.d(TAG, "externalStoragePathe:" + externalStoragePathe);
            insertRecord(
                    db,
                    "00019700101000000043",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
                    externalStoragePathe,
                    enableTotal
            );

            insertRecord(
                    db,
                    "00019700101000000044",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
                    externalStoragePathe,
                    enableTotal
            );
        }

    }

    /**
     * Same first-row-or-null lookup as the public getSyncDir, but it uses a database handle passed
     * in instead of one got through a Context.
     */
    private static SyncDirInfo getSyncDir(SQLiteDatabase db, String catalogID) {
        SyncDirInfo result = null;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{catalogID};
            cursor = db.query(
                    TABLE_NAME,
                    SyncDirTable.ALL_COLUMNS,
                    Column.CATALOG_ID + "=?",
                    selectionArgs,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Deletes all rows for the id on the passed-in handle and returns the count.
     */
    private static int deleteSyncDir(SQLiteDatabase db, String catalogID) {
        String[] selectionArgs = new String[]{catalogID};
        return db.delete(
                TABLE_NAME,
                Column.CATALOG_ID + "=?",
                selectionArgs);
    }
}
