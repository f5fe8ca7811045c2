/*
 * Stores, queries, counts and deletes records of finished transfer tasks in the
 * db_transfer_finished table, scoped to an account by the finish_user column. Rows are written
 * from a TransferTaskInfo together with the current time. The list readers rebuild
 * TransferTaskInfo objects from a TransNode and a FileNode, map the stored numeric finish_type
 * back to a TransNode.Type, and return rows newest first. Single statements go through DBUtils,
 * which opens its shared DBOpenHelper on demand. The two batch deleteTasks methods call
 * DBUtils.getSQLiteDatabase directly, so they need an earlier DBUtils call to have created that
 * helper.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.TransferTaskInfo;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DBTransFinishedUtil {
private static final String TAG = "DBTransFinishedUtil";

	/**
	 * 记录完成的任务
	 * 
	 * @param context
	 * @param taskInfo
	 * @return
	 */
	public static boolean insert(Context context, TransferTaskInfo taskInfo, String accountName) {
		// A null taskInfo writes nothing and returns false. Otherwise each column is filled from
		// the task, its base and its node, and finish_time gets the current millis, which the list
		// and lookup queries later sort on in descending order.
		if (taskInfo != null) {
			ContentValues cv = new ContentValues();
			cv.put("finish_task_id", taskInfo.getTaskId());
			cv.put("finish_contentId", taskInfo.getContentId());
			cv.put("finish_name", taskInfo.getFileName());
			cv.put("finish_type", taskInfo.getTaskType());
			cv.put("finish_user", accountName);
			cv.put("finish_thumb_url", taskInfo.getThumbnailUrl());
			cv.put("finish_down_url", taskInfo.getBase().getDownUrl());
			cv.put("finish_thumb_path", taskInfo.getBase().getThumbnailPath());
			cv.put("finish_loc_path", taskInfo.getLocalPath());
			cv.put("finish_size", taskInfo.getFileSize());
			cv.put("transfer_finish_file_group_batchid", taskInfo.getNode().batchID);
			cv.put("transfer_finish_file_group_id", taskInfo.getNode().file.groupID);
			cv.put("transfer_finish_file_group_path", taskInfo.getNode().file.path);
			cv.put("finish_time", System.currentTimeMillis());
			cv.put("finish_file_type", taskInfo.getFileType());
			cv.put("finish_parentid", taskInfo.getParentCatalogId());

			// The row id is ignored, so true is returned even when the insert fails, and message
			// TRANSFER_TASK_ONE_FINISHED_REFRESH is sent either way.
			DBUtils.insert(context, "db_transfer_finished", cv);
			MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ONE_FINISHED_REFRESH, taskInfo);
			return true;
		}
		return false;
	}

	/**
	 * 删除相同名称的记录
	 * 
	 * @param context
	 * @param name
	 * @param accountName
	 */
	public static void deleteTaskByName(Context context, String name, String accountName, String type) {
		// Nothing is deleted when name or accountName is empty. type is not checked and is bound
		// as given, so every row matching that name, user and type is removed.
		if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(accountName)) {
			DBUtils.delete(context, "db_transfer_finished", "finish_name"
					+ " =?  and " + "finish_user" + " = ?  and "
					+ "finish_type" + " = ? ", new String[]{name, accountName,
					type});
		}
	}

	/**
	 * 删除数据库中已完成任务记录
	 *
	 * @param user
	 * @param contentIds
     */
	public static void deleteTasks(String user, String[] contentIds) {
		// Empty or null input returns before any database handle is taken.
		if(contentIds == null || contentIds.length == 0 || StringUtils.isEmpty(user)) {
			return;
		}
		SQLiteDatabase db = DBUtils.getSQLiteDatabase();
		// Each delete runs inside one transaction. If any of them throws, the exception is caught
		// and setTransactionSuccessful is skipped, so endTransaction rolls back every delete of
		// the batch.
		db.beginTransaction();
		try {
			for (String contentId : contentIds) {
				db.delete("db_transfer_finished",
						"finish_contentId" + " =?  and "
						+ "finish_user" + " = ? ",
						new String[] { contentId, user });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 删除数据库中已完成任务记录
	 * @param context
	 * @param accountName
	 * @param infos
	 */
	public static void deleteTasks(Context context, String accountName, List<TransferTaskInfo> infos) {
		// Rows are matched by file name, account and the task type turned into a string (type 1
		// binds "1"). As in the other deleteTasks, one failing delete rolls back the whole batch.
		if(infos == null || infos.isEmpty() || StringUtils.isEmpty(accountName)) {
			return;
		}
		SQLiteDatabase db = DBUtils.getSQLiteDatabase();
		db.beginTransaction();
		try {
			for (TransferTaskInfo info : infos) {
				db.delete("db_transfer_finished",
						"finish_name" + " =?  and "
								+ "finish_user" + " = ?  and "
								+ "finish_type" + " = ? ",
						new String[] { info.getFileName(), accountName, info.getTaskType() + "" });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 列表
	 *
	 * @param context
	 * @param accountName
	 *            帐号名称
	 * @param type
	 *            类型：上传，下载，群上传，群下载，保险箱上传，保险箱下载，分享内容下载
	 * @return
	 */
	public static ArrayList<TransferTaskInfo> getFinishList(Context context, String accountName, String... type) {

		// The caller always gets a list, never null: it stays empty when nothing matches, and if a
		// row throws midway it holds only the rows read so far, because exceptions are caught and
		// printed.
		ArrayList<TransferTaskInfo> finishList = new ArrayList<TransferTaskInfo>();

		Cursor cursor = null;
		try {
			StringBuffer buf = new StringBuffer();
			// One finish_type placeholder is ORed per requested type, with parentheses only when
			// there are two or more. For type {"1","4"} the SQL reads: select * from
			// db_transfer_finished where finish_user = ? and ( finish_type = ? or finish_type = ?
			// ) order by finish_time desc.
			buf.append("select * ").append(" from ").append("db_transfer_finished").append(" where ").append("finish_user").append(" = ?");
			buf.append(" and ");
			if (type.length > 1) {
				buf.append(" ( ");
			}
			buf.append("finish_type").append(" = ?");
			for (int i = 1; i < type.length; i++) {
				// the last alternative closes the parenthesis
				if (i + 1 == type.length) {
					buf.append(" or ").append("finish_type").append(" = ? )");
				} else {
					buf.append(" or ").append("finish_type").append(" = ?");
				}
			}
			buf.append(" order by ").append("finish_time").append(" desc");

			StringBuilder str = new StringBuilder();
			// Bind arguments put accountName first and then the types in order, matching the
			// placeholder order. For {"1","4"} they are {accountName, "1", "4"}.
			String[] ty = new String[type.length +1];
			ty[0] = accountName;
			for (int i = 0; i < type.length; i++) {
				str.append("," + type[i]);
				ty[i + 1] = type[i];
			}

			cursor = DBUtils.query(context, buf.toString(), ty);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					TransNode taskNode = new TransNode();
					FileNode node = new FileNode();
					// The stored integer is mapped back to a TransNode.Type. Any value without its
					// own branch, such as 4, becomes downloadURL.
					int ty1 = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));
					if (ty1 == 2) {
						taskNode.type = TransNode.Type.upload;
					} else if (ty1 == 8) {
						taskNode.type = TransNode.Type.groupShareUpload;
					} else if (ty1 == 1) {
						taskNode.type = TransNode.Type.download;
					} else if (ty1 == 7) {
						taskNode.type = TransNode.Type.groupShareDownload;
					} else if (ty1 == 5) {
						taskNode.type = TransNode.Type.safeBoxDownload;
					} else if (ty1 == 6) {
						taskNode.type = TransNode.Type.safeBoxUpload;
					} else {
						taskNode.type = TransNode.Type.downloadURL;
					}

					taskNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
					node.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
					node.name = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
					taskNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
					node.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
					node.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));
					node.parentID = cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid"));
					node.groupID = cursor.getString(cursor.getColumnIndexOrThrow("transfer_finish_file_group_id"));
					node.path = cursor.getString(cursor.getColumnIndexOrThrow("transfer_finish_file_group_path"));
					taskNode.file = node;
					taskNode.batchID = cursor.getString(cursor.getColumnIndexOrThrow("transfer_finish_file_group_batchid"));
					// The TransferTaskInfo is built from the filled TransNode first. Its base then
					// receives the values the node does not carry, with finish_time becoming the
					// last modify time.
					TransferTaskInfo taskInfo = new TransferTaskInfo(taskNode);
					taskInfo.getBase().setDownUrl(cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
					taskInfo.getBase().setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
					taskInfo.getBase().setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time"))); // 设置完成时间
					taskInfo.getBase().setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
					taskInfo.getBase().setParentCatalogId(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
					taskInfo.setFinished(true);
					// Only type 4 rows get their file size set here from finish_size; no other
					// type calls setFileSize in this loop.
					if (ty1 == 4) {
						taskInfo.setFileSize(node.size);
					}
					finishList.add(taskInfo);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released even when getColumnIndexOrThrow
			// throws for a missing column.
			closeCursor(cursor);
		}

		return finishList;
	}

	/**
	 * Reads only rows of finish_type 1 or 4 for the account, newest first, with the same row
	 * mapping as getFinishList. The node's group id, path and parent id and the batch id are left
	 * unset.
	 */
	@Deprecated
	public static ArrayList<TransferTaskInfo> getDownloadFinishList(Context context, String accountName, int taskType1,
			int taskType2) {

		ArrayList<TransferTaskInfo> finishList = new ArrayList<TransferTaskInfo>();

		Cursor cursor = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("select * ").append(" from ").append("db_transfer_finished").append(" where ").append("finish_user").append(" = ?");
			buf.append(" and (").append("finish_type").append(" = ?").append(" or ").append("finish_type").append(" = ?)");
			buf.append(" order by ").append("finish_time").append(" desc");

			cursor = DBUtils.query(
					context,
					buf.toString(),
					new String[]{accountName, String.valueOf(1), String.valueOf(4)});

			if (cursor != null && cursor.moveToFirst()) {

				do {
					TransNode taskNode = new TransNode();
					FileNode node = new FileNode();
					int ty = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));
					// Only 1 and 4 are queried, so 4 falls to downloadURL, and it is also the one
					// type that gets setFileSize below.
					if (ty == 1) {
						taskNode.type = TransNode.Type.download;
					} else {
						taskNode.type = TransNode.Type.downloadURL;
					}

					taskNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
					node.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
					node.name = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
					taskNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
					node.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
					node.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));
					taskNode.file = node;
					TransferTaskInfo taskInfo = new TransferTaskInfo(taskNode);
					taskInfo.getBase().setDownUrl(
							cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
					taskInfo.getBase().setThumbnailPath(
							cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
					taskInfo.getBase().setLastModifyTime(
							cursor.getLong(cursor.getColumnIndexOrThrow("finish_time"))); // 设置完成时间
					taskInfo.getBase().setFileType(
							cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
					taskInfo.getBase().setParentCatalogId(
							cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
					taskInfo.setFinished(true);
					if (ty == 4) {
						taskInfo.setFileSize(node.size);
					}
					finishList.add(taskInfo);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return finishList;
	}

	/**
	 * 判断指定的任务是否存在
	 * @param context
	 * @param accountName
	 * @param contentName
	 * @param type
	 * @return
	 */
	public static boolean isTaskExist(Context context, String accountName, String contentName, String type) {
		// Returns true as soon as the query yields at least one row for that user, name and type,
		// without reading any column. A query that throws is reported as false.
		boolean isExist = false;
		Cursor cursor = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("select * ").append(" from ").append("db_transfer_finished").append(" where ").append("finish_user").append(" = ?");
			buf.append(" and ").append("finish_name").append(" = ?");
			buf.append(" and ").append("finish_type").append(" = ?");

			cursor = DBUtils.query(context, buf.toString(), new String[]{accountName, contentName, type});

			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return isExist;
	}

	/**
	 * 通过正文id查询下载任务的信息
	 * @param context
	 * @param accountName
	 * @param contentId
	 * @param type
     * @return
     */
	public static CloudFileInfoModel getTaskInfoById(Context context, String accountName, String contentId, int type) {
		// An empty account or contentId returns null before querying. Otherwise only the first
		// matching row is read, and null is still returned when none matches or the query throws.
		if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(contentId)) {
			return null;
		}
		Cursor cursor = null;
		CloudFileInfoModel result = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("select * ").append(" from ").append("db_transfer_finished").append(" where ").append("finish_user").append(" = ?");
			buf.append(" and ").append("finish_contentId").append(" = ?");
			buf.append(" and ").append("finish_type").append(" = ?");

			cursor = DBUtils.query(context, buf.toString(), new String[]{accountName, contentId, String.valueOf(type)});

			if (cursor != null && cursor.moveToFirst()) {
				result = new CloudFileInfoModel();
				result.setFileID(cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId")));
				result.setName(cursor.getString(cursor.getColumnIndexOrThrow("finish_name")));
				result.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
				result.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("finish_size")));
				result.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url")));
				result.setParentCatalogID(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
				// finish_loc_path feeds both the local path and the upload path of the model.
				result.setUploadPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return result;
	}

	/**
	 * 获取已完成数量统计
	 * 
	 * @param context
	 * @param accountName
	 * @param finishType
	 * @return
	 */
	public static synchronized int getFinishCount(Context context, String accountName, String finishType) {
		// Both count methods are static synchronized, so they share the class lock and never run
		// at the same time. count(1) always returns one row, so the result is 0 only when nothing
		// matches or the query fails.
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select count(1) as counts from ");
			sb.append("db_transfer_finished");
			sb.append(" where ").append("finish_user").append(" = ? and ");
			sb.append("finish_type").append(" = ? ");

			String sql = sb.toString();
			String[] selectionArgs = new String[] { accountName, finishType };

			int count = 0;
			Cursor cursor = null;

			try {

				cursor = DBUtils.query(context, sql, selectionArgs);
				if (cursor != null) {

					if (cursor.moveToFirst())
						count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
				}
			} catch (Exception e) {
				// Query errors are logged and leave count at 0; the outer catch covers only the
				// SQL building.
				LogUtil.e(TAG,"getFinishCount Exception.",e);
			} finally {
				closeCursor(cursor);
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Counts rows of finish_type 1 or 4 for the account, the same set getDownloadFinishList
	 * returns. Failures yield 0.
	 */
	public static synchronized int getDownloadFinishCount(Context context, String accountName) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select count(1) as counts from ");
			sb.append("db_transfer_finished");
			sb.append(" where ").append("finish_user").append(" = ? and (");
			sb.append("finish_type").append(" = ? or ");
			sb.append("finish_type").append(" = ?)");

			String sql = sb.toString();
			String[] selectionArgs = new String[] { accountName, String.valueOf(1),
					String.valueOf(4) };

			int count = 0;
			Cursor cursor = null;

			try {
				cursor = DBUtils.query(context, sql, selectionArgs);
				if (cursor != null) {

					if (cursor.moveToFirst()) {
						count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG,"getFinishCount Exception.",e);
			} finally {
				closeCursor(cursor);
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Skips null and already closed cursors, so every finally block can call it whether or not the
	 * query ran.
	 */
	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
