/*
 * Keeps a small SQLite table "HdownloadTaskDB" of download tasks, each a file name paired with its
 * outlink URL, through one shared HDTaskHelper. inserTask deletes any row that has the same
 * outlink before inserting, so tasks added this way keep one row per link. queryTasks reads every
 * row back as a Base with only the name and URL set.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.db.HDTaskHelper;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HDTaskDao {
    private static HDTaskDao hdTaskDao;
    /**
     * The helper is static and built once, with whichever context reaches the constructor first.
     */
    private static HDTaskHelper hdTaskHelper;

    public static HDTaskDao getInstance(Context context) {
        // Only the first call creates the instance. Later calls return it no matter which context
        // they pass.
        if (hdTaskDao == null) {
            hdTaskDao = new HDTaskDao(context);
        }
        return hdTaskDao;
    }

    private HDTaskDao(Context context) {
        if (hdTaskHelper == null) {
            hdTaskHelper = new HDTaskHelper(context);
        }
    }

    /**
     * 插入一条下载记录，若已经存在，则先删除原有记录
     * 返回true，表示插入成功，
     * 返回false，表示不满足插入条件
     *
     * @param task 下载任务
     */
    public boolean inserTask(Base task) {
        boolean result = false;

        // A null task, an empty URL or an empty name returns false without touching the table.
        // Once these checks pass, the method returns true.
        if (task != null && !StringUtils.isEmpty(task.getDownUrl()) && !StringUtils.isEmpty(task.getName())) {
            result = true;
            // The existence check and the delete run as separate statements before the insert.
            if (isTaskExist(task.getDownUrl())) {
                // 说明任务已经存在
                deleteTask(task);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("filename", task.getName());
            contentValues.put("outlink", task.getDownUrl());

            SQLiteDatabase db = hdTaskHelper.getWritableDatabase();
            db.insert("HdownloadTaskDB", null, contentValues);

        }
        return result;
    }

    public void deleteTask(Base task) {
        // An empty URL returns at once. Otherwise every row whose outlink equals the task's URL is
        // removed.
        if (StringUtils.isEmpty(task.getDownUrl())) {
            return;
        }

        String where = "outlink = ? ";
        String[] whereVale = new String[]{task.getDownUrl()};
        SQLiteDatabase db = hdTaskHelper.getWritableDatabase();
        db.delete("HdownloadTaskDB", where, whereVale);

    }

    public List<Base> queryTasks() {
        List<Base> tasks = new ArrayList<Base>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = hdTaskHelper.getReadableDatabase();
            // All columns of all rows are read in table order, with no filter.
            cursor = db.query("HdownloadTaskDB", null, null, null,
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Base task = new Base();
                    task.setName(cursor.getString(cursor.getColumnIndex("filename")));
                    task.setDownUrl(cursor.getString(cursor.getColumnIndex("outlink")));
                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A query error is printed and the rows collected so far are returned, so callers get
            // an empty list rather than an exception.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * 判断指定链接的任务是否已经存在
     */
    private boolean isTaskExist(String outlink) {
        // Any matching row makes this true. A query error counts as not found, and inserTask then
        // inserts without deleting first.
        boolean result = false;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = hdTaskHelper.getReadableDatabase();
            cursor = db.query("HdownloadTaskDB", null, "outlink = ?", new String[]{outlink},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
