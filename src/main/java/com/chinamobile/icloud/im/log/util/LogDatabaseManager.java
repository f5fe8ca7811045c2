/*
 * Inserts, reads, updates and deletes rows of the error log table through the shared database from
 * LogDataBaseHelper.getDatabase. For that reason LogDatabaseManager.init, or
 * LogDataBaseHelper.init, has to run before any other call. getContentValues maps LogEntity fields
 * to columns for writes, and queryList maps them back for reads. Rows added by the code-only
 * insert overloads start with status 0. LogHttpManager.report reads every row and calls deleteAll
 * once the server replies with a result field.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.log.mode.LogSqlKey;

import java.util.ArrayList;
import java.util.List;

public class LogDatabaseManager {

	private static LogDatabaseManager instance;
	
	/**
	 * Every LogEntity field except the id goes into the values, so an insert lets the database
	 * assign _id. A null entity gives null values.
	 */
	private ContentValues getContentValues(LogEntity modle){
		if(modle==null){
			return null;
		}
		ContentValues contentValues = new ContentValues();			
		contentValues.put(LogSqlKey.erro_code, modle.getErro_code());
		contentValues.put(LogSqlKey.erro_msg, modle.getErro_msg());
		contentValues.put(LogSqlKey.operate_type, modle.getOperate_type());
		contentValues.put(LogSqlKey.reserve, modle.getReserve());
		contentValues.put(LogSqlKey.mode_name, modle.getMode_name());
		contentValues.put(LogSqlKey.mode_type, modle.getMode_type());
		contentValues.put(LogSqlKey.status, modle.getStatus());
		return contentValues;
	
		
	}

	/**
	 * Created lazily on first call. The manager keeps no fields of its own, so all of its state
	 * lives in the shared database.
	 */
	public static LogDatabaseManager getInstance() {
		if (instance == null) {
			instance = new LogDatabaseManager();
		}
		return instance;
	}

	public static void init(Context context){
		LogDataBaseHelper.init(context);
	}
	
	public void delete(String whereClause, String[] whereArgs) {
		LogDataBaseHelper.getDatabase().delete(LogSqlKey.table_name, whereClause, whereArgs);
	}

	public void deleteAll() {
		// A null where clause with null args deletes every row in the table.
		delete(null, null);
	}

	public void deleteById(String id) {
		delete(LogSqlKey.id +"=?", new String[] { id });
	}
	
	public void deletedByStatus(String status){
		delete(LogSqlKey.status +"=?", new String[] { status });
	}
	
	/**
	 * Example: (3, 7, 42) is stored as the strings "3", "7" and "42", since these columns are
	 * TEXT.
	 */
	public void insert(int mode_type,int operate_type,int  erro_code){
		insert(String.valueOf(mode_type), String.valueOf(operate_type), String.valueOf(erro_code));
	}
	public void insert(LogEntity modle) {
		ContentValues contentValues = getContentValues(modle);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null, contentValues);
	}
	public void insert(String  mode_type,String operate_type,String  erro_code) {
		ContentValues contentValues = new ContentValues();			
		contentValues.put(LogSqlKey.mode_type, mode_type);
		contentValues.put(LogSqlKey.operate_type, operate_type);
		contentValues.put(LogSqlKey.erro_code, erro_code);
		// Status 0 marks a new row. mode_name, erro_msg and reserve are left NULL.
		contentValues.put(LogSqlKey.status, 0);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null, contentValues);
	}

	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return LogDataBaseHelper.getDatabase().query(LogSqlKey.table_name, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public List<LogEntity> queryList(String selection, String[] selectionArgs) {
		List<LogEntity> list = new ArrayList<LogEntity>();
		// A null column list selects all columns, so each getColumnIndex below finds its column.
		Cursor cursor =	query(null, selection, selectionArgs, null, null, null);
		// moveToFirst returns false on an empty result, which leaves the list empty.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.moveToFirst();
			do {
				int id = cursor.getColumnIndex(LogSqlKey.id);
				int erro_code = cursor.getColumnIndex(LogSqlKey.erro_code);
				int erro_msg = cursor.getColumnIndex(LogSqlKey.erro_msg);
				int operate_type = cursor.getColumnIndex(LogSqlKey.operate_type);
				int reserve = cursor.getColumnIndex(LogSqlKey.reserve);
				int mode_name = cursor.getColumnIndex(LogSqlKey.mode_name);
				int mode_type = cursor.getColumnIndex(LogSqlKey.mode_type);
				int status = cursor.getColumnIndex(LogSqlKey.status);
				
				
				LogEntity modelLog = new LogEntity();

				modelLog.setId(cursor.getInt(id));
				modelLog.setErro_msg(cursor.getString(erro_msg));
				modelLog.setErro_code(cursor.getString(erro_code));
				modelLog.setOperate_type(cursor.getString(operate_type));
				modelLog.setMode_name(cursor.getString(mode_name));
				modelLog.setMode_type(cursor.getString(mode_type));
				modelLog.setStatus(cursor.getInt(status));
				modelLog.setReserve(cursor.getString(reserve));
				

				list.add(modelLog);
			} while (cursor.moveToNext());

		}
		// The cursor is closed whether or not any rows were read.
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		// Returns the number of rows changed.
		return LogDataBaseHelper.getDatabase().update(LogSqlKey.table_name, values, whereClause, whereArgs);
	}
	
	public int updateByEntity(LogEntity modle, String whereClause,
			String[] whereArgs){
		// Every non-id column is written from the entity, so a field left null on the entity
		// overwrites the stored value with NULL.
		ContentValues contentValues = getContentValues(modle);
		return update(contentValues, whereClause, whereArgs);
	}

}
