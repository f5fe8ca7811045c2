/*
 * Stores and reads transfer task rows in the "HiCloudSdkTransList" table through UserDBUtils,
 * turning a HiCloudSdkTransListModel into ContentValues and a Cursor row back into a model with
 * the two private converters near the end. Writers insert, update, delete, and change the state or
 * progress of rows. Every writer except deleteFileTasks is synchronized on the class, so the
 * read-then-write steps in insertOrUpdate and bulkInsertOrUpdate cannot interleave with the other
 * synchronized writers. The query methods are not synchronized. They select rows by transID, batch
 * or type, and most of them turn each row into a TransNode through TransBeanUtil. The two insert
 * paths write nothing unless McsConfig holds a "user_account" value.
 */
package com.huawei.mcs.cloud.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkTransListModel;
import com.huawei.mcs.cloud.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiCloudSdkTransListDb {
    /**
     * Tag passed to every Logger.e call in this class.
     */
    public static final String TAG = "HiCloudSdkTransListDb";

    /**
     * Chooses between insert and update by first looking up a row with the same transID. Returns
     * -1 for a null item. Returns 0 when no user account is set, or when an exception is caught
     * before a result is assigned. Otherwise it returns whatever UserDBUtils.insert or update
     * gives back. queryByTransID returns null for an empty transID, so such an item always takes
     * the insert branch.
     */
    public static synchronized long insertOrUpdate(Context context, HiCloudSdkTransListModel item) {
        long insertId = 0;
        if (item == null) {
            return -1;
        }

        // This lookup runs before the account check, so the table is queried even when nothing
        // will be written.
        HiCloudSdkTransListModel ret = queryByTransID(context, item.transID);
        ContentValues cv = null;
        try {
            // With no "user_account" in McsConfig, nothing is written and 0 is returned.
            if (McsConfig.get("user_account") == null) {
                return insertId;
            }

            cv = convertModel2CV(item);
            // A null result means no row carries this transID, so the first save of a task inserts
            // it. A second call with the same transID takes the update branch, which matches on
            // "transID=?".
            if (ret == null) {
                insertId = UserDBUtils.insert(context, "HiCloudSdkTransList", cv);
                return insertId;
            } else {
                insertId = UserDBUtils.update(context, "HiCloudSdkTransList", cv, "transID=?", new String[]{item.transID});
            }
        } catch (Exception ex) {
            Logger.e(TAG, "insertOrUpdate, Exception.", ex);
        }
        return insertId;
    }

    /**
     * Splits items into models whose transID already exists in the table and the rest. The rest
     * are inserted as one batch, then the existing ones are updated as another. Returns -1 for a
     * null or empty list and 0 when no account is set. Otherwise it returns the result of the last
     * batch that ran: the update batch if any model matched, else the insert batch.
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<HiCloudSdkTransListModel> items) {
        long iRet = 0;
        if (items == null || items.isEmpty()) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return iRet;
            }
            // Every transID in the table is loaded once, so the matching below is a nested loop
            // whose cost is the number of items times the number of rows.
            ArrayList<String> allTaskIds = queryAllTaskIds(context);
            ArrayList<HiCloudSdkTransListModel> updateItems = new ArrayList<HiCloudSdkTransListModel>();
            Iterator<HiCloudSdkTransListModel> insertItems = items.iterator();
            if (insertItems == null){
                return -1;
            }
            // 已存在的任务移入更新列表，剩余的任务插入
            if (allTaskIds != null){
                while (insertItems.hasNext()){
                    HiCloudSdkTransListModel tmp = insertItems.next();
                    // For example, if the table holds "a" and "b" and the items are "a" and "c",
                    // then "a" moves to updateItems and is removed from items, while "c" stays in
                    // items and is inserted.
                    Iterator<String> taskIds = allTaskIds.iterator();
                    while (taskIds.hasNext()){
                        String id = taskIds.next();
                        // Stored ids can be null, because queryAllTaskIds adds column values as
                        // they are, hence the null check before equals.
                        if (id != null && id.equals(tmp.transID)){
                            updateItems.add(tmp);
                            // This removes the model from the caller's own list. After the method
                            // returns, items holds only the models that were inserted.
                            insertItems.remove();
                            break;
                        }
                    }
                }
            }
            // A null result here, which comes from an empty updateItems, is what makes the check
            // below skip the update batch.
            ArrayList<ContentValues> updateCVs = convertModel2CVs(updateItems);
            // items is empty at this point when every model matched an existing row, so no insert
            // batch runs.
            if (!items.isEmpty()) {
                iRet = UserDBUtils.insertBatch(context, "HiCloudSdkTransList",
                        convertModel2CVs(items));
            }
            if (updateCVs != null) {
                // When both batches run, this result replaces the insert result in iRet.
                iRet = UserDBUtils.updateBatch(context, "HiCloudSdkTransList", updateCVs);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "insertOrUpdate, Exception.", ex);
        }
        return iRet;
    }

    /**
     * Returns null rather than an empty list for null or empty input. bulkInsertOrUpdate relies on
     * that null to decide whether to update.
     */
    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<HiCloudSdkTransListModel> datas){
        if (datas == null || datas.isEmpty()){
            return null;
        }
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        Iterator<HiCloudSdkTransListModel> its = datas.iterator();
        while (its.hasNext()){
            HiCloudSdkTransListModel tmp = its.next();
            ContentValues cv = convertModel2CV(tmp);
            cvs.add(cv);
        }
        return cvs;
    }

    /**
     * Reads only the transID column of every row. Returns null, not an empty list, when the table
     * is empty or the query throws. In that case bulkInsertOrUpdate skips matching and inserts
     * every item.
     */
    private static ArrayList<String> queryAllTaskIds(Context context){
        Cursor cursor = null;
        ArrayList<String> result = null;
        try{
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", new String[]{"transID"}, null, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                result = new ArrayList<String>();
                int index = cursor.getColumnIndex("transID");
                do {
                    String id = cursor.getString(index);
                    result.add(id);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sets the state column on rows with this transID. Always returns 0, whatever the update
     * reports. Nothing is caught here, so an exception from UserDBUtils reaches the caller.
     */
    public static synchronized int updateTransTaskState(Context context, String transID, int state) {
        int iRet = 0;
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        UserDBUtils.update(context, "HiCloudSdkTransList", cv, "transID=?", new String[]{transID});
        return iRet;
    }

    /**
     * All work is delegated to UserDBUtils.updateUseSql, and the return value is always 0.
     */
    public static synchronized int updateTransTaskStateUseSql(Context context, ArrayList<TransNode> transNodes) {
        UserDBUtils.updateUseSql(context, transNodes);
        return 0;
    }

    /**
     * Delegates to UserDBUtils.updateTask4gAllowUseSql with the flag as given, and always returns
     * 0.
     */
    public static synchronized int updateTaskAllow4GStateUseSql(Context context, List<TransNode> transNodes, boolean bAllow4G) {
        UserDBUtils.updateTask4gAllowUseSql(context, transNodes, bAllow4G);
        return 0;
    }

    /**
     * Only progressInfomation[0] is used, and it is stored as transSize. A null or empty array
     * throws before any update. The return value is always 0.
     */
    public static synchronized int updateTransTaskProgress(Context context, String transID,
                                                           long[] progressInfomation) {
        int iRet = 0;
        ContentValues cv = new ContentValues();
        cv.put("transSize", progressInfomation[0]);
        UserDBUtils.update(context, "HiCloudSdkTransList", cv, "transID=?", new String[]{transID});
        return iRet;

    }

    /*
     * 根据任务ID查询相关记录
     */
    public static HiCloudSdkTransListModel queryByTransID(Context context, String transID) {
        // A null or empty transID returns null without touching the database.
        if (StringUtil.isNullOrEmpty(transID)) {
            return null;
        }

        HiCloudSdkTransListModel item = null;
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "transID =?", new String[]{transID}, null, null, null);

            // When several rows share the transID, only the first one is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = convertCursor2Model(cursor);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryByTransID, query Exception.", ex);
        } finally {
            // The cursor is closed in finally, so it is released on the exception path as well.
            if (cursor != null)
                cursor.close();
        }

        return item;
    }

    /*
     * 查询批次中的任务数
     */
    public static int queryBatchTaskNum(Context context, String batchTransID) {
        // Counts the rows whose batchID equals batchTransID. Gives 0 for an empty id, for no
        // matching rows, or when the query throws.
        int num = 0;
        if (StringUtil.isNullOrEmpty(batchTransID)) {
            return num;
        }

        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "batchID =?", new String[]{batchTransID}, null, null, null);

            if (cursor != null) {
                num = cursor.getCount();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryBatchTaskNum, query Exception.", ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return num;
    }

    /*
     * 查询文件的调度任务
     */
    public static TransNode[] queryFileTask(Context context) {
        // Selects rows whose type is 1, 0, 10 or 11 and converts each to a TransNode. The array is
        // empty, never null, when nothing matches or the query throws. If an exception occurs
        // partway through the loop, the nodes already converted are still returned.
        List<TransNode> vec = new ArrayList<TransNode>();
        Cursor cursor = null;

        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=? OR type=? OR type=? ", new String[]{String.valueOf(1),
                            String.valueOf(0), String.valueOf(10), String.valueOf(11)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // The getCount check above guarantees moveToFirst lands on a row, and isAfterLast
                // ends the loop after the last row.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel item = convertCursor2Model(cursor);
                    vec.add(TransBeanUtil.convertModel2TransNode(item));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryFileTask, query Exception.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Passing an array of exactly vec.size() makes toArray fill and return that same array.
        TransNode[] tasks = new TransNode[vec.size()];
        return vec.toArray(tasks);
    }

    /**
     * 查询备份、平滑搬迁的调度任务
     */
    public static TransNode[] queryBakTask(Context context) {
        // Same row-to-TransNode loop as queryFileTask, but for rows whose type is 4 or 5. Gives an
        // empty array on no match or on error.
        List<TransNode> vec = new ArrayList<TransNode>();
        Cursor cursor = null;

        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=?", new String[]{String.valueOf(4), String.valueOf(5)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel item = convertCursor2Model(cursor);
                    vec.add(TransBeanUtil.convertModel2TransNode(item));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryBakTask, query Exception.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TransNode[] bakTasks = new TransNode[vec.size()];
        return vec.toArray(bakTasks);
    }

    /*
     * 查询链接分享的调度任务
     */
    public static TransNode[] queryUrlTask(Context context) {
        // Same loop for rows whose type is 2. Errors are logged under the queryFileTask label.
        List<TransNode> vec = new ArrayList<TransNode>();
        Cursor cursor = null;

        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type=?", new String[]{String.valueOf(2)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel item = convertCursor2Model(cursor);
                    vec.add(TransBeanUtil.convertModel2TransNode(item));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryFileTask, query Exception.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TransNode[] urlTasks = new TransNode[vec.size()];
        return vec.toArray(urlTasks);
    }

    /*
     * 查询保险箱的调度任务
     */
    public static TransNode[] querySafeBoxTask(Context context) {
        // Same loop for rows whose type is 6 or 8. Gives an empty array when nothing matches or
        // the query throws.
        List<TransNode> vec = new ArrayList<TransNode>();
        Cursor cursor = null;

        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=?", new String[]{String.valueOf(6),
                            String.valueOf(8)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel item = convertCursor2Model(cursor);
                    vec.add(TransBeanUtil.convertModel2TransNode(item));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "queryFileTask, query Exception.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        TransNode[] safeboxTasks = new TransNode[vec.size()];
        return vec.toArray(safeboxTasks);
    }

    /**
     * Returns -1 only for a null transID. In every other case it returns 1, even if the delete
     * threw or matched no row. An empty string is not rejected and simply runs the delete.
     */
    public static synchronized int deleteByTransID(Context context, String transID) {
        int iRet = -1;

        if (transID == null)
            return iRet;

        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "transID =?",
                    new String[]{transID});
        } catch (Exception ex) {
            Logger.e(TAG, "delete Exception.", ex);
        }

        iRet = 1;

        return iRet;
    }

    /**
     * transIDs is pasted into the where clause unchanged, with no selection arguments. The caller
     * must therefore pass an already formatted, comma-separated value list, for example 'a','b',
     * which yields "transID in('a','b')". Returns -1 for an empty string and 1 otherwise.
     */
    public static synchronized int deleteByTransIDs(Context context, String transIDs) {
        int iRet = -1;

        if (TextUtils.isEmpty(transIDs)) {
            return iRet;
        }

        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "transID in(" + transIDs + ")", null);
        } catch (Exception ex) {
            Logger.e(TAG, "delete Exception.", ex);
        }

        iRet = 1;

        return iRet;
    }

    /**
     * Returns -1 when CommonUtil.isStrArrayNullOrEmpty reports the array as null or empty.
     * Otherwise it returns what UserDBUtils.batchDeleteByIds returns, or 0 if that call throws.
     */
    public static synchronized int deleteTransTaskByIDs(Context context, String[] transIDs) {
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return -1;
        }

        int iRet = 0;
        try {
            iRet = UserDBUtils.batchDeleteByIds(context, "HiCloudSdkTransList",
                    "transID =?", transIDs);
        } catch (Exception ex) {
            Logger.e(TAG, "delete Exception.", ex);
        }

        return iRet;
    }

    /**
     * A null where clause deletes every row in the table. The method always returns 1.
     */
    public static synchronized int deleteAllTask(Context context) {
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", null, null);
        } catch (Exception ex) {
            Logger.e(TAG, "delete Exception.", ex);
        }

        return 1;
    }

    /**
     * Sets state to 1 on rows whose state is 2, 5 or 0 and whose type is 0, 1, 10 or 11. Arguments
     * bind in order: the first three go to the state placeholders and the next four to the type
     * placeholders. Always returns 1.
     */
    public static synchronized int stopAllFileTask(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("state", 1);
        UserDBUtils.update(
                context,
                "HiCloudSdkTransList",
                cv,
                "(state=? OR state=? OR state=?) AND (type=? OR type=? OR type=? OR type=?)",
                new String[]{String.valueOf(2), String.valueOf(5),
                        String.valueOf(0), String.valueOf(1),
                        String.valueOf(0), String.valueOf(11),
                        String.valueOf(10)});
        return 1;
    }

    /**
     * Sets state to 1 on rows whose state is 2, 5 or 0 and whose type is 6 or 8. Always returns 1.
     */
    public static synchronized int stopAllSafeBoxTask(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("state", 1);
        UserDBUtils.update(context, "HiCloudSdkTransList", cv,
                "(state=? OR state=? OR state=?) AND (type=? OR type=? )", new String[]{
                        String.valueOf(2), String.valueOf(5),
                        String.valueOf(0), String.valueOf(6),
                        String.valueOf(8)});
        return 1;
    }

    /**
     * TransNode.Type.download selects types 1 and 11. Any other value, including null, selects
     * types 0 and 10. Matching rows in state 2, 5 or 0 get state 1.
     */
    public static synchronized int stopAllFileTask(Context context, TransNode.Type type) {
        ContentValues cv = new ContentValues();
        cv.put("state", 1);

        String taskType1;
        String taskType2;
        if (type == TransNode.Type.download) {
            taskType1 = String.valueOf(1);
            taskType2 = String.valueOf(11);
        } else {
            taskType1 = String.valueOf(0);
            taskType2 = String.valueOf(10);
        }

        UserDBUtils.update(context, "HiCloudSdkTransList", cv,
                "(state=? OR state=? OR state=?) AND (type=? OR type=?)", new String[]{
                        String.valueOf(2), String.valueOf(5),
                        String.valueOf(0), taskType1, taskType2});

        return 1;
    }

    /**
     * TransNode.Type.safeBoxDownload chooses type 8, and any other value chooses type 6. The
     * chosen type goes into the type part of the selection, next to the same three state values
     * used by the other stop methods.
     */
    public static synchronized int stopAllSafeBoxTask(Context context, TransNode.Type type) {
        ContentValues cv = new ContentValues();
        cv.put("state", 1);

        String taskType;
        if (type == TransNode.Type.safeBoxDownload) {
            taskType = String.valueOf(8);
        } else {
            taskType = String.valueOf(6);
        }

        UserDBUtils.update(context, "HiCloudSdkTransList", cv,
                "(state=? OR state=? OR state=?) AND (type=? OR type=?)", new String[]{
                        String.valueOf(2), String.valueOf(5),
                        String.valueOf(0), taskType});

        return 1;
    }

    /**
     * Sets state to 0 on rows whose state is 4 or 1 and whose type is 1, 0, 11 or 10. Unlike the
     * stop methods, it returns the count that UserDBUtils.update reports.
     */
    public static synchronized int startAllFileTask(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("state", 0);
        int iRet = UserDBUtils.update(
                context,
                "HiCloudSdkTransList",
                cv,
                "(state=? OR state=?) AND (type=? OR type=? OR type=? OR type=?)",
                new String[]{String.valueOf(4), String.valueOf(1),
                        String.valueOf(1), String.valueOf(0),
                        String.valueOf(11), String.valueOf(10)});
        return iRet;
    }

    /**
     * TransNode.Type.upload selects type 0, and any other value selects type 1. The stop variant
     * above covers two types per direction, but only one type is matched here.
     */
    public static synchronized int startAllFileTask(Context context, TransNode.Type type) {
        ContentValues cv = new ContentValues();
        cv.put("state", 0);

        String taskType;
        if (type == TransNode.Type.upload) {
            taskType = String.valueOf(0);
        } else {
            taskType = String.valueOf(1);
        }

        int iRet = UserDBUtils.update(context, "HiCloudSdkTransList", cv,
                "(state=? OR state=?) AND (type=?)", new String[]{String.valueOf(4),
                        String.valueOf(1), taskType});

        return iRet;
    }

    /**
     * TransNode.Type.safeBoxUpload selects type 6, and any other value selects type 8. Matching
     * rows in state 4 or 1 get state 0, and the update count is returned.
     */
    public static synchronized int startAllSafeBoxTask(Context context, TransNode.Type type) {
        ContentValues cv = new ContentValues();
        cv.put("state", 0);

        String taskType;
        if (type == TransNode.Type.safeBoxUpload) {
            taskType = String.valueOf(6);
        } else {
            taskType = String.valueOf(8);
        }

        int iRet = UserDBUtils.update(context, "HiCloudSdkTransList", cv,
                "(state=? OR state=?) AND (type=?)", new String[]{String.valueOf(4),
                        String.valueOf(1), taskType});

        return iRet;
    }

    /**
     * Keys are the table's column names and must stay in step with the names read in
     * convertCursor2Model. The column is "remoteUrl" while the model field is remoteURL. item must
     * not be null, because each field is read directly.
     */
    private static ContentValues convertModel2CV(HiCloudSdkTransListModel item) {
        ContentValues cv = new ContentValues();

        cv.put("transID", item.transID);
        cv.put("batchID", item.batchID);
        cv.put("type", item.type);
        cv.put("remotePath", item.remotePath);
        cv.put("remoteUrl", item.remoteURL);
        cv.put("localPath", item.localPath);
        cv.put("contentID", item.contentID);
        cv.put("parentCatalogID", item.parentCatalogID);
        cv.put("taskID", item.taskID);
        cv.put("contentName", item.contentName);
        cv.put("contentSuffix", item.contentSuffix);
        // size is written as its String form, while convertCursor2Model reads it back with
        // getLong.
        cv.put("size", String.valueOf(item.size));
        cv.put("etag", item.etag);
        cv.put("fileVersion", item.fileVersion);
        cv.put("digest", item.digest);
        cv.put("createTime", item.createTime);
        cv.put("clearTime", item.clearTime);
        cv.put("state", item.state);
        cv.put("URLExpireTime", item.urlExpireTime);
        cv.put("transSize", item.transSize);
        cv.put("pauseTime", item.pauseTime);
        cv.put("resumeTime", item.resumeTime);
        cv.put("finishTime", item.finishTime);
        cv.put("queneOrder", item.queneOrder);
        cv.put("mode", item.mode);
        cv.put("param", item.param);
        cv.put("localThumbPath", item.localThumbPath);
        cv.put("fullPathInID", item.fullPathInID);
        cv.put("shareParentID", item.shareParentID);
        cv.put("Reserver1", item.reserver1);
        cv.put("Reserver2", item.reserver2);
        cv.put("Reserver3", item.reserver3);
        cv.put("Reserver4", item.reserver4);

        return cv;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position the cursor first. The
     * query must include every column listed here. The callers pass a null projection for that
     * reason, whereas the transID-only cursor from queryAllTaskIds would not suit this method.
     */
    private static HiCloudSdkTransListModel convertCursor2Model(Cursor cursor) {
        HiCloudSdkTransListModel item = new HiCloudSdkTransListModel();

        item.transID = cursor.getString(cursor.getColumnIndex("transID"));
        item.batchID = cursor.getString(cursor.getColumnIndex("batchID"));
        item.type = cursor.getInt(cursor.getColumnIndex("type"));
        item.remotePath = cursor.getString(cursor.getColumnIndex("remotePath"));
        item.remoteURL = cursor.getString(cursor.getColumnIndex("remoteUrl"));
        item.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
        item.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
        item.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        item.taskID = cursor.getString(cursor.getColumnIndex("taskID"));
        item.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
        item.contentSuffix = cursor.getString(cursor.getColumnIndex("contentSuffix"));
        item.size = cursor.getLong(cursor.getColumnIndex("size"));
        item.etag = cursor.getString(cursor.getColumnIndex("etag"));
        item.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
        item.digest = cursor.getString(cursor.getColumnIndex("digest"));
        item.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        item.clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
        item.state = cursor.getInt(cursor.getColumnIndex("state"));
        item.urlExpireTime = cursor.getString(cursor.getColumnIndex("URLExpireTime"));
        item.transSize = cursor.getLong(cursor.getColumnIndex("transSize"));
        item.pauseTime = cursor.getString(cursor.getColumnIndex("pauseTime"));
        item.resumeTime = cursor.getString(cursor.getColumnIndex("resumeTime"));
        item.finishTime = cursor.getString(cursor.getColumnIndex("finishTime"));
        item.queneOrder = cursor.getInt(cursor.getColumnIndex("queneOrder"));
        item.mode = cursor.getInt(cursor.getColumnIndex("mode"));
        item.param = cursor.getString(cursor.getColumnIndex("param"));
        item.localThumbPath = cursor.getString(cursor.getColumnIndex("localThumbPath"));
        item.fullPathInID = cursor.getString(cursor.getColumnIndex("fullPathInID"));
        item.shareParentID = cursor.getString(cursor.getColumnIndex("shareParentID"));
        item.reserver1 = cursor.getString(cursor.getColumnIndex("Reserver1"));
        item.reserver2 = cursor.getString(cursor.getColumnIndex("Reserver2"));
        item.reserver3 = cursor.getString(cursor.getColumnIndex("Reserver3"));
        item.reserver4 = cursor.getString(cursor.getColumnIndex("Reserver4"));

        return item;
    }

    /**
     * 根据任务类型删除数据库中的调度任务
     */
    public static void deleteFileTasks(Context context, int taskType) {
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "type" + "=?",
                    new String[]{String.valueOf(taskType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
