/*
 * Reads and writes event records for one account in the database that DBStoreHelper opens for that
 * msisdn, mainly in eventInfo and, for time-range views, in timeFilterEventInfo. Writes upsert by
 * eventID: a lookup query decides between update and insert. covertEventInfo2CV and
 * covertCursor2EventInfo map the same sixteen columns in opposite directions. Reads page through
 * rows newest first by oprTime and fill in each event's operator name through TimeLineUtil. Every
 * public instance method is synchronized on the shared instance, which is replaced when a
 * different msisdn is requested.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.bean.sms.EventInfoModel;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.TimeLineUtil;

import java.util.ArrayList;
import java.util.List;

public class EventInfoCacheDao implements IEventInfoCacheDao {

	public static final String TAG = "EventInfoCacheDao";

    /**
     * Kept for TimeLineUtil.getOperName, which the query methods call for each row they return.
     */
    private Context context;

    private static EventInfoCacheDao eventInfoCacheDao;

	private String msisdn;

	private DBStoreHelper dbHelper;

	public static IEventInfoCacheDao getInstance(Context context,
			String msisdn) {

		// One instance is shared until a different msisdn is requested; msisdn must be non-null
		// because equals is called on it.
		if (null == eventInfoCacheDao || !msisdn.equals(eventInfoCacheDao.msisdn)) {
			eventInfoCacheDao = new EventInfoCacheDao(context, msisdn);
		}
		return eventInfoCacheDao;
	}

	private EventInfoCacheDao(Context context, String msisdn) {
		this.context = context;
		this.msisdn = msisdn;
		dbHelper = DBStoreHelper.getInstance(context, msisdn);
	}

	/**
	 * Returns the number of rows updated when the eventID already exists, otherwise the new row ID
	 * from insert (-1 if the insert fails), and -1 for a null event or helper.
	 */
	public synchronized long insertOrUpdateEventInfo(final EventInfoModel eventInfo) {
		long result = -1;
		if (null == dbHelper || null == eventInfo) {
			LogUtil.e(TAG, "insertEventInfo, dbHelper or eventInfo is null");
			return result;
		}

		ContentValues values = covertEventInfo2CV(eventInfo);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = "eventID=?";
		String[] whereArgs = new String[] { eventInfo.getEventID() };
		// Only eventID is fetched, since a non-empty cursor is all that is needed to choose update
		// over insert.
		Cursor cursor = db.query("eventInfo",
				new String[] { "eventID" }, whereClause, whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			result = db.update("eventInfo", values, whereClause, whereArgs);
		} else {
			result = db.insert("eventInfo", null, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * Saves each event into tableName through the private upsert, reusing one writable handle for
	 * the whole list; a failure in one event is logged there and the remaining events still run.
	 */
	@Override
	public synchronized void saveEventInfos(List<EventInfoModel> eventInfos, String tableName){
		if (null == dbHelper || null == eventInfos) {
			LogUtil.e(TAG, "saveEventInfos, dbHelper or eventInfo is null");
			return;
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			for(EventInfoModel eventInfo : eventInfos){
		        insertOrUpdateEventInfo(eventInfo, db, tableName);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "saveEventInfos, exception occors, e = " + e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
    /**
     * Takes the caller's database so a batch does not reopen it for each event. It runs while
     * saveEventInfos already holds this object's lock, which Java monitors allow to re-enter.
     */
    private synchronized void insertOrUpdateEventInfo(EventInfoModel eventInfo, SQLiteDatabase db, String tableName) {
        if (null == dbHelper || null == eventInfo)
        {
            LogUtil.e(TAG, "insertEventInfo, dbHelper or eventInfo is null");
            return;
        }

        ContentValues values = covertEventInfo2CV(eventInfo);
        String whereClause = "eventID=?";
        String[] whereArgs = new String[]{eventInfo.getEventID()};
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, new String[]{"eventID"},
                                                  whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                db.update(tableName, values, whereClause, whereArgs);
            } else {
                db.insert(tableName, null, values);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "insertOrUpdateEventInfo, exception occors, e = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	/**
	 * Deletes every eventInfo row except those whose eventType is 28 and returns the number
	 * removed, or -1 when there is no helper.
	 */
	@Override
	public synchronized long deleteAll() {
		if (null == dbHelper) {
			LogUtil.e(TAG, "deleteAll, dbHelper is null");
			return -1;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        String addPhotoBookLog = String.valueOf(28);
		return db.delete("eventInfo", "eventType<>?", new String[]{addPhotoBookLog});
	}
	
	@Override
	public synchronized long deleteExpireData() {
		if (null == dbHelper) {
			LogUtil.e(TAG, "deleteExpireData, dbHelper is null");
			return -1;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String addPhotoBookLog = String.valueOf(28);
		// The cutoff is derived from the newest oprTime in eventInfo through
		// TimeLineUtil.getOldestTime; on an empty table getLastEventOperTime returns null, and
		// that null is what getOldestTime receives.
		String latestDateTime = TimeLineUtil.getOldestTime(getLastEventOperTime());

		// Removes rows older than the cutoff, again sparing eventType 28.
		return db.delete("eventInfo", "eventType<>? and oprTime<?", new String[]{addPhotoBookLog, latestDateTime});
	}

	@Override
	public synchronized List<EventInfoModel> queryFilterEventInfo(int begin, int total, String startTime, String endTime) {
    	List<EventInfoModel> eventInfos = new ArrayList<EventInfoModel>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{ 
    		db = dbHelper.getReadableDatabase();
    		// SQLite's offset,count limit form: begin 20 and total 10 skip the 20 newest matches
    		// and return the next 10.
    		String limit = begin+","+total;
    		String [] selectionArgs={startTime, endTime};
    		// Both time bounds are inclusive, and newest rows come first, so begin counts back
    		// from the latest event in the range.
    		cursor = db.query("timeFilterEventInfo",
    			EventInfoCacheTable.ALL_COLUMNS,
    			"oprTime>=? and oprTime<=?", 
    			selectionArgs, 
    			null, 
    			null,
    			"oprTime desc", 
    			limit);
    		if (cursor != null && cursor.moveToFirst()) {
    			do {
    			    EventInfoModel eventInfo = covertCursor2EventInfo(cursor);
    			    eventInfos.add(eventInfo);
    			    // The operator name is set after the model is added; the list holds the same
    			    // object, so the name still appears in the result.
    			    eventInfo.setOperatorName(TimeLineUtil.getOperName(context, eventInfo));
    			} while(cursor.moveToNext());
    		}
    	}catch (Exception e){
    		// On any error, including a null dbHelper, the rows read so far are returned instead
    		// of an exception.
    		LogUtil.e(TAG, "queryEventInfo, exception occurs, e = " + e);
    	}finally{
    		if(cursor!=null){
    			cursor.close();
    		}
    	}
    	return eventInfos;
    }
    
    @Override
    public synchronized List<EventInfoModel> queryEventInfo(int begin, int total) {
    	List<EventInfoModel> eventInfos = new ArrayList<EventInfoModel>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{ 
    		db = dbHelper.getReadableDatabase();
    		String limit = begin+","+total;
    		// Unlike the filtered query, there is no upper bound; the only condition is oprTime
    		// compared with the bound argument "0".
    		String [] selectionArgs={"0"};
    		cursor = db.query("eventInfo",
    			EventInfoCacheTable.ALL_COLUMNS,
    			"oprTime>=?" , 
    			selectionArgs, 
    			null, 
    			null,
    			"oprTime desc", 
    			limit);
    		if (cursor != null && cursor.moveToFirst()) {
    			do {
    			    EventInfoModel eventInfo = covertCursor2EventInfo(cursor);
    			    eventInfos.add(eventInfo);
    			    eventInfo.setOperatorName(TimeLineUtil.getOperName(context, eventInfo));
    			} while(cursor.moveToNext());
    		}
    	}catch (Exception e){
    		LogUtil.e(TAG, "queryEventInfo, exception occurs, e = " + e);
    	}finally{
    		if(cursor!=null){
    			cursor.close();
    		}
    	}
    	return eventInfos;
    }

	@Override
	public synchronized String getLastEventOperTime() {
		String operTime = null;
		SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{ 
    		db = dbHelper.getReadableDatabase();
    		// Ordering by oprTime descending with limit 0,1 returns only the newest row; operTime
    		// stays null on an empty table or an error.
    		cursor = db.query("eventInfo",
    			new String[]{"oprTime"},
    			null , 
    			null, 
    			null, 
    			null,
    			"oprTime desc", 
    			"0,1");
    		if (cursor != null && cursor.moveToFirst()) {
			    operTime = cursor.getString(cursor.getColumnIndex("oprTime"));
    		}
    	}catch (Exception e){
    		LogUtil.e(TAG, "getLastEventOperTime, exception occurs, e = " + e.getMessage());
    	}finally{
    		if(cursor!=null){
    			cursor.close();
    		}
    	}
    	return operTime;
	}
	
	@Override
	public synchronized String getLastFilterEventOperTime(String startTime, String endTime) {
		String operTime = null;
		SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{ 
    		db = dbHelper.getReadableDatabase();
    		String selection = "oprTime>=? and oprTime<=?";
    		String [] selectionArgs={startTime, endTime};
    		// Same lookup as getLastEventOperTime, but on timeFilterEventInfo and only among rows
    		// whose oprTime lies within the inclusive range.
    		cursor = db.query("timeFilterEventInfo",
    			new String[]{"oprTime"},
    			selection , 
    			selectionArgs, 
    			null, 
    			null,
    			"oprTime desc", 
    			"0,1");
    		if (cursor != null && cursor.moveToFirst()) {
			    operTime = cursor.getString(cursor.getColumnIndex("oprTime"));
    		}
    	}catch (Exception e){
    		LogUtil.e(TAG, "getLastEventOperTime, exception occurs, e = " + e.getMessage());
    	}finally{
    		if(cursor!=null){
    			cursor.close();
    		}
    	}
    	return operTime;
	}

    /**
     * Sets only the status column of rows matching eventId in tableName and returns how many rows
     * changed, 0 when none match; a null eventId returns -1 without touching the database.
     */
    @Override
    public synchronized long updateEventStatus(String eventId, int status, String tableName) {
        long result = -1;
        if(null == eventId){
        	LogUtil.w(TAG, "updateEventStatus, eventId is null");
        	return result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        String whereClause = "eventID=?";
        String[] whereArgs = new String[]{eventId};
        return db.update(tableName, values, whereClause, whereArgs);
    }

    
    /**
     * Columns are read by name, so their order in EventInfoCacheTable.ALL_COLUMNS does not matter,
     * but each of these sixteen names must be among the queried columns.
     */
    private EventInfoModel covertCursor2EventInfo(Cursor cursor) {
    	EventInfoModel eventInfoModel = new EventInfoModel();
    	eventInfoModel.setClientType(cursor.getString(cursor.getColumnIndex("clientType")));
    	eventInfoModel.setEventID(cursor.getString(cursor.getColumnIndex("eventID")));
    	eventInfoModel.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
    	eventInfoModel.setExtInfo(cursor.getString(cursor.getColumnIndex("extInfo")));
    	eventInfoModel.setObjectName(cursor.getString(cursor.getColumnIndex("objectName")));
    	eventInfoModel.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
    	eventInfoModel.setOprTime(cursor.getString(cursor.getColumnIndex("oprTime")));
    	eventInfoModel.setSpace(cursor.getString(cursor.getColumnIndex("space")));
    	eventInfoModel.setSpaceContext(cursor.getInt(cursor.getColumnIndex("spaceContext")));
    	eventInfoModel.setSpaceName(cursor.getString(cursor.getColumnIndex("spaceName")));
    	eventInfoModel.setSpaceOwner(cursor.getString(cursor.getColumnIndex("spaceOwner")));
    	eventInfoModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
    	eventInfoModel.setSubObjects(cursor.getString(cursor.getColumnIndex("subObjects")));
    	eventInfoModel.setEventOwner(cursor.getString(cursor.getColumnIndex("eventOwner")));
    	eventInfoModel.setObjectNum(cursor.getInt(cursor.getColumnIndex("objectNum")));
    	eventInfoModel.setRelativeEventID(cursor.getString(cursor.getColumnIndex("relativeEventID")));
		return eventInfoModel;
	}

	/**
	 * Inverse of covertCursor2EventInfo over the same sixteen columns; the eventID put here is
	 * also the key both upserts match on.
	 */
	private ContentValues covertEventInfo2CV(EventInfoModel eventInfo) {
		ContentValues values = new ContentValues();
		values.put("eventID", eventInfo.getEventID());
		values.put("eventType", eventInfo.getEventType());
		values.put("clientType", eventInfo.getClientType());
		values.put("extInfo", eventInfo.getExtInfo());
		values.put("objectName", eventInfo.getObjectName());
		values.put("operator", eventInfo.getOperator());
		values.put("oprTime", eventInfo.getOprTime());
		values.put("space", eventInfo.getSpace());
		values.put("spaceContext", eventInfo.getSpaceContext());
		values.put("spaceName", eventInfo.getSpaceName());
		values.put("spaceOwner", eventInfo.getSpaceOwner());
		values.put("status", eventInfo.getStatus());
		values.put("subObjects", eventInfo.getSubObjects());
		values.put("eventOwner", eventInfo.getEventOwner());
		values.put("objectNum", eventInfo.getObjectNum());
		values.put("relativeEventID", eventInfo.getRelativeEventID());
		return values;
	}

}
