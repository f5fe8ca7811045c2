/*
 * Stores the mapping between cloud catalog IDs and local folders in the SQLite table syncdir,
 * along with each mapping's sync token, enabled flag and start time. Methods taking a Context open
 * the database through getWritableDatabase or getReadableDatabase, while those taking a
 * SQLiteDatabase work on a handle the caller already holds. insertDefaultRecords seeds three
 * catalogs, two of them with a device-specific camera folder and, when a storage path is reported,
 * a second row each for that path; updateCameraPath and updateOldRecord later rewrite those two
 * catalogs. Several rows can share a catalog ID, and updateCameraPath treats the one with the
 * smallest _ID as the camera row, so camera rows must be inserted before storage rows.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.CatalogConstant;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.ModelAdaptationUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SyncDirTable extends BaseTable {
    /**
     * Column names shared by CREATE_SQL, ALL_COLUMNS and the cursor mapping; changing a value
     * changes the column name used by the schema and by every query here at once.
     */
    interface Column extends BaseColumns {
        /**
         * 目录ID
         */
        String CATALOG_ID = "catalogID";
        /**
         * 目录名称
         */
        String CATALOG_NAME = "catalogName";
        /**
         * 目录的本地路径
         */
        String LOCAL_PATH = "local";
        /**
         * 目录同步的进度标记
         */
        String SYNC_TOKEN = "syncToken";
        /**
         * 目录同步过程是否开启
         */
        String ENABLED = "enabled";
        /**
         * 同步开启时间
         */
        String STRAT_TIME = "startTime";
    }

    /**
     * 表名
     */
    public static final String TABLE_NAME = "syncdir";
    /**
     * 创建表的SQL语句
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + "("
            + Column._ID + " INTEGER primary key autoincrement,"
            + Column.CATALOG_ID + " text,"
            + Column.CATALOG_NAME + " text,"
            + Column.LOCAL_PATH + " text,"
            + Column.SYNC_TOKEN + " long,"
            + Column.ENABLED + " integer,"
            + Column.STRAT_TIME + " long"
            + ")";

    /**
     * Projection for catalog queries; cursorToSyncDirInfo looks columns up by name, so the order
     * does not matter, but every column it reads must appear here.
     */
    public final static String[] ALL_COLUMNS = {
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
     * 新增本地路径与云端目录的映射关系
     * @param context 当前上下文
     * @param info    映射关系的信息
     * @return 数据库插入的记录ID
     */
    public static long insertSyncDir(Context context, SyncDirInfo info){
        // toContentValues leaves out _ID, so SQLite assigns it; insert returns that new row ID, or
        // -1 if the insert fails.
        ContentValues values = toContentValues(info);
        return getWritableDatabase(context).insert(TABLE_NAME, null, values);
    }


    /**
     * Maps every column except _ID; the flag is written as 1 or 0, matching cursorToSyncDirInfo,
     * which treats only 1 as enabled.
     */
    private static ContentValues toContentValues(SyncDirInfo info) {
        ContentValues values = new ContentValues();
        values.put(Column.CATALOG_ID, info.getCatalogID());
        values.put(Column.CATALOG_NAME, info.getCatalogName());
        values.put(Column.LOCAL_PATH, info.getLocalPath());
        values.put(Column.SYNC_TOKEN, info.getSyncToken());
        values.put(Column.ENABLED, info.isEnabled() ? 1 : 0);
        values.put(Column.STRAT_TIME, info.getStartTime());
        return values;
    }

    /**
     * 删除本地路径与云端目录的映射关系
     * @param context 当前上下文
     * @param catalogID  目录ID
     * @return 被删除的记录数
     */
    public static int deleteSyncDir(Context context, String catalogID){
        // Matches on catalog ID alone, so every row of that catalog is removed, including any
        // storage-path row added next to the camera row.
        String whereClause = Column.CATALOG_ID + "=?";
        String[] whereArgs = new String[]{catalogID};
        return getWritableDatabase(context).delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 更新目录同步过程中的token
     * @param context 当前上下文
     * @param catalogID 目录ID
     * @param syncToken 同步token
     * @return 更新的记录数
     */
    public static int updateSyncDirToken(Context context, String catalogID, long syncToken) {
        Logger.d(TAG, "updateSyncDirToken:" + syncToken);
        // All rows sharing this catalog ID get the same token, so a camera row and a storage row
        // of one catalog always end up with equal progress.
        String whereClause = Column.CATALOG_ID + "=?";
        String[] whereArgs = new String[]{catalogID};
        ContentValues values = new ContentValues();
        values.put(Column.SYNC_TOKEN, syncToken);
        // The start time is restamped with the current time on every token update, not only when
        // syncing is switched on.
        values.put(Column.STRAT_TIME, System.currentTimeMillis());
        int rows = getWritableDatabase(context).update(TABLE_NAME, values, whereClause, whereArgs);
        Logger.d(TAG, "updateSyncDirToken rows:" + rows);
        return rows;
    }

    /**
     *  更新文件同步过程中是否开启
     * @param context 当前上下文
     * @param catalogID 目录ID
     * @param enabled 开启状态
     * @return 更新的记录数
     */
    public static int updateSyncDir(Context context, String catalogID, boolean enabled){
        Logger.e(TAG,"更新文件的开关信息   updateSyncDir");
        String whereClause = Column.CATALOG_ID + "=?";
        String[] whereArgs = new String[]{catalogID};
        ContentValues values = new ContentValues();
        // The Boolean is bound by SQLite as 1 or 0, which is the form cursorToSyncDirInfo reads
        // back.
        values.put(Column.ENABLED, enabled);
        values.put(Column.STRAT_TIME, System.currentTimeMillis());
        return getWritableDatabase(context).update(TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * 从云端的目录ID获取同步信息
     * @param context 当前上下文
     * @param catalogID 目录ID
     * @return 同步信息
     */
    public static SyncDirInfo getSyncDir(Context context, String catalogID){
        Cursor cursor = null;
        SyncDirInfo info = null;
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // turning into a null result.
        SQLiteDatabase db = getReadableDatabase(context);
        try{
            String  whereClause = Column.CATALOG_ID + "=?";
            String[] whereArgs = new String[]{catalogID};
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, whereClause, whereArgs, null, null, null);
            // When several rows share the catalog ID, only the first row the cursor yields is
            // returned; the query requests no order.
            if (cursor != null && cursor.moveToFirst()) {
                info = cursorToSyncDirInfo(cursor);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return info;
    }

    /**
     * 获取所有的同步信息
     * @param context 当前上下文
     * @return 所有的同步信息
     */
    public static List<SyncDirInfo> getSyncDirList(Context context){
        // Starts empty, so callers get an empty list, never null, when the table has no rows or
        // the query fails.
        List<SyncDirInfo> list = new ArrayList<SyncDirInfo>();
        Cursor cursor = null;
        try{
            cursor = queryAll(context, TABLE_NAME);
            // moveToFirst guards the do-while; without it the first pass would read from a cursor
            // not yet placed on a row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursorToSyncDirInfo(cursor));
                }while(cursor.moveToNext());
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 从指针中得到对象的信息
     * @param cursor 指针
     * @return 对象的信息
     */
    private static SyncDirInfo cursorToSyncDirInfo(Cursor cursor){
        // Columns are found by name; getColumnIndex gives -1 for a column missing from the
        // projection, so the cursor must contain all seven columns.
        SyncDirInfo info = new SyncDirInfo();
        info.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
        info.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.CATALOG_ID)));
        info.setCatalogName(cursor.getString(cursor.getColumnIndex(Column.CATALOG_NAME)));
        info.setLocalPath(cursor.getString(cursor.getColumnIndex(Column.LOCAL_PATH)));
        info.setSyncToken(cursor.getLong(cursor.getColumnIndex(Column.SYNC_TOKEN)));
        info.setStartTime(cursor.getLong(cursor.getColumnIndex(Column.STRAT_TIME)));
        // Any stored value other than 1 reads as disabled.
        info.setEnabled(cursor.getInt(cursor.getColumnIndex(Column.ENABLED)) == 1);
        return info;
    }


    // 按机型选择默认的相机目录
    private static String getLocalCameraPath(Context context, String defaultLocalPath){
        // Built from the incoming path before any branch changes it, so the existence check below
        // always tests the caller's default folder.
        File defaultCameraDir = new File(defaultLocalPath);
        // Checks run in order: after the first device check the default is kept unless the XIANGJI
        // folder exists, even if the default folder is missing; the second check always gets its
        // own folder; otherwise the DCIM-only path is used for the third device check or when the
        // default folder does not exist, e.g. an unmatched phone without the default folder gets
        // LOCAL_PATH_CAMERA_ONLY_DCIM.
        if (ModelAdaptationUtil.isVIVO()) {
            File xiangjiDir = new File(CatalogConstant.LOCAL_PATH_XIANGJI);
            if (xiangjiDir.exists()) {
                defaultLocalPath = CatalogConstant.LOCAL_PATH_XIANGJI;
            }
        } else if(ModelAdaptationUtil.isHTCU3w()){
            defaultLocalPath = CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
        } else if(ModelAdaptationUtil.isMeiZuM6Note()
                || !defaultCameraDir.exists()){
            defaultLocalPath = CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        }
        return defaultLocalPath;
    }

    /**
     * 在备份表中插入默认信息
     */
    public static void insertDefaultRecords(SQLiteDatabase db, Context context) {
        String picLocalPath = CatalogConstant.LOCAL_PATH_CAMERA;
        String videoLocalPath = CatalogConstant.LOCAL_PATH_CAMERA;
        // The third catalog takes its folder from local configuration under the key local_calendar
        // instead of from the device checks.
        String calendarLocalPath = LocalConfigUtil.getString(context, "local_calendar");

        picLocalPath = getLocalCameraPath(context, picLocalPath);
        // The video folder copies the picked picture folder, and when isInXiangJi holds both are
        // replaced by XIANGJI whatever getLocalCameraPath chose.
        videoLocalPath = picLocalPath;
        if(ModelAdaptationUtil.isInXiangJi()) {
            picLocalPath = CatalogConstant.LOCAL_PATH_XIANGJI;
            videoLocalPath = CatalogConstant.LOCAL_PATH_XIANGJI;
        }

        Logger.i(TAG,"insertDefaultRecords backup default path:" + videoLocalPath);
        // These rows are inserted before the storage-path rows, giving them the smaller _ID that
        // updateCameraPath uses to find them; all seeded rows start disabled.
        insertRecord(db, "00019700101000000043",
                CatalogConstant.getCatalogName("00019700101000000043"),
                picLocalPath, false);
        insertRecord(db, "00019700101000000044",
                CatalogConstant.getCatalogName("00019700101000000044"),
                videoLocalPath, false);
        insertRecord(db, "00019700101000000049",
                CatalogConstant.getCatalogName("00019700101000000049"),
                calendarLocalPath, false);
        String sdCardPath = FileUtil.getSdcardforStorePath();
        // An empty string means no storage path, in which case the extra rows are skipped; the
        // calendar catalog never gets a storage row.
        boolean isSDCardExist = !"".equals(sdCardPath);
        if(isSDCardExist) {
            insertRecord(db, "00019700101000000043",
                    CatalogConstant.getCatalogName("00019700101000000043"),
                    sdCardPath, false);
            insertRecord(db, "00019700101000000044",
                    CatalogConstant.getCatalogName("00019700101000000044"),
                    sdCardPath, false);
        }
    }

    /**
     * 在备份表中插入相应目录的记录
     */
    private static void insertRecord(SQLiteDatabase db, String catalogId, String catalogName, String localPath, boolean enabled) {
        // When getRealPath returns null, the path is stored exactly as given.
        String standardLocalPath = FileUtil.getRealPath(localPath);
        if (standardLocalPath == null) {
            standardLocalPath = localPath;
        }
        SyncDirInfo info = new SyncDirInfo();
        info.setCatalogID(catalogId);
        info.setCatalogName(catalogName);
        info.setLocalPath(standardLocalPath);
        // New rows start at token 0, so rebuilding rows through updateOldRecord also resets their
        // sync progress.
        info.setSyncToken(0);
        info.setEnabled(enabled);
        // Writes through the passed handle rather than getWritableDatabase(context).
        db.insert(TABLE_NAME, null, toContentValues(info));
    }

    /**
     * 更新数据库中的默认备份路径
     */
    public static void updateCameraPath(SQLiteDatabase db) {
        // Holds the path of the last row the query yields for the first seeded catalog, or an
        // empty string; each brand case compares against this value.
        String videoLocalPathOfDB = getLocalPathOfDB(db);
        // Target for any case that neither sets its own path nor returns, e.g. the third brand
        // case on a model that isHTCU3w rejects ends up writing this DCIM-only path.
        String realCameraPath = CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;

        // Each case either returns, leaving the table unchanged, or leaves the switch with
        // realCameraPath set, after which the camera rows of both catalogs are rewritten.
        switch (Build.BRAND){
            case "vivo":
                realCameraPath = CatalogConstant.LOCAL_PATH_XIANGJI;
                // The comparison ignores case; the method returns only when the stored path
                // matches and the XIANGJI folder still exists.
                if(realCameraPath.equalsIgnoreCase(videoLocalPathOfDB)){
                    Logger.i(TAG,"The default camera path already correct, no need to replace it.");
                    if(new File(CatalogConstant.LOCAL_PATH_XIANGJI).exists()) {
                        return;
                    }
                }else{
                    realCameraPath = CatalogConstant.LOCAL_PATH_XIANGJI;
                    Logger.i(TAG, "The VIVO phone default camera path needs to be fixed.");
                }
                // 依次选用存在的相机目录，都不存在时使用系统的 DCIM 目录
                File cameraPathCandicate = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if(new File(CatalogConstant.LOCAL_PATH_CAMERA).exists()){
                    cameraPathCandicate = new File(CatalogConstant.LOCAL_PATH_CAMERA);
                }else if(new File(CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM).exists()){
                    cameraPathCandicate = new File(CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM);
                }else if(new File(CatalogConstant.LOCAL_PATH_XIANGJI).exists()){
                    cameraPathCandicate = new File(CatalogConstant.LOCAL_PATH_XIANGJI);
                }

                // Replaces whatever this case assigned earlier; for example, with only the
                // DCIM-only folder present, that folder's absolute path is written.
                realCameraPath = cameraPathCandicate.getAbsolutePath();
                break;
            case "Meizu":
                realCameraPath = CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
                // The target is the DCIM-only path either way; when it already matches, break only
                // leaves the switch, so the update below still runs and writes the same value.
                if (ModelAdaptationUtil.compareModel("M6 Note")) {
                        if (!realCameraPath.equalsIgnoreCase(videoLocalPathOfDB)) {
                        Logger.i(TAG, "The MeiZu M6 Note default camera path needs to be fixed.");
                    } else {
                        break;
                    }
                } else {
                    realCameraPath = CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
                }
                break;
            case "htc":
                // A model rejected here falls through to the DCIM-only default; one accepted here
                // but not matched by compareModel returns unchanged.
                if (ModelAdaptationUtil.isHTCU3w()) {
                    realCameraPath = CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
                    if (ModelAdaptationUtil.compareModel("HTC U-3w")) {
                        if (realCameraPath.equalsIgnoreCase(videoLocalPathOfDB)) {
                            Logger.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:"+videoLocalPathOfDB);
                            return;
                        }
                        Logger.i(TAG, "The htc U-3w default camera path needs to be fixed.");
                    } else {
                        Logger.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:"+videoLocalPathOfDB);
                        return;
                    }
                }
                break;
            default:
                // No update when isInXiangJi holds or LOCAL_PATH_CAMERA exists; otherwise the
                // DCIM-only default is written.
                File deafultCameraDir = new File(CatalogConstant.LOCAL_PATH_CAMERA);
                if(ModelAdaptationUtil.isInXiangJi() || deafultCameraDir.exists()){
                    Logger.i(TAG,"updateCameraPath The default camera path already correct, no need to replace it.:"+ videoLocalPathOfDB);
                    return;
                }
        }
        // The placeholder sits inside the subquery, so each update binds one catalog ID there; a
        // catalog with no rows makes the subquery NULL and no row matches.
        String whereClause = Column.CATALOG_ID + "=?";
        String[] imageWhereArgs = new String[]{"00019700101000000043"};
        String[] videoWhereArgs = new String[]{"00019700101000000044"};
        Logger.i(TAG,"updateCameraPath backup default path:" + realCameraPath);
        ContentValues values = new ContentValues();
        values.put(Column.LOCAL_PATH, realCameraPath);
        // Only the first row of each catalog (the camera row) is updated; the SD card rows keep
        // their own path.
        String cameraRowClause = Column._ID + "=(select min(" + Column._ID + ") from " + TABLE_NAME
                + " where " + whereClause + ")";
        int rowImage = db.update(TABLE_NAME, values, cameraRowClause, imageWhereArgs);
        int rowVideo = db.update(TABLE_NAME, values, cameraRowClause, videoWhereArgs);
        // Only success is logged; a zero count from either update is not reported.
        if (rowImage > 0 && rowVideo > 0) {
            Logger.i(TAG, "Successfully modify the correct camera path for the current phone.");
        }
    }



    /**
     * 重建图片和视频的备份记录，两者的备份开关统一设置。
     * @param db 数据库对象
     * @param context 上下文
     */
    public static void updateOldRecord(SQLiteDatabase db,Context context) {
        //图片是否开启
        SyncDirInfo picInfo = getSyncDir(db,"00019700101000000043");
        // Both flags are read before the deletes below, which would otherwise remove them; a
        // missing row counts as disabled.
        boolean picEnabled = picInfo != null && picInfo.isEnabled();
        //视频是否开启
        SyncDirInfo videoInfo = getSyncDir(db,"00019700101000000044");
        boolean videoEnabled = videoInfo != null && videoInfo.isEnabled();
        //这个总的开关状态控制图片和视频同时打开或者同时关闭
        boolean totalEnabled = picEnabled&&videoEnabled || picEnabled&&!videoEnabled || !picEnabled&&videoEnabled;

        // Removes every row of both catalogs, including storage-path rows, before they are
        // rebuilt.
        deleteSyncDir(db,"00019700101000000043");
        deleteSyncDir(db,"00019700101000000044");

        // The rebuilt rows use LOCAL_PATH_CAMERA directly, without the device checks that
        // insertDefaultRecords applies through getLocalCameraPath.
        String picLocalPath =CatalogConstant.LOCAL_PATH_CAMERA;
        String videoLocalPath = CatalogConstant.LOCAL_PATH_CAMERA;

        // Inserted before the storage rows so they keep the smaller _ID that updateCameraPath
        // targets.
        insertRecord(db, "00019700101000000043",
                CatalogConstant.getCatalogName("00019700101000000043"),
                picLocalPath, totalEnabled);
        insertRecord(db, "00019700101000000044",
                CatalogConstant.getCatalogName("00019700101000000044"),
                videoLocalPath, totalEnabled);

        Logger.d(TAG,"PicEnabled: "+picEnabled+" VideoEnabled: "+videoEnabled+"TotalEnabled :"+ totalEnabled);

        // Storage rows are recreated only for a non-empty path and carry the same combined flag.
        String sdCardPath = FileUtil.getSdcardforStorePath();
        boolean isSDCardExist = !"".equals(sdCardPath);
        if(isSDCardExist) {
            Logger.d(TAG,"externalStoragePathe:"+sdCardPath);
            insertRecord(db, "00019700101000000043",
                    CatalogConstant.getCatalogName("00019700101000000043"),
                    sdCardPath, totalEnabled);
            insertRecord(db, "00019700101000000044",
                    CatalogConstant.getCatalogName("00019700101000000044"),
                    sdCardPath, totalEnabled);
        }
    }

    /*
     *获取路径
     */
    private static String getLocalPathOfDB(SQLiteDatabase db){
        Cursor cursor = null;
        String localPath = "";
        try {
            // Loops over every matching row and keeps the last path, so when a storage row exists
            // the result may be that row's path rather than the camera folder.
            cursor = db.query(TABLE_NAME, null, Column.CATALOG_ID + "=?", new String[]{"00019700101000000043"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    localPath = cursor.getString(cursor.getColumnIndex(Column.LOCAL_PATH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return localPath;
    }

    /**
     * Variant for use with a database the caller already holds, for example during an upgrade. It
     * returns null when the catalog has no row, and updateOldRecord treats that as disabled.
     */
    private static SyncDirInfo getSyncDir(SQLiteDatabase db,String catalogID){
        Cursor cursor = null;
        SyncDirInfo info = null;
        try{
            String  whereClause = Column.CATALOG_ID + "=?";
            String[] whereArgs = new String[]{catalogID};
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = cursorToSyncDirInfo(cursor);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return info;
    }
    /**
     * Same delete as deleteSyncDir(Context, String) but on the caller's handle; returns the number
     * of rows removed.
     */
    private static int deleteSyncDir(SQLiteDatabase db,String catalogID){
        String whereClause = Column.CATALOG_ID + "=?";
        String[] whereArgs = new String[]{catalogID};
        return db.delete(TABLE_NAME, whereClause, whereArgs);
    }
}
