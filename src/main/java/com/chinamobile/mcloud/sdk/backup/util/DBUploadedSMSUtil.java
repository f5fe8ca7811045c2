/*
 * Keeps a local record of uploaded SMS messages in the db_sms_upload table, scoped by the phone
 * column that each method takes as phoneNumber. insert copies an SMSModel into a row, with the
 * address normalised by SMSUtil.fixPhoneNum, and delete removes rows by address and phone. The two
 * readers return either all of a phone's rows, keyed by each model's toString, or just their
 * count. Every statement goes through DBUtils.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class DBUploadedSMSUtil {

	private static final String TAG = "DBUploadedSMSUtil";
	
	/**
	 * 保存信息到本地数据库
	 * 
	 * @param context
	 * @param model
	 * @param phoneNumber
	 */
	public static boolean insert(Context context, SMSModel model, String phoneNumber) {
		// Returns false when model is null, its id is empty, or DBUtils.insert reports -1 for a
		// rejected row.
		boolean result = false;
		if (model != null && !TextUtils.isEmpty(model.getId())) {
			ContentValues values = new ContentValues();
			values.put("adress",SMSUtil.fixPhoneNum(model.getAddress()));
			values.put("body", model.getBody());
			values.put("date", model.getDate());
			values.put("sms_id", model.getId());
			values.put("person", model.getPerson());
			values.put("phone", phoneNumber);
			values.put("protocol", model.getProtocol());
			values.put("thread_id",model.getThreadId());
			values.put("type", model.getType());
			long insertId = DBUtils.insert(context, "db_sms_upload", values);
			if (insertId != -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 根据号码和用户名删除某条短信
	 * 
	 * @param context
	 * @param smsTime
	 * @param phoneNumber
	 */
	public static void delete(Context context, String smsTime, String phoneNumber) {
		// Rows match when the adress column equals smsTime and phone equals phoneNumber. Nothing
		// happens when either is empty.
		if (!TextUtils.isEmpty(smsTime) && !TextUtils.isEmpty(phoneNumber)) {
			DBUtils.delete(context, "db_sms_upload", "adress=? " + " and phone = ? ", new String[] {
					smsTime, phoneNumber });
		}
	}

	/**
	 * 获取已上传的短信
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, SMSModel> getUploadedSMSLists(Context context, String phoneNumber) {
		// Keys are model.toString(), so two rows giving the same string keep only the later one.
		// On an exception the map built up to that point is returned.
		Map<String, SMSModel> uploadedSMSLists = new HashMap<String, SMSModel>();
		try {
			Cursor cursor = DBUtils.query(context, "db_sms_upload", null, "phone=?",
					new String[] { phoneNumber }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					SMSModel model = new SMSModel();
					// sms_id is read back with getInt and turned into a string, whatever text
					// insert stored from getId.
					model.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("sms_id"))));
					model.setAddress(cursor.getString(cursor.getColumnIndex("adress")));
					model.setBody(cursor.getString(cursor.getColumnIndex("body")));
					model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
					model.setPerson(cursor.getInt(cursor.getColumnIndex("person")));
					model.setProtocol(cursor.getInt(cursor.getColumnIndex("protocol")));
					model.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
					model.setType(cursor.getInt(cursor.getColumnIndex("type")));
					uploadedSMSLists.put(model.toString(), model);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploadedSMSLists;
	}

	/**
	 * 获取短信上传条数
	 *
	 * @param context
	 * @param phoneNumber
	 * @return
	 */
	public static int getUploadedSMSCount(Context context, String phoneNumber) {
		StringBuilder sb = new StringBuilder();
		sb.append("select count(1) as counts from ");
		sb.append("db_sms_upload");
		sb.append(" where ").append("phone").append(" = ? ");
		String sql = sb.toString();
		String[] selectionArgs = new String[] { phoneNumber };
		Cursor cursor = null;
		int count = 0;
		try {
			// count stays 0 when the cursor is null or the query throws. The final value is logged
			// at debug level.
			cursor = DBUtils.query(context, sql, selectionArgs);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("counts"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(TAG,"getUploadedSMSCount Exception.",e);
		}
		Logger.d(TAG,"getUploadedSMSCount:"+count);
		return count;
	}
}
