/*
 * Stores, per account msisdn, where each cloud content id was downloaded locally, as rows of
 * DownloadPath_TB in that account's DBSubHelper database. One instance is kept and replaced
 * whenever another msisdn is asked for. Lookups double as cleanup: getDownloadFile deletes a row
 * whose file and preview are both gone. saveDownloadFile relies on that lookup to choose between
 * updating the row and inserting a new one.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.db.DBSubHelper;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.api.patch.utils.FileUtil;

public class SubDownloadPathDao implements ISubDownloadPathDao {
	private static SubDownloadPathDao mDownloadPathDao;
	private Context context;
	private DBSubHelper dbHelper;
	private static final String TAG = "DownloadPathDao";
	private String msisdn;
	private SubDownloadPathDao(Context context,String msisdn) {
		this.context = context;
		this.msisdn = msisdn;
		this.dbHelper = DBSubHelper.getInstance(context,msisdn);
	}

	/**
	 * The cached instance is reused only for the same msisdn; another account gets a new instance
	 * bound to its own database helper, and the old one is dropped.
	 */
	public static ISubDownloadPathDao getInstance(Context context,String msisdn) {
		if (null == mDownloadPathDao || !msisdn.equals(mDownloadPathDao.msisdn)) {
			mDownloadPathDao = new SubDownloadPathDao(context,msisdn);
		}
		return mDownloadPathDao;
	}

	@Override
	public synchronized void saveDownloadFile(DownloadFile downloadPath) {
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		
		// A row whose files have vanished is deleted inside this lookup and comes back null, so it
		// is inserted again below with all five columns. The nested call uses the same monitor, so
		// synchronized does not block it.
		DownloadFile oldDownloadPath = getDownloadFile(downloadPath.getContentId());
		if (null != oldDownloadPath) {
			// Only path and preview_path change here; digest and parentId of an existing row keep
			// their stored values.
			updataDownloadFile(downloadPath,wdb);
		} else {
			ContentValues values = new ContentValues();
			String id = downloadPath.getContentId();
			values.put("id", id);
			values.put("path", downloadPath.getDownloadPath());
			values.put("digest", downloadPath.getDigest());
			values.put("parentId", downloadPath.getParentId());
			values.put("preview_path", downloadPath.getPreviewPath());
			LogUtil.d(TAG, downloadPath.toString());
			wdb.insert("DownloadPath_TB", null, values);
		}
	}

	@Override
	public synchronized DownloadFile getDownloadFile(String catalogId) {
		DownloadFile downloadPath = null;
		Cursor cur = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = new String[] { catalogId };
		String selection = "id=?";
		try {
			cur = db.query("DownloadPath_TB", All_Column,
					selection, args, null, null, null);
			if (null != cur && cur.moveToFirst()) {
				// Columns are read by position, so All_Column must list path, digest, parentId and
				// preview_path at indexes 1 to 4.
				String path = cur.getString(1);
				String digest = cur.getString(2);
				String parentId = cur.getString(3);
				String previewPath = cur.getString(4);
				
				// drop the record when neither the file nor its preview exists any more
				if(FileUtil.isFileExist(path) || FileUtil.isFileExist(previewPath)){
					downloadPath = new DownloadFile();
					downloadPath.setContentId(catalogId);
					downloadPath.setDigest(digest);
					downloadPath.setDownloadPath(path);
					downloadPath.setParentId(parentId);
					downloadPath.setPreviewPath(previewPath);
				} else {
					deleteById(catalogId, db);
				}
			}
			closeCursor(cur);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadPath;
	}

	private void closeCursor(Cursor cur) {
		if (cur != null) {
			cur.close();
		}

	}
	@Override
	public synchronized void deleteById(String catalogId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		deleteById(catalogId, db);
	}

	private void deleteById(String catalogId, SQLiteDatabase db) {
		String selection = "id=?";
		String[] args = new String[] { catalogId };
		db.delete("DownloadPath_TB", selection, args);
	}
	
	private void updataDownloadFile(DownloadFile DownloadFile,SQLiteDatabase db) {
		String[] whereArgs = new String[] { DownloadFile.getContentId() };
		// Each non-null path gets its own update; with both null no column changes, though the log
		// line still runs.
		if (DownloadFile.getDownloadPath() != null) {
			ContentValues values = new ContentValues();
			values.put("path",
					DownloadFile.getDownloadPath());
			db.update("DownloadPath_TB", values,
					"id=?", whereArgs);
		}
		if (DownloadFile.getPreviewPath() != null) {
			ContentValues values = new ContentValues();
			values.put("preview_path",
					DownloadFile.getPreviewPath());
			db.update("DownloadPath_TB", values,
					"id=?", whereArgs);
		}
		LogUtil.d(TAG, "update table = " + "DownloadPath_TB"
				+ " ; catalogId = " + DownloadFile.getContentId());
	}
}
