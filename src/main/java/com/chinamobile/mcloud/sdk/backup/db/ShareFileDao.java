/*
 * Caches shared-file listings for one msisdn in a local SQLite database and serves them back as
 * model lists. Write methods turn ShareFileInfo or CloudFileInfoModel objects into ContentValues
 * and insert them into the sharefileinfo or sent_share_file tables. In sharefileinfo, isfirstshare
 * "1" marks top-level share entries and "0" marks the contents of a catalog, keyed by
 * shareparentCatalogID. Read methods map cursor rows back to models, then add read state from
 * readflaginfo and local paths from the download and upload mark tables, deleting those mark rows
 * when the local file is gone or its digest differs. All instances obtained through getInstance
 * share one DBStoreHelper per msisdn.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.DownloadFile;
import com.chinamobile.mcloud.sdk.backup.bean.IDownloadPathDao;
import com.chinamobile.mcloud.sdk.backup.bean.UploadMarkDao;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 享世界从服务器过来的id可能为 catalogId/fileId 格式
 * 要做兼容
 */
public class ShareFileDao implements IShareFileDao{
	private static final String TAG = "ShareFileDao";
	private DBStoreHelper dbHelper;
	private Context context;
	private String msisdn;
	/**
	 * The one cached instance; it is replaced whenever getInstance is called with a different
	 * msisdn, so only the latest account's DAO is kept.
	 */
	private static ShareFileDao mShareFileDao;
	
	/**
	 * Returns the cached DAO, building a new one when none exists or the msisdn differs. msisdn
	 * must not be null, because equals is called on it once an instance exists.
	 */
	public static synchronized IShareFileDao getInstance(Context context, String msisdn) {
    	if(null == mShareFileDao || !msisdn.equals(mShareFileDao.msisdn)) {
    		Context mContext = context;
    		// An Activity context is swapped for the application context so the static instance
    		// does not hold on to an Activity.
    		if (mContext instanceof Activity) {
	    		mContext = context.getApplicationContext();
	    	}
    		mShareFileDao = new ShareFileDao(mContext, msisdn);
    	}
		return mShareFileDao;
	}

	/**
	 * Public, so calling it directly bypasses the cached instance, though the DBStoreHelper is
	 * still looked up per msisdn.
	 */
	public ShareFileDao(Context context, String msisdn) {
		this.context = context;
		this.msisdn = msisdn;
		this.dbHelper = DBStoreHelper.getInstance(this.context, msisdn);
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Builds a ShareFileInfo from the current row, choosing the sent-share mapper (which also
	 * reads share_to) when isSent is true.
	 */
	private ShareFileInfo cursorToShareInfo(Boolean isSent, Cursor cursor) {
		ShareFileInfo info = new ShareFileInfo();
		info.setObjId(cursor.getString(cursor.getColumnIndex("objId")));
		CloudFileInfoModel file;
		if (isSent) {
			file = cursorToSendShareInfo(cursor);
		} else {
			file = cursorToInfo(cursor);
		}

		// Rows saved without file info have an empty fileID, so the file model is attached only
		// when an ID was read; such entries come back with a null file model, which every caller
		// checks.
		if (!StringUtils.isEmpty(file.getFileID())) {
			file.setSharer(cursor.getString(cursor.getColumnIndex("sharer")));
			info.setFileInfo(file);
		}

		return info;
	}

	/**
	 * Inverse of cursorToShareInfo: file columns and sharer are written only when a file model is
	 * present, while objId is always written.
	 */
	private ContentValues toShareContentValues(Boolean isSent,ShareFileInfo info) {
		ContentValues values;
		CloudFileInfoModel file = info.getFileInfo();
		if (file != null) {
			if (isSent) {
				values = toContentSentShareValues(file);
			} else {
				values = toContentValues(file);
			}

			values.put("sharer", file.getSharer());
		} else {
			values = new ContentValues();
		}
		values.put("objId", info.getObjId());

		return values;
	}

	/**
	 * Mapper for sent_share_file rows; it differs from cursorToInfo only by reading share_to. On
	 * an empty fileID it returns right away, leaving every other field at its default.
	 */
	private CloudFileInfoModel cursorToSendShareInfo(Cursor cursor) {
		CloudFileInfoModel info = new CloudFileInfoModel();

		info.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
		if (StringUtils.isEmpty(info.getFileID())) {
			return info;
		}
		info.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));


		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		info.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
		info.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
		info.setDigest(cursor.getString(cursor.getColumnIndex("digest")));

		// isFileFlag "0" means folder and anything else means file, matching the "0"/"1" the
		// writers store.
		info.setIsFolder(cursor.getString(cursor.getColumnIndex("isFileFlag")).equals("0"));
		info.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
		info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
		info.setShareTime(cursor.getLong(cursor.getColumnIndex("shareTime")));
		info.setContentType(cursor.getInt(cursor.getColumnIndex("contenttype")));
		info.setEtag(cursor.getLong(cursor.getColumnIndex("etag")));

		// Boolean columns are stored as the strings "1" and "0", so only an exact "1" maps to
		// true.
		info.setEtagChangeFlag(cursor.getString(cursor.getColumnIndex("etagchngflag")).equals("1"));
		info.setFixedDir(cursor.getInt(cursor.getColumnIndex("isfixeddir")));

		info.setShared("1".equals(cursor.getString(cursor.getColumnIndex("isshared"))));
		info.setShareTo(cursor.getString(cursor.getColumnIndex("share_to")));
		info.setShareType(cursor.getInt(cursor.getColumnIndex("shareType")));
		info.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
		info.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
		info.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
		info.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));

		info.setRole(cursor.getInt(cursor.getColumnIndex("role")));
		info.setIdPath(cursor.getString(cursor.getColumnIndex("path")));
		// Every model read back through this DAO is flagged as a received share, whatever the row
		// holds.
		info.setRecShare(true);
		info.setSafeState(cursor.getInt(cursor.getColumnIndex("safestate")));

		return info;
	}
	
	/**
	 * Mapper for sharefileinfo rows with the same early return on an empty fileID; it does not
	 * read share_to, so shareTo stays unset on these models.
	 */
	private CloudFileInfoModel cursorToInfo(Cursor cursor) {
		CloudFileInfoModel info = new CloudFileInfoModel();

		info.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
		if (StringUtils.isEmpty(info.getFileID())) {
			return info;
		}
		info.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
		

		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		info.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
		info.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
		info.setDigest(cursor.getString(cursor.getColumnIndex("digest")));

		info.setIsFolder(cursor.getString(cursor.getColumnIndex("isFileFlag")).equals("0"));
		info.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
		info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
		info.setShareTime(cursor.getLong(cursor.getColumnIndex("shareTime")));
		info.setContentType(cursor.getInt(cursor.getColumnIndex("contenttype")));
		info.setEtag(cursor.getLong(cursor.getColumnIndex("etag")));
		
		info.setEtagChangeFlag(cursor.getString(cursor.getColumnIndex("etagchngflag")).equals("1"));
		info.setFixedDir(cursor.getInt(cursor.getColumnIndex("isfixeddir")));

		info.setShared("1".equals(cursor.getString(cursor.getColumnIndex("isshared"))));
		info.setShareType(cursor.getInt(cursor.getColumnIndex("shareType")));
		info.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
		info.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
		info.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
		info.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));

		info.setRole(cursor.getInt(cursor.getColumnIndex("role")));
		info.setIdPath(cursor.getString(cursor.getColumnIndex("path")));
		info.setRecShare(true);
		info.setSafeState(cursor.getInt(cursor.getColumnIndex("safestate")));

		return info;
	}

	/**
	 * Mirrors cursorToSendShareInfo column for column, including share_to; booleans are encoded as
	 * "1"/"0" strings so the readers' equals checks round-trip.
	 */
	private ContentValues toContentSentShareValues(CloudFileInfoModel info) {
		ContentValues values = new ContentValues();
		values.put("parentCatalogID", info.getParentCatalogID());
		values.put("fileID", info.getFileID());
		values.put("name", info.getName());
		values.put("updateTime", info.getUpdateTime());
		values.put("shareTime", info.getShareTime());
		values.put("size", info.getSize());
		values.put("bigthumbnailURL", info.getBigThumbnailURL());
		
		values.put("thumbnailURL", info.getThumbnailURL());
		values.put("digest", info.getDigest());
		values.put("localPath", info.getLocalPath());

		values.put("isFileFlag", info.isFolder() ? "0" : "1");
		values.put("totalNum", info.getTotalNum());
		values.put("etag", info.getEtag());
		values.put("etagchngflag", info.isEtagChangeFlag() ? "1" : "0");

		values.put("isfixeddir", info.getFixedDir());
		values.put("contenttype", info.getContentType());

		values.put("isshared", info.isShared() ? "1" : "0");
		values.put("share_to", info.getShareTo());
		values.put("shareType", info.getShareType());
		values.put("presentHURL", info.getPresentHURL());
		values.put("presentLURL", info.getPresentLURL());
		values.put("presentURL", info.getPresentURL());
		values.put("transferstate", info.getTransferstate());

		values.put("role", info.getRole());
		values.put("path", info.getIdPath());
		values.put("safestate", info.getSafeState());

		return values;
	}
	
	/**
	 * Same mapping as toContentSentShareValues without share_to, used for sharefileinfo rows.
	 */
	private ContentValues toContentValues(CloudFileInfoModel info) {
		ContentValues values = new ContentValues();
		values.put("parentCatalogID", info.getParentCatalogID());
		values.put("fileID", info.getFileID());
		values.put("name", info.getName());
		values.put("updateTime", info.getUpdateTime());
		values.put("shareTime", info.getShareTime());
		values.put("size", info.getSize());
		values.put("bigthumbnailURL", info.getBigThumbnailURL());
		
		values.put("thumbnailURL", info.getThumbnailURL());
		values.put("digest", info.getDigest());
		values.put("localPath", info.getLocalPath());

		values.put("isFileFlag", info.isFolder() ? "0" : "1");
		values.put("totalNum", info.getTotalNum());
		values.put("etag", info.getEtag());
		values.put("etagchngflag", info.isEtagChangeFlag() ? "1" : "0");
		
		values.put("isfixeddir", info.getFixedDir());
		values.put("contenttype", info.getContentType());
		
		values.put("isshared", info.isShared() ? "1" : "0");
		values.put("shareType", info.getShareType());
		values.put("presentHURL", info.getPresentHURL());
		values.put("presentLURL", info.getPresentLURL());
		values.put("presentURL", info.getPresentURL());
		values.put("transferstate", info.getTransferstate());

		values.put("role", info.getRole());
		values.put("path", info.getIdPath());
		values.put("safestate", info.getSafeState());

		return values;
	}
	
	/**
	 * Turns an inclusive 1-based row range into SQLite's "offset,count" form. For example start 21
	 * and limit 40 give "20,20", and start 1 with limit 20 gives "0,20"; callers pass their page
	 * and pageSize arguments straight in as these bounds.
	 */
	private String getLimit(int start, int limit){
		StringBuilder builder = new StringBuilder();
		builder.append(start - 1).append(",").append(limit - start + 1);
		LogUtil.d(TAG, "limit = " + builder.toString());
		return builder.toString();
	}

	/**
	 * Stores top-level share entries. When isClear is set, only existing top-level rows of the
	 * given shareType are removed first; the shareType written for each new row comes from its own
	 * file model, not from this parameter.
	 */
	@Override
	public synchronized void saveShareFileInfos(List<ShareFileInfo> shareFileInfos, int shareType, boolean isClear) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (isClear) {
			db.delete("sharefileinfo", "isfirstshare=? and shareType = ? ",
					new String[] {"1", shareType + ""});
		}
		
		for (ShareFileInfo info : shareFileInfos) {
			ContentValues values = toShareContentValues(false, info);
			// Marks each row as a top-level entry so the list and count queries, which filter on
			// isfirstshare "1", find it.
			values.put("isfirstshare", "1");
			db.insert("sharefileinfo", null, values);
		}
	}
	
	@Override
	public void saveShareFileInfos(List<ShareFileInfo> shareFileInfos, boolean isClear) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (isClear) {
			db.delete("sharefileinfo", "isfirstshare=?  ",
					new String[] {"1"});
		}
		
		for (ShareFileInfo info : shareFileInfos) {
			ContentValues values = toShareContentValues(false,info);
			values.put("isfirstshare", "1");
			db.insert("sharefileinfo", null, values);
		}
	}

	@Override
	public void saveSentShareFileInfoList(List<ShareFileInfo> list, boolean isClear) {
		LogUtil.i(TAG, "saveSentShareFileInfoList save count: " + (list == null ? 0 : list.size()));
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (isClear) {
			db.delete("sent_share_file", null, null);
		}
		if (list == null) return;
		for (ShareFileInfo info : list) {
			ContentValues values = toShareContentValues(true,info);
			db.insert("sent_share_file", null, values);
		}
	}
	
	@Override
	public void saveOffShareFileInfos(List<ShareFileInfo> shareFileInfos, boolean isClear) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (isClear) {
			db.delete("sharefileinfo", "isfirstshare=? and shareType = ?  or shareType = ? ",
					new String[] {"1", "5", "6"});
		}
		
		for (ShareFileInfo info : shareFileInfos) {
			ContentValues values = toShareContentValues(false,info);
			values.put("isfirstshare", "1");
			db.insert("sharefileinfo", null, values);
		}
	}
	
	@Override
	public synchronized void saveShareCaCoInfos(List<CloudFileInfoModel> shareFileInfos, boolean isClear, String catalogId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (isClear) {
			db.delete("sharefileinfo", "isfirstshare=? and shareparentCatalogID=?",
					new String[] {"0", catalogId});
		}
		
		for (CloudFileInfoModel info : shareFileInfos) {
			ContentValues values = toContentValues(info);
			values.put("isfirstshare", "0");
			values.put("shareparentCatalogID", catalogId);
			db.insert("sharefileinfo", null, values);
		}
	}
	
	@Override
	public synchronized void saveCloudFileInfo(CloudFileInfoModel cloudFileInfo, String parentId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("sharefileinfo", "isfirstshare=? and fileID=?", new String[] {"0",
				cloudFileInfo.getFileID()});
		ContentValues info = toContentValues(cloudFileInfo);
		info.put("isfirstshare", "0");
		info.put("shareparentCatalogID",parentId);
		db.insert("sharefileinfo", null, info);
	}

	@Override
	public synchronized List<ShareFileInfo> getShareFileInfos(int page, int pageSize, int shareType) {
		List<ShareFileInfo> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String limit = getLimit(page, pageSize);
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHAREFILE, "isfirstshare=? and shareType = ?", new String[] {
						"1", shareType + "" }, null, null, null, limit);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ShareFileInfo info = cursorToShareInfo(false, cursor);
				CloudFileInfoModel infoModel = info.getFileInfo();
				if (infoModel != null && !StringUtils.isEmpty(infoModel.getFileID())) {
					infoModel.setReaded(isRead(infoModel.getFileID(), db));
					setLoadPath(infoModel, db);
				}
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}
	
	@Override
	public synchronized List<ShareFileInfo> getOfficialFileInfos(int page, int pageSize) {
		List<ShareFileInfo> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String limit = null;
		if (page >= 0) {
			limit = getLimit(page, pageSize);
		}
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHAREFILE, "isfirstshare=? and (shareType = ? or shareType = ? )", new String[] {
						"1", "5", "6" }, null, null, null, limit);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ShareFileInfo info = cursorToShareInfo(false, cursor);
				CloudFileInfoModel infoModel = info.getFileInfo();
				if (infoModel != null && !StringUtils.isEmpty(infoModel.getFileID())) {
					infoModel.setReaded(isRead(infoModel.getFileID(), db));
					setLoadPath(infoModel, db);
				}
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}
	
	@Override
	public synchronized List<CloudFileInfoModel> getShareCatalogs() {
		List<CloudFileInfoModel> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHAREFILE, "isfirstshare=? and isFileFlag=? and (role=? or role=? or role=? or role=?)", new String[] {
						"1", "0", "0", "1", "3", "8" }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFileInfoModel info = cursorToShareInfo(false, cursor).getFileInfo();
				if (info != null && !StringUtils.isEmpty(info.getFileID())) {
					info.setReaded(isRead(info.getFileID(), db));
					// Overwrites the stored path with this fixed prefix followed by the file ID.
					info.setIdPath("00019700101000000099/"+info.getFileID());
					list.add(info);
				}
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}
	
	/**
	 * Counts rows in sent_share_file with a count(*) query; the result is 0 when no row comes
	 * back.
	 */
	private synchronized int getSentShareFileCount() {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("sent_share_file",
				new String[] { "count(*)" }, null, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			count = cursor.getInt(0);
			closeCursor(cursor);
		}

		LogUtil.i(TAG, "getSentShareFileCount: " + count);
		return count;
	}
	
	@Override
	public synchronized List<CloudFileInfoModel> getCaCoFileInfos(int page, int pageSize, String catalogId) {
		List<CloudFileInfoModel> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String limit = getLimit(page, pageSize);

		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHARECACO, "isfirstshare=? and shareparentCatalogID=?", new String[] {
						"0", catalogId }, null, null, "isFileFlag, updateTime desc", limit);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFileInfoModel info = cursorToInfo(cursor);
				info.setReaded(isRead(info.getFileID(), db));
				setLoadPath(info, db);
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}
	
	@Override
	public List<CloudFileInfoModel> getCaCoFileInfosByTimeline(int page, int pageSize, String catalogId, String isFirstShare) {
		List<CloudFileInfoModel> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHARECACO, "isfirstshare=? and parentCatalogID=?", new String[] {
						isFirstShare, catalogId }, null, null, "isFileFlag, name desc", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFileInfoModel info = cursorToInfo(cursor);
				info.setReaded(isRead(info.getFileID(), db));
				setLoadPath(info, db);
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		// The query sorts folders first and names descending, so after reversal files come first,
		// then folders, each group in ascending name order.
		Collections.reverse(list);		//翻转降序list
		return list;
	}
	
	/**
	 * Folders are skipped. For a file, a valid download record supplies the download and preview
	 * paths, and a valid upload record supplies the upload path.
	 */
	private void setLoadPath(CloudFileInfoModel info, SQLiteDatabase db) {
		if (!info.isFolder()) {
			DownloadFile file = getDownloadFile(info.getFileID(), db, info.getDigest());
			if (file != null) {
				info.setDownloadPath(file.getDownloadPath());
				info.setTempDownloadPath(file.getPreviewPath());
			}
			
			UploadFile file1 = getUploadFile(info.getFileID(), db, info.getDigest());
			if (file1 != null) {
				info.setUploadPath(file1.getPath());
			}
		}
	}
	
	/**
	 * Looks up the upload mark for fileId. A record counts only if its local file still exists and
	 * its digest equals the given one; otherwise the mark row is deleted and null is returned. Any
	 * exception during the lookup also yields null, and the cursor is closed in every case.
	 */
	private UploadFile getUploadFile(String fileId, SQLiteDatabase db, String digest){
		Cursor cursor = null;
		UploadFile file = null;
		try {
			cursor = db.query("UploadMarkDao",
					UploadMarkDao.All_Column, "id=?",
					new String[] { fileId }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				// Columns are read by position, so these indexes depend on the order of
				// UploadMarkDao.All_Column.
				String id = cursor.getString(0);
				String path = cursor.getString(1);
				long modifytime = cursor.getLong(2);
				String digest1 = cursor.getString(3);
				String parentId = cursor.getString(4);
				if (FileUtil.isFileExist(path) && digest.equals(digest1)) {
					file = new UploadFile();
					file.setId(id);
					file.setPath(path);
					file.setModifytime(modifytime);
					file.setDigest(digest1);
					file.setParentId(parentId);
				}else {
					deleteUploadFileById(fileId, db);
				}

			}
		} catch (Exception e) {
			
		}finally{
			closeCursor(cursor);			
		}
		
		return file;
	}
	
	/**
	 * Looks up the download record for fileId. It is valid when either the download path or the
	 * preview path exists on disk and the digest matches; a null digest skips the digest check.
	 * Invalid records are deleted and null is returned.
	 */
	private DownloadFile getDownloadFile(String fileId, SQLiteDatabase db, String digest){
		Cursor cursor = null;
		DownloadFile file = null;
		cursor = db.query("DownloadPath_TB",
				IDownloadPathDao.All_Column, "id=?",
				new String[] { fileId }, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			// Positional reads again, relying on the order of IDownloadPathDao.All_Column; index 0
			// is not read.
			String path = cursor.getString(1);
			String digest1 = cursor.getString(2);
			String parentId = cursor.getString(3);
			String tempUrl = cursor.getString(4);
			if ((FileUtil.isFileExist(path) || FileUtil.isFileExist(tempUrl)) && (digest == null || digest.equals(digest1))) {
				file = new DownloadFile();
				file.setContentId(fileId);
				file.setDigest(digest1);
				file.setDownloadPath(path);
				file.setParentId(parentId);
				file.setPreviewPath(tempUrl);
			}else {
				deleteDownloadFileById(fileId, db);
			}
		}
		
		closeCursor(cursor);
		return file;
	}
	
	private void deleteDownloadFileById(String id, SQLiteDatabase db){
		db.delete("DownloadPath_TB", "id=?", new String[]{id});
	}
	
	private void deleteUploadFileById(String id, SQLiteDatabase db){
		db.delete("UploadMarkDao", "id=?", new String[]{id});
	}

	@Override
	public synchronized void deleteShareFileInfo(String[] fileIds, String[] catalogIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if ((null != fileIds) && fileIds.length > 0) {
			for (String fileId : fileIds) {
				// IDs may arrive as catalogId/fileId, so only the part after the last slash is
				// used: "c1/f9" becomes "f9".
				if (fileId.contains("/")) {
					int index = fileId.lastIndexOf("/");
					fileId = fileId.substring(index + 1);
				}
				deleteShare(fileId, false, true, db);
			}
		}
		if ((null != catalogIds) && catalogIds.length > 0) {
			for (String catalogId : catalogIds) {
				if (catalogId.contains("/")) {
					int index = catalogId.lastIndexOf("/");
					catalogId = catalogId.substring(index + 1);
				}
				deleteShare(catalogId, true, true, db);
			}
		}
	}
	
	@Override
	public synchronized void deleteCaCoFileInfo(String[] fileIds ,String[] catalogIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	
		if ((null != fileIds) && fileIds.length > 0) {
			for (String fileId : fileIds) {
				if (fileId.contains("/")) {
					int index = fileId.lastIndexOf("/");
					fileId = fileId.substring(index + 1);
				}
				deleteShare(fileId, false, false, db);
			}
		}
		if ((null != catalogIds) && catalogIds.length > 0) {
			for (String catalogId : catalogIds) {
				if (catalogId.contains("/")) {
					int index = catalogId.lastIndexOf("/");
					catalogId = catalogId.substring(index + 1);
				}
				deleteShare(catalogId, true, false, db);
			}
		}
	}
	
	/**
	 * For a folder, the folder rows stored under it are found first and deleted recursively as
	 * catalog-content rows, always with isShare false, then the folder itself is deleted with the
	 * caller's isShare. Only folder children are visited, since getCloudFileInfosByCatalogId
	 * returns folders only.
	 */
	private void deleteShare(String id, boolean isFolder, boolean isShare, SQLiteDatabase db) {
		if (isFolder) {
			List<CloudFileInfoModel> abList = getCloudFileInfosByCatalogId(id, db);
			if (abList != null && abList.size() > 0) {
				for (CloudFileInfoModel obj : abList) {
					deleteShare(obj.getFileID(), obj.isFolder(), false, db);
				}
				deleteCloudFileInfo(id, isShare, db);
			} else {
				deleteCloudFileInfo(id, isShare, db);
			}
		} else {
			deleteCloudFileInfo(id, isShare, db);
		}
	}
	
	/**
	 * Removes matching rows from both sharefileinfo and readflaginfo, filtered by fileID together
	 * with the isfirstshare value chosen by isShare.
	 */
	private void deleteCloudFileInfo(String fileId, boolean isShare, SQLiteDatabase db) {
		db.delete("sharefileinfo", "fileID=? and isfirstshare=?", new String[] {fileId, isShare ? "1" : "0" });
		db.delete("readflaginfo", "fileID=? and isfirstshare=?", new String[] {fileId, isShare ? "1" : "0" });
		LogUtil.d("ShareFileDao", "delete:" + fileId);
	}
	
	/**
	 * Returns folder rows whose shareparentCatalogID is the given ID, whatever their isfirstshare
	 * value.
	 */
	private List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String parentCatalogId, SQLiteDatabase db) {
		List<CloudFileInfoModel> list = new ArrayList<>();
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHARECACO, "shareparentCatalogID=? and isFileFlag=?", new String[] {
						parentCatalogId, "0" }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFileInfoModel info = cursorToInfo(cursor);
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}
	
	@Override
	public synchronized CloudFileInfoModel getCloudFileInfoById(String fileId) {
		CloudFileInfoModel info = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHARECACO, "fileID=?", new String[] {fileId}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			info = cursorToInfo(cursor);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return info;
		}
		closeCursor(cursor);
		return null;
	}
	
	/**
	 * A file counts as read when readflaginfo has any row for its fileID; moveToLast is true
	 * exactly when the cursor holds at least one row.
	 */
	private boolean isRead(String fileId, SQLiteDatabase db) {
		Cursor cursor = db.query("readflaginfo", READFLAG_COLUMNS, "fileID=?", new String[] {
				fileId }, null, null,  null);
		boolean read = (cursor != null) && cursor.moveToLast();
		closeCursor(cursor);
		return read;
	}

	@Override
	public synchronized void markReadFlag(String fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		markReadFlag(fileId, db);
	}

	/**
	 * Inserts a read row only when none exists, so marking the same ID twice leaves a single row.
	 */
	private void markReadFlag(String fileId, SQLiteDatabase db) {
		if (!isRead(fileId, db)) {
			ContentValues values = new ContentValues();
			values.put("fileID", fileId);
			values.put("isread", "1");
			db.insert("readflaginfo", null, values);
		}
	}

	@Override
	public synchronized void deleteMark(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("readflaginfo", "fileID=?",
				new String[] { id });
	}

	@Override
	public synchronized void markReadFlag(String[] fileIds, String[] catalogIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if ((null != fileIds) && fileIds.length > 0) {
			for (String fileId : fileIds) {
				if (fileId.contains("/")) {
					int index = fileId.lastIndexOf("/");
					fileId = fileId.substring(index + 1);
				}
				markReadFlag(fileId, db);
			}
		}
		if ((null != catalogIds) && catalogIds.length > 0) {
			for (String catalogId : catalogIds) {
				if (catalogId.contains("/")) {
					int index = catalogId.lastIndexOf("/");
					catalogId = catalogId.substring(index + 1);
				}
				markReadFlag(catalogId, db);
			}
		}
	}

	@Override
	public synchronized int getShareFileCount(int shareType) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = queryCount(db, "isfirstshare=? and shareType = ? ",
				new String[] {"1", shareType + "" });
		LogUtil.d(TAG, "getShareFileCount = " + count);
		return count;
	}
	
	@Override
	public synchronized int getOfficailShareCount() {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = queryCount(db, "isfirstshare=? and ( shareType = ? or shareType = ? )",
				new String[] {"1", "5", "6" });
		LogUtil.d(TAG, "getOfficailShareFileCount = " + count);
		return count;
	}
	
	@Override
	public synchronized int getCaCoFileCount(String catalogId) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = queryCount(db, "isfirstshare=? and shareparentCatalogID=?",
				new String[] {"0", catalogId });
		
		return count;
	}
	
	@Override
	public int getCaCoFileCount(String catalogId, String isFirstShare) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = queryCount(db, "isfirstshare=? and parentCatalogID=?",
				new String[] {isFirstShare, catalogId });
		
		return count;
	}

	/**
	 * Runs count(*) on sharefileinfo using the given where clause and arguments; the id parameter
	 * is that where clause. It returns 0 when the cursor is null or empty.
	 */
	private int queryCount(SQLiteDatabase db, String id,
			String[] selectionArgs) {
		int count = 0;
		Cursor cursor = db.query("sharefileinfo",
				new String[] { "count(*)" }, id, selectionArgs,
				null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		closeCursor(cursor);
		
		return count;
	}

	@Override
	public synchronized boolean isRead(String id) {
		return isRead(id, dbHelper.getWritableDatabase());
	}

	@Override
	public synchronized Boolean isExist() {
		int result = queryCount(dbHelper.getWritableDatabase(), "fileID=? ",
				new String[] {"1234567890123" });
		LogUtil.d(TAG, "official share catalog " + (result > 0));
		return result > 0;
	}

	@Override
	public synchronized void deleteOfficailFile() {
		dbHelper.getWritableDatabase().delete("sharefileinfo",
				"fileID=? ", new String[] {"1234567890123" });
	}
	
	@Override
	public CloudFileInfoModel getOfficailShareFileCatalog() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("sharefileinfo",
				ALL_COLUMNS_SHAREFILE, "fileID=?", new String[] {
						"1234567890123" }, null, null, null);
		CloudFileInfoModel info = null;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				info = cursorToShareInfo(false, cursor).getFileInfo();
				if (info != null && !StringUtils.isEmpty(info.getFileID())) {
					info.setReaded(isRead(info.getFileID(), db));
					setLoadPath(info, db);
				}
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		
		return info;
	}
	
	

	@Override
	public synchronized long getLastUpdateTime() {
		long result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("sharefileinfo", new String[]{"updateTime"},
				"shareType = ? or shareType = ? ", new String[]{"5", "6"}, null, null, "updateTime desc ");
		
		
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getLong(cursor.getColumnIndex("updateTime"));
		}
		closeCursor(cursor);
		
		return result;
	}

}
