/*
 * Static helpers around the system contacts provider and device state. hasRightReadWrite probes
 * contacts access by inserting a marker raw contact, looking for it, deleting it as a sync adapter
 * and looking again; delPermissionCheckData removes one raw contact the same way. Two private
 * helpers keep raw contact ids in a file as a JSON object whose NO_RIGHT_RAWCONTACTID value is a
 * JSON array stored as a string: one appends an id, and the other deletes every listed contact.
 * The remaining methods report whether another package's activity is on top and whether the device
 * brand or maker names xiaomi.
 */
package com.chinamobile.icloud.im.sync.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.monitor.utils.FileUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类提供一系列工具方法，用于获取特定APP信息，如APP内部的数据
 */
public class AppUtils {
	public static void delPermissionCheckData(final Context context, final long mRawContactID) {
        ArrayList<ContentProviderOperation> deletes =new ArrayList<ContentProviderOperation>();
        // CALLER_IS_SYNCADAPTER=true makes the contacts provider remove the raw contact outright
        // instead of only flagging it deleted for a later sync; withYieldAllowed lets the provider
        // yield its transaction at this step.
        deletes.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, mRawContactID).buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                .withYieldAllowed(true)
                .build());
        try {
            // Failures are printed and swallowed, so callers get no signal that the contact
            // survived.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, deletes).toString();
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            deletes.clear();
        }
	}
	
	private void getcontactIdByFile(Context context, String pathname) {
		String noRightIds = "";
		try {
			String content = FileUtil.readFromFile(pathname);
			if (!TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				noRightIds = jsonObject.optString("NO_RIGHT_RAWCONTACTID", "");
			}
			// The stored value is a string that itself holds a JSON array, hence the second parse.
			// Each element is read as a string and converted with Long.valueOf, and a parse
			// exception silently ends the loop, leaving later ids untouched.
			if (!TextUtils.isEmpty(noRightIds)) {
				JSONArray idArrays = new JSONArray(noRightIds);
				for (int i = 0; i < idArrays.length(); i++) {
					AppUtils.delPermissionCheckData(context, Long.valueOf(idArrays.getString(i)));
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * 判断有没有通讯录读写权限，有读写权限时返回true
	 * 
	 * 尝试向通讯录插入一个联系人的数据，然后从通讯录中读取，
	 * 证明应用有读取的权限，然后删除刚刚插入的联系人，
	 * 再次尝试读取该联系人，证明应用有读写的权限
	 */
	public static boolean hasRightReadWrite(Context context) {
		// 单例 获取上下文context的时候 先获取ApplicationContext
		context = context.getApplicationContext();
		// Initialised first because every step below logs through ContactManager.getInstance().
		ContactManager.init(context);
		// 先尝试插入一个联系人，然后尝试读取联系人
		long mRawContactID = 0l;
			try {
				ContentValues values = new ContentValues();
				// An empty ContentValues creates a bare raw contact; the name row added next gives
				// it an entry in the Data table that the scans search.
				Uri rawContactUri = context.getContentResolver().insert(
						RawContacts.CONTENT_URI, values);
				mRawContactID = ContentUris.parseId(rawContactUri);
				// 插入数据
				values.clear();
				values.put(Data.RAW_CONTACT_ID, mRawContactID);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, "和通讯录权限检测记录");

				context.getContentResolver().insert(Data.CONTENT_URI,
						values);
				ContactManager.getInstance().writeToLogJson(
						"hasRightReadWrite-->插入数据", 0);
			} catch (Exception e) {
				
				ContactManager.getInstance().writeToLogJson(
						"hasRightReadWrite-->插入数据异常" + e.getMessage(), 0);
			}
		// 开始查询对应联系人
		boolean hasRight = false;

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Data.CONTENT_URI,
					null, null, null, null);
			// Reads every Data row with no selection and stops at the first whose RAW_CONTACT_ID
			// equals the inserted id. A null or empty cursor, or any exception, leaves hasRight
			// false.
			if (null != cursor && cursor.moveToFirst()) {
				do {
					long id = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
					if (id == mRawContactID ) {
						// 经过 插入 查询，发现有读取权限，继续删除一条插入联系人的消息，然后查询进行验证
						hasRight = true;
						
						ContactManager.getInstance().writeToLogJson(
								"hasRightReadWrite-->读取插入数据成功，有读取权限", 0);
						break;
					}else{
						hasRight = false;
					}
				} while (cursor.moveToNext());

				
			}
		} catch (Exception e) {
			hasRight = false;
			
			ContactManager.getInstance().writeToLogJson(
					"hasRightReadWrite-->读取插入数据失败" +e.getMessage(), 0);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		try {
			//删除刚刚插入的记录
			ArrayList<ContentProviderOperation> deletes =new ArrayList<ContentProviderOperation>();
			// Deletes as a sync adapter so the marker is removed outright. The inner handler
			// catches failures of the delete itself, so the outer handler only sees errors while
			// the operation is built.
			deletes.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, mRawContactID).buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
					.withYieldAllowed(true)
					.build());
			try {
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, deletes);
				ContactManager.getInstance().writeToLogJson(
						"hasRightReadWrite-->删除插入数据", 0);
			} catch (Exception e) {
				e.printStackTrace();
				ContactManager.getInstance().writeToLogJson(
						"hasRightReadWrite-->删除插入数据失败111" +e.getMessage(), 0);
			} finally {
				deletes.clear();
			}
	
		} catch (Exception e) {
			hasRight = false;
			
			ContactManager.getInstance().writeToLogJson(
					"hasRightReadWrite-->删除插入数据失败222"+ e.getMessage(), 0);
		}

		cursor = null;
		try {
			cursor = context.getContentResolver().query(Data.CONTENT_URI,
					null, null, null, null);
			// The second full scan resets the result to false if the marker is still there, so
			// true needs the insert, read and delete all to have taken effect; found in the first
			// scan and found again here gives false.
			if (null != cursor && cursor.moveToFirst()) {
				do {
					long id = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
					if (id == mRawContactID ) {
						// 删除后仍能查到该记录，视为没有读写权限
						hasRight = false;
						
						ContactManager.getInstance().writeToLogJson(
								"hasRightReadWrite-->删除插入数据成功", 0);
					}	
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			hasRight = false;
			ContactManager.getInstance().writeToLogJson(
					"hasRightReadWrite-->删除插入数据失败" + e.getMessage(), 0);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return hasRight;
	}
	
	/**
	 * 判读app是否处于后台
	 * 
	 * @param context
	 * @return 是否在后台
	 */
	public static boolean isAppBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the single top task. An empty list counts as foreground, and background
		// means the top activity belongs to a different package.
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
		if (!task.isEmpty()) {
			ComponentName topActivity = task.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				// 在后台
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @Title: isXiaoMi
	 * @Description: 判断是否是小米手机
	 */
	public static boolean isXiaoMi() {
		try {
		    // Checks BRAND first and falls back to MANUFACTURER, both lower-cased, so Xiaomi or
		    // XIAOMI match; an exception during the checks is logged and yields false.
		    String mBuild = Build.BRAND.toLowerCase();
		    ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: BRAND="+mBuild, 0);
		    if (mBuild.contains("xiaomi")) {
		    	return true;
		    }
		    mBuild = Build.MANUFACTURER.toLowerCase();
		    ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: MANUFACTURER="+mBuild, 0);
		    if (mBuild.contains("xiaomi")) {
		    	return true;
		    }
		} catch (Exception e) {
		    ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: e="+e.getMessage(), 0);
		}
	    return false;
	}

	private void saveContactIdByFile(String contactId, String pathname) {
		try {
			String content = FileUtil.readFromFile(pathname);
			String noRightIds = "";
			JSONArray idArrays = new JSONArray();
			if (!TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				noRightIds = jsonObject.optString("NO_RIGHT_RAWCONTACTID", "");
			}
			if (!TextUtils.isEmpty(noRightIds)) {
				idArrays = new JSONArray(noRightIds);
			}
			// The id is stored as a string, and the file is rewritten holding only this key, so
			// any other keys in the old content are dropped; only JSONException is caught.
			idArrays.put(contactId+"");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("NO_RIGHT_RAWCONTACTID", idArrays.toString());
			
			FileUtil.writeToFile(pathname, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
}
