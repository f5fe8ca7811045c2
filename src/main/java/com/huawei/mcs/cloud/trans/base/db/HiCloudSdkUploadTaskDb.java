/*
 * Stores and reads upload task rows in the HiCloudSdkUploadTask table through UserDBUtils. Each
 * row is keyed by parentCatalogID together with localPath, but rows can also be found by
 * remotePath, state or taskID. Every write except the deletes first checks that McsConfig holds a
 * "user_account" value and otherwise changes nothing and returns 0. All single-row reads share one
 * cursor-to-model mapper. The expiry scan compares each row's createTime and clearTime against a
 * day count taken from McsConfig.
 */
package com.huawei.mcs.cloud.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkUploadTaskModel;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HiCloudSdkUploadTaskDb {

	public static final String TAG = "HiCloudSdkUploadTaskDb";
	
	/**
	 * Saves the whole model, choosing insert or update by first calling queryByID on
	 * parentCatalogID and localPath. It returns -1 for a null model. It returns 0 when
	 * parentCatalogID is null, when there is no user account, or when an exception is caught. An
	 * empty parentCatalogID passes the null check, but queryByID returns null for it, so that case
	 * always inserts.
	 */
	public static long insertOrUpdate(Context context,
		HiCloudSdkUploadTaskModel model) {
		if (null == model ) {
			return -1;
		}
		
		if (null != model.parentCatalogID) {
			HiCloudSdkUploadTaskModel temp = queryByID(context,model.parentCatalogID, model.localPath);
			ContentValues values = null;
			try {
				if (null != McsConfig.get("user_account")) {
					values = new ContentValues();
					values.put("type", model.type);
					values.put("remotePath", model.remotePath);
					values.put("remoteUrl", model.remoteURL);
					values.put("localPath", model.localPath);
					values.put("contentID", model.contentID);
					values.put("parentCatalogID", model.parentCatalogID);
					values.put("taskID", model.taskID);
					values.put("contentName", model.contentName);
					values.put("contentSuffix", model.contentSuffix);
					values.put("size", model.size);
					values.put("etag", model.etag);
					values.put("fileVersion", model.fileVersion);
					values.put("digest", model.digest);
					values.put("createTime", model.createTime);
					values.put("clearTime", model.clearTime);
					values.put("state", model.state);
					values.put("group_id", model.groupID);
					values.put("group_path", model.groupPath);

					// No row matched, so a new row is inserted. Otherwise every column of the
					// matched row is overwritten, including with nulls from the model.
					if (null == temp) {
						return UserDBUtils.insert(context,
								"HiCloudSdkUploadTask",
								values);
					} else {
						return UserDBUtils.update(context,
								"HiCloudSdkUploadTask",
								values,
								"parentCatalogID=? AND localPath=?",
								new String[] { model.parentCatalogID,
										model.localPath });
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "insert Exception.", e);
			}
		}
		return 0;
	}

	/**
	 * Writes only the model's non-null path, id and name fields, so null fields leave the stored
	 * columns as they were. createTime and clearTime are always written, and state is always reset
	 * to 0. Rows are matched by the model's remotePath.
	 */
	public static int updateByRemotePath(Context context, HiCloudSdkUploadTaskModel model) {
        if (null == model) {
            return -1;
        }

		try {
			if (null != McsConfig.get("user_account")) {
				ContentValues values = new ContentValues();
				if (null != model.remotePath) {
					values.put("remotePath", model.remotePath);
				}
				if (null != model.remoteURL) {
					values.put("remoteUrl", model.remoteURL);
				}
				if (null != model.localPath) {
					values.put("localPath", model.localPath);
				}
				if (null != model.contentID) {
					values.put("contentID", model.contentID);
				}
				if (null != model.taskID) {
					values.put("taskID", model.taskID);
				}
				if (null != model.contentName) {
					values.put("contentName", model.contentName);
				}
				values.put("createTime", model.createTime);
				values.put("clearTime", model.clearTime);
				values.put("state", 0);

				return UserDBUtils.update(context,
						"HiCloudSdkUploadTask",
						values,
						"remotePath=?",
						new String[] { model.remotePath });
			}
		} catch (Exception e) {
			Logger.e(TAG, "update Exception.", e);
		}
		return 0;
	}

	/**
	 * Despite the name, it matches rows on parentCatalogID and localPath. It changes only the
	 * state column, and returns -1 when parentId is null.
	 */
	public static int updateStateByRemotePath(Context context, String parentId, String localPath, int state) {
        if (null == parentId) {
            return -1;
        }

		try {
			if (null != McsConfig.get("user_account")) {
				ContentValues values = new ContentValues();
				values.put("state", state);

				return UserDBUtils.update(context,
						"HiCloudSdkUploadTask",
						values,
						"parentCatalogID=? AND localPath=?",
						new String[] { parentId, localPath });
			}
		} catch (Exception e) {
			Logger.e(TAG, "updateStateByRemotePath Exception.", e);
		}
		return 0;
	}

	/**
	 * Both arguments must already be comma-separated lists in SQL form. Each list is matched on
	 * its own, so a row is updated whenever its parentCatalogID is in one list and its localPath
	 * is in the other, even if the two values were not paired.
	 */
	public static int updateStateByRemotePaths(Context context, String parentIds, String localPaths, int state) {
		if (TextUtils.isEmpty(parentIds)
				|| TextUtils.isEmpty(localPaths)) {
            return -1;
        }

		try {
			if (null != McsConfig.get("user_account")) {
				ContentValues values = new ContentValues();
				values.put("state", state);

				// parentIds and localPaths are inserted as-is into the IN(...) lists
				return UserDBUtils.update(context,
						"HiCloudSdkUploadTask",
						values,
						"parentCatalogID in(" + parentIds + ") AND localPath in(" + localPaths + ")",
						null);
			}
		} catch (Exception e) {
			Logger.e(TAG, "updateStateByRemotePath Exception.", e);
		}
		return 0;
	}

	/**
	 * Returns the first row matching parentCatalogID and localPath, or null if there is no match,
	 * the query fails, or parentID is null or empty. The cursor is closed in finally even though
	 * the model is built before returning.
	 */
	public static HiCloudSdkUploadTaskModel queryByID(Context context, String parentID,
			String localPath) {
		if (StringUtil.isNullOrEmpty(parentID)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query(context,
					"HiCloudSdkUploadTask",
					null,
					"parentCatalogID =? AND localPath =?",
					new String[] { parentID, localPath },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				return cursorToSDKHiCloudTransListModel(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, "queryByRemotePath query Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Same lookup as queryByID, except that rows whose state is 10000 are skipped.
	 */
	public static HiCloudSdkUploadTaskModel queryByIDIgnoreRemove(Context context, String parentID,
				String localPath) {
		if (StringUtil.isNullOrEmpty(parentID)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query(context,
					"HiCloudSdkUploadTask",
					null,
					"parentCatalogID =? AND localPath =? AND state <>?",
					new String[] { parentID, localPath, String.valueOf(10000) },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				return cursorToSDKHiCloudTransListModel(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, "queryByRemotePath query Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	
	/**
	 * Only the first matching row is returned, even when several rows share the state.
	 */
	public static HiCloudSdkUploadTaskModel queryByState(Context context, String state) {
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query(context,
					"HiCloudSdkUploadTask", null,
					"state =?",
					new String[] { state }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				return cursorToSDKHiCloudTransListModel(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, "queryByState query Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Scans every row and collects the taskIDs that cursorToOvertimeTask reports as expired. If
	 * the table is empty or the query throws, it returns null rather than an empty list. If rows
	 * exist but none have expired, it returns an empty list.
	 */
	public static List<String> queryOverTimeTask(Context context) {
		Cursor cursor = null;
		try {
			// Only taskID, createTime and clearTime are fetched, which is all that
			// cursorToOvertimeTask reads.
			cursor = UserDBUtils.query(context,
					"HiCloudSdkUploadTask", new String[] {
							"taskID", "createTime", "clearTime" }, null, null, null, null, null);

			List<String> taskIDs = new ArrayList<String>();
			String taskID = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					taskID = cursorToOvertimeTask(cursor);
					if (taskID != null) {
						taskIDs.add(taskID);
					}
				} while (cursor.moveToNext());

				return taskIDs;
			}
		} catch (Exception e) {
			Logger.e(TAG, "queryByRemotePath query Exception.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns -1 on every path, including after the delete has run, so the result does not reflect
	 * how many rows were removed.
	 */
	public static int deleteByTaskID(Context context, String taskID) {
        if (null == taskID) {
            return -1;
        }

		try {
			UserDBUtils.delete(context,
					"HiCloudSdkUploadTask",
					"taskID =?",
					new String[] { taskID });
		} catch (Exception e) {
			Logger.e(TAG, "delete Exception.", e);
		}

		return -1;
	}

	/**
	 * A row is deleted only when its state is 10000 as well as matching parentId and localPath.
	 * Like deleteByTaskID, it returns -1 on every path.
	 */
	public static int deleteByRemotePath(Context context, String parentId, String localPath) {
		if (null == parentId) {
			return -1;
		}

		try {
			UserDBUtils.delete(context,
					"HiCloudSdkUploadTask",
					"parentCatalogID =? AND localPath=? AND state=?",
					new String[] { parentId, localPath, String.valueOf(10000) });
		} catch (Exception e) {
			Logger.e(TAG, "delete Exception.", e);
		}

		return -1;
	}

	/**
	 * Builds a model from the cursor's current row.
	 * 
	 * @param cursor
	 *            upload task cursor
	 * @return HiCloudSdkUploadTaskModel
	 */
	private static HiCloudSdkUploadTaskModel cursorToSDKHiCloudTransListModel(
			Cursor cursor) {
		HiCloudSdkUploadTaskModel model = new HiCloudSdkUploadTaskModel();
		
		// getColumnIndex gives -1 for a column absent from the cursor, and reading that index
		// throws. This mapper therefore needs a full-row projection, as passed by the null
		// projection in the query methods.
		model.type = cursor.getInt(cursor.getColumnIndex("type"));
		model.remotePath = cursor.getString(cursor.getColumnIndex("remotePath"));
		model.remoteURL = cursor.getString(cursor.getColumnIndex("remoteUrl"));
		model.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
		model.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
		model.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
		model.taskID = cursor.getString(cursor.getColumnIndex("taskID"));
		model.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
		model.contentSuffix = cursor.getString(cursor.getColumnIndex("contentSuffix"));
		model.size = cursor.getLong(cursor.getColumnIndex("size"));
		model.etag = cursor.getString(cursor.getColumnIndex("etag"));
		model.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
		model.digest = cursor.getString(cursor.getColumnIndex("digest"));
		model.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		model.clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
		model.state = cursor.getInt(cursor.getColumnIndex("state"));
		model.groupPath = cursor.getString(cursor.getColumnIndex("group_path"));
		model.groupID = cursor.getString(cursor.getColumnIndex("group_id"));

		return model;
	}

	/**
	 * Returns the row's taskID when its createTime and clearTime are further apart than the
	 * configured number of days, otherwise null.
	 */
	private static String cursorToOvertimeTask(Cursor cursor) {
		String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		String clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
		if (isOverTimeDays(createTime, clearTime)) {
			return cursor.getString(cursor.getColumnIndex("taskID"));
		}
		return null;
	}

	/**
	 * Both times must parse as yyyyMMddHHmmss. A parse failure, a null string or a missing
	 * "hiCloud_Upload_ExpireTime" value throws, which is caught and logged, so the row counts as
	 * not expired.
	 */
	private static boolean isOverTimeDays(String createTime, String clearTime) {
		// One day in milliseconds is 86,400,000, which fits in an int before the value is widened
		// to long.
		long separatetime = 1000 * 3600 * 24 ;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = format.parse(createTime);
			date2 = format.parse(clearTime);

			// Example: with an expire setting of 7, the limit is 604,800,000 ms. A clearTime
			// exactly 7 days after createTime is not expired, because the check is strictly
			// greater; 7 days and 1 second is expired. A clearTime earlier than createTime gives a
			// negative gap and never expires.
			if (date2.getTime() - date1.getTime() > separatetime * (int) McsConfig
					.getObject("hiCloud_Upload_ExpireTime")) {// 如果时间大于数天，返回超过数天
				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "isOverTime7Days Exception ", e);
		}

		return false;
	}
}
