/*
 * Keeps records of downloaded files in DownloadPath_TB of a per-account database: content id,
 * path, digest, parent id, preview path and task type. getInstance holds one shared instance and
 * replaces it when the account changes. Each read drops stale rows: if neither the file nor its
 * preview exists on disk, the row is deleted and is left out of the result. saveDownloadFile
 * decides between update and insert by calling getDownloadFile, so a row whose files have vanished
 * is removed and then inserted again.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.db.DBStoreHelper;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.api.patch.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class DownloadPathDao implements IDownloadPathDao{
	private static final String TAG = "DownloadPathDao";
	/**
	 * Shared instance, valid only for the account stored in its msisdn.
	 */
	private static DownloadPathDao mDownloadPathDao;
	private DBStoreHelper dbHelper;
	private String msisdn;
	
	public static IDownloadPathDao getInstance(Context mContext,String accout) {
		// Rebuilt when none exists or the account differs; accout must not be null because equals
		// is called on it.
		if (mDownloadPathDao == null || !accout.equals(mDownloadPathDao.msisdn)) {
			// Switches to the application context so the cached instance does not hold an
			// Activity.
			if (mContext instanceof Activity) {
				mContext = mContext.getApplicationContext();
			}
			mDownloadPathDao = new DownloadPathDao(mContext,accout);
		}
		return mDownloadPathDao;
	}

	private DownloadPathDao(Context context,String accout) {
		msisdn = accout;
		dbHelper = DBStoreHelper.getInstance(context,msisdn);
	}
	
	/***
	 * 保存下载记录,同时添加下载文件、下载文件夹使用
	 * 
	 * @param down
	 */
	@Override
	public synchronized void saveDownloadFile(DownloadFile down) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The lookup removes a stale row, so a record whose files are gone takes the insert path.
		if (getDownloadFile(down.getContentId()) != null) {
			/** 更新下载记录 **/
			updataDownloadFile(down, db);
		} else {
			/** 插入下载记录 **/
			ContentValues values = new ContentValues();
			values.put("id", down.getContentId());
			values.put("path", down.getDownloadPath());
			values.put("digest", down.getDigest());
			values.put("parentId", down.getParentId());
			values.put("preview_path", down.getPreviewPath());
			values.put("tasktype", down.getTaskType());
			LogUtil.d(TAG, down.toString());
			db.insert("DownloadPath_TB", null, values);
		}
	}

	/***
	 * 更新下载记录表中的记录
	 * 
	 * @param down
	 * @param db
	 */
	private void updataDownloadFile(DownloadFile down, SQLiteDatabase db) {
		// Only non-null path and preview values are written, each in its own update; digest,
		// parentId and tasktype keep their stored values.
		String[] whereArgs = { down.getContentId() };
		if (null != down.getDownloadPath()) {
			ContentValues values1 = new ContentValues();
			values1.put("path", down.getDownloadPath());
			db.update("DownloadPath_TB", values1, "id=?", whereArgs);
		}
		if (null != down.getPreviewPath()) {
			ContentValues values1 = new ContentValues();
			values1.put("preview_path", down.getPreviewPath());
			db.update("DownloadPath_TB", values1, "id=?", whereArgs);
		}
		LogUtil.d(TAG, "update table = DownloadPath_TB ; catalogId = " + down.getContentId());
	}

	/***
	 * 根据catalogID获得具体某一个下载记录
	 * @param catalogId
	 * @return
	 */
	@Override
	public synchronized DownloadFile getDownloadFile(String catalogId) {
		DownloadFile d = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = { catalogId };
		Cursor cursor = null;
		try {
			// Columns are read by position (0 id, 1 path, 2 digest, 3 parentId, 4 preview, 5
			// tasktype), so All_Column must list them in that order.
			cursor = db.query("DownloadPath_TB", All_Column, "id=?", whereArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(1);
				String digest = cursor.getString(2);
				String parentid = cursor.getString(3);
				String thumpath = cursor.getString(4);
				int tasktype = cursor.getInt(5);
				// A record survives if either file exists; with the download gone but the preview
				// present it is still returned, with the old path set.
				if (FileUtil.isFileExist(path) || FileUtil.isFileExist(thumpath)) {
					d = new DownloadFile();
					d.setContentId(catalogId);
					d.setDigest(digest);
					d.setDownloadPath(path);
					d.setParentId(parentid);
					d.setPreviewPath(thumpath);
					d.setTaskType(tasktype);
				} else {
					deleteById(catalogId, db);
				}
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/***
	 * 根据localPath获得具体某一个下载记录
	 * @param localPath
	 * @return
	 */
	@Override
	public DownloadFile getDownloadFileByPath(String localPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = { localPath };
		Cursor cursor = null;
		DownloadFile d = null;
		try {
			cursor = db.query("DownloadPath_TB", All_Column, "path=?", whereArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String ContentId = cursor.getString(0);
				String digest = cursor.getString(2);
				String parentid = cursor.getString(3);
				String thumpath = cursor.getString(4);
				int tasktype = cursor.getInt(5);
				// Only the first row matching the path is used, and it is checked against the
				// given localPath.
				if (FileUtil.isFileExist(localPath) || FileUtil.isFileExist(thumpath)) {
					d = new DownloadFile();
					d.setContentId(ContentId);
					d.setDigest(digest);
					d.setDownloadPath(localPath);
					d.setParentId(parentid);
					d.setPreviewPath(thumpath);
					d.setTaskType(tasktype);
				} else {
					deleteById(ContentId, db);
				}
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/***
	 * 获得所有的下载记录
	 * @return
	 */
	@Override
	public synchronized Map<String, DownloadFile> getDownloadFiles() {
		// Keyed by content id; stale rows are deleted while the cursor is walked.
		Map<String, DownloadFile> map = new HashMap<String, DownloadFile>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("DownloadPath_TB", All_Column, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String ContentId = cursor.getString(0);
					String path = cursor.getString(1);
					String digest = cursor.getString(2);
					String parentid = cursor.getString(3);
					String thumpath = cursor.getString(4);
					int tasktype = cursor.getInt(5);
					if (FileUtil.isFileExist(path) || FileUtil.isFileExist(thumpath)) {
						DownloadFile d = null;
						d = new DownloadFile();
						d.setContentId(ContentId);
						d.setDigest(digest);
						d.setDownloadPath(path);
						d.setParentId(parentid);
						d.setPreviewPath(thumpath);
						d.setTaskType(tasktype);
						map.put(ContentId, d);
					} else {
						deleteById(ContentId, db);
					}
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * @param contentId
	 */
	@Override
	public synchronized void deleteById(String contentId) {
		deleteById(contentId, dbHelper.getWritableDatabase());
	}

	/***
	 * 根据catalogID删除下载记录
	 * @param contentId
	 * @param db
	 */
	private void deleteById(String contentId, SQLiteDatabase db) {
		// Removes every row carrying this id.
		db.delete("DownloadPath_TB", "id=?", new String[] { contentId });
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
