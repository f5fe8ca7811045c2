/*
 * Records which local files have been uploaded, in a per-account SQLite table, and answers whether
 * a file still needs uploading. Each save writes two rows per file. One is keyed by the file id
 * and holds all fields; the other is keyed by the local path and holds only the path and
 * modification time, so the table can be looked up by either key. Path lookups take the newest row
 * for that path. Id lookups and the full listing drop rows whose local file no longer exists,
 * deleting them from the table as they go.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.db.DBStoreHelper;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UploadMarkDao implements IUploadMarkDao {
	
	public static final String 			_tableName="UploadMarkDao";
	public static final String[] 		All_Column =new String[]{"id","path","modifytime","digest","parentId","tasktype"};
	public static final String 			CREATE_TABLE ="CREATE TABLE IF NOT EXISTS UploadMarkDao ("
														+ "id Text PRIMARY KEY,"
														+ "path Text,"
														+ "modifytime INTEGER,"
														+ "digest Text,"
														+ "parentId Text,tasktype INTEGER)";
	private static final String TAG = "UploadMarkDao";
	/**
	 * One cached instance; it is rebuilt whenever a different msisdn is requested, so it serves
	 * one account's table at a time.
	 */
	private static UploadMarkDao uploadMarkDao ;
	private String msisdn;
	private DBStoreHelper 	dbHelper ;
	private Context 		context ;
	
	public static IUploadMarkDao getInstance(Context mContext, String msisdn)
	{
		if(uploadMarkDao==null||!msisdn.equals(uploadMarkDao.msisdn))
		{
			Context context =mContext;
			// An Activity is swapped for its application context so the long-lived cached instance
			// does not keep the Activity alive.
			if(mContext instanceof Activity)
			{
				context =mContext.getApplicationContext() ;
			}

			uploadMarkDao =new UploadMarkDao(context,msisdn) ;
		}
		
		return uploadMarkDao ;
	}
	
	
	private UploadMarkDao(Context context,String msisdn)
	{
		this.context =context ;
		this.msisdn = msisdn;
		dbHelper =DBStoreHelper.getInstance(context, msisdn) ;
	}

	/**
	 * 保存上传记录
	 */
	@Override
	public synchronized void saveUploadMark(UploadFile uploadFile)
	{
		saveUploadFile(uploadFile);
	}
	
	/**
	 * 判断是否上传过，根据 本地文件名(带全路径)和修改时间来判断，否则查询上传任务是否成功
	 */
	@Override
	public synchronized boolean isUpload(String filePath) 
	{
		// A file counts as uploaded when its stored modification time equals the file's current
		// one. File.lastModified gives 0 for a missing file, which fails the match unless 0 was
		// stored. Otherwise the answer comes from the transfer task records.
		UploadFile uploadFile =getUploadFile(filePath);
		if (uploadFile!=null) 
		{
			File fImage =new File(filePath);
			long time =fImage.lastModified();
			if(time ==uploadFile.getModifytime())
			{
				return true;
			}
		}
		return TransferTaskManager.getInstance(context).isSucessUploadTask(filePath, 2);
	}
	
	private void saveUploadFile(UploadFile uploadFile) 
	{
		ContentValues values = new ContentValues() ;
		values.put(All_Column[0], uploadFile.getId()) ;
		values.put(All_Column[1], uploadFile.getPath()) ;
		values.put(All_Column[2], uploadFile.getModifytime()) ;
		values.put(All_Column[3], uploadFile.getDigest()) ;
		values.put(All_Column[4], uploadFile.getParentId()) ;
		values.put(All_Column[5], uploadFile.getTaskType()) ;
		
		// Second row: its primary key is the path itself, and digest, parentId and tasktype stay
		// null.
		ContentValues values2 = new ContentValues() ;
		values2.put(All_Column[0], uploadFile.getPath()) ;
		values2.put(All_Column[1], uploadFile.getPath()) ;
		values2.put(All_Column[2], uploadFile.getModifytime()) ;
	
		if(dbHelper ==null)
		{
			dbHelper =DBStoreHelper.getInstance(context, msisdn) ;
		}
		
		SQLiteDatabase database =dbHelper.getWritableDatabase() ;
		// Both keys are cleared first because id is the primary key, and an insert of an existing
		// key fails and leaves the old row. For example, saving id "a" with path "/p/x" removes
		// old rows keyed "a" and "/p/x", then inserts both again.
		deleteById(uploadFile.getId(),database) ;
		deleteById(uploadFile.getPath(),database) ;
		database.insert(_tableName, null, values) ;
		database.insert(_tableName, null, values2) ;
	}
	
	private void deleteById(String id,SQLiteDatabase dbDatabase)
	{
		dbDatabase.delete(_tableName, All_Column[0]+"=?", new String[]{id}) ;
	}
	
	private void deleteByFilePath(String filePath,SQLiteDatabase dbDatabase)
	{
		dbDatabase.delete(_tableName, All_Column[1]+"=?", new String[]{filePath}) ;
	}
	
	private UploadFile getUploadFile(String id,SQLiteDatabase database)
	{
		if(TextUtils.isEmpty(id)){
			return null;
		}
		UploadFile uploadFile =null ;
		Cursor cursor =database.query(_tableName, All_Column, All_Column[0]+"=?", new String[]{id}, null, null, null) ;
		if(cursor!=null&&cursor.moveToFirst())
		{
			uploadFile =new UploadFile() ;
			String oId =cursor.getString(0) ;
			String path =cursor.getString(1) ;
			long modiftime =cursor.getLong(2) ;
			String digest =cursor.getString(3) ;
			String parentId =cursor.getString(4) ;
			String tasktype=cursor.getString(5) ;
			
			uploadFile.setId(oId) ;
			uploadFile.setPath(path) ;
			uploadFile.setModifytime(modiftime) ;
			uploadFile.setDigest(digest) ;
			uploadFile.setParentId(parentId) ;
			// tasktype is read as text so that the null in path-keyed rows becomes 0 instead of
			// failing.
			uploadFile.setTaskType(tasktype == null ? 0 : Integer.valueOf(tasktype)) ;
		}
		
		closeCursor(cursor);
		return uploadFile;
	}
	
	private Map<String,UploadFile> getUploadFiles(SQLiteDatabase database)
	{
		Map<String,UploadFile> map =new HashMap<String,UploadFile>() ;
		Cursor cursor =database.query(_tableName, All_Column, null, null, null, null, null) ;
		if(cursor!=null&&cursor.moveToFirst())
		{
			do 
			{
				UploadFile uploadFile =new UploadFile() ;
				String oId =cursor.getString(0) ;
				String path =cursor.getString(1) ;
				long modiftime =cursor.getLong(2) ;
				String digest =cursor.getString(3) ;
				String parentId =cursor.getString(4) ;
				int taskType =cursor.getInt(5) ;
				
				uploadFile.setId(oId) ;
				uploadFile.setPath(path) ;
				uploadFile.setModifytime(modiftime) ;
				uploadFile.setDigest(digest) ;
				uploadFile.setParentId(parentId) ;
				uploadFile.setTaskType(taskType) ;
				
				// Path-keyed rows are included too, with their path as the key, so one file can
				// appear twice in the map.
				map.put(oId, uploadFile) ;
			}
			while(cursor.moveToNext()) ;
		}
		
		closeCursor(cursor);
		return map;
	}
	
	private void closeCursor(final Cursor cursor)
	{
		if(cursor!=null)
		{
			cursor.close() ;
		}
	}
	
	private UploadFile getUploadFile(String filePath)
	{
		SQLiteDatabase database =dbHelper.getWritableDatabase() ;
		UploadFile uploadFile =null ;
		// Sorted by modifytime descending, so the most recent record wins when several rows share
		// the path.
		Cursor cursor =database.query(_tableName, All_Column, All_Column[1]+"=?", new String[]{filePath}, null, null, All_Column[2]+" desc") ;
		if(cursor!=null&&cursor.moveToFirst())
		{
			uploadFile =new UploadFile() ;
			String oId =cursor.getString(0) ;
			String path =cursor.getString(1) ;
			long modiftime =cursor.getLong(2) ;
			String digest =cursor.getString(3) ;
			int taskType =cursor.getInt(4) ;
			
			uploadFile.setId(oId) ;
			uploadFile.setPath(path) ;
			uploadFile.setModifytime(modiftime) ;
			uploadFile.setDigest(digest) ;
			uploadFile.setTaskType(taskType) ;
		}
		
		closeCursor(cursor);
		return uploadFile;
	}

	@Override
	public synchronized void deleteById(String id) 
	{
		deleteById(id,dbHelper.getWritableDatabase()) ;		
	}

	@Override
	public synchronized UploadFile getUploadFileById(String id) 
	{
		SQLiteDatabase database =dbHelper.getWritableDatabase() ;
		UploadFile uploadFile =getUploadFile(id,database) ;
		if(uploadFile!=null)
		{
			String localPath =uploadFile.getPath() ;
			if(new File(localPath).exists())
			{
				LogUtil.d(TAG, "localPath = "+localPath);
				return uploadFile ;
			}
			// A stale record is removed by path, which clears both the id-keyed and the path-keyed
			// rows of that file.
			deleteByFilePath(localPath, database) ;
		}
		return null;
	}

	@Override
	public synchronized Map<String,UploadFile> getUploadFiles() {
		SQLiteDatabase database =dbHelper.getWritableDatabase() ;
		Map<String,UploadFile> uploadFiles =getUploadFiles(database) ;
		Iterator<Map.Entry<String, UploadFile>> iterator =uploadFiles.entrySet().iterator() ;
		while(iterator.hasNext())
		{
			Map.Entry<String, UploadFile> entry =iterator.next() ;
			UploadFile value =entry.getValue() ;
			String localPath =value.getPath() ;
			if(!new File(localPath).exists())
			{
				// Removing through the iterator keeps the loop valid while the map shrinks; the
				// table rows for that path are deleted as well.
				iterator.remove(); 
				deleteByFilePath(localPath, database) ;
			}
		}
		return uploadFiles;
	}

}
