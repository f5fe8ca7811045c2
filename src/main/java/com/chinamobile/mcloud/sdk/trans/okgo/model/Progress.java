/*
 * Carries one transfer's state between the transfer code, its listeners and SQLite. changeProgress
 * updates sizes as bytes move and throttles callbacks; buildContentValues writes every stored
 * column for an insert, the two update builders only what changes while running, and
 * parseCursorToBean reads a row back. Transient fields live only in memory: they are neither
 * serialized nor written by any builder, so a bean read back has speed 0, no request and no
 * exception.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.trans.okgo.request.base.Request;

import java.io.Serializable;

/**
 * The state of one transfer: what moves where, how far it got, and the SDK's own columns (cloud,
 * catalog, account, result code). One row of the download, upload and download-file tables; the
 * columns stand in the order of the managers' *_index constants (11 is the unused request column).
 */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values of status, stored as that int in the status column.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Least time between two progress callbacks while bytes flow. */
    private static final long REFRESH_TIME = 300;

    /** Column names, in table order. */
    public static final String[] COLUMNS = {"tag", "url", "folder", "filePath", "fileName", "fraction",
            "totalSize", "currentSize", "status", "priority", "date", "request", "contentId", "taskId",
            "cloudID", "cloudType", "catalogType", "path", "contentDesc", "targetName", "isNeedUpload",
            "photoType", "isAuto", "accountId", "cloudName", "groupId", "dynamic", "resultCodeGetURl",
            "shottime", "localSaveTime", "latitude", "longitude", "extend1", "extend2", "extend3",
            "extend4", "thumbUrl", "parentCatalogID", "catalogId", "uploadType", "downloadType"};

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /**
     * currentSize divided by totalSize, from 0 to 1; stays 0 while totalSize is 0 or less.
     */
    public float fraction;
    /**
     * -1 until a size is known; changeProgress overwrites it on every call.
     */
    public long totalSize;
    public long currentSize;
    /**
     * Bytes per second over the last refresh interval.
     */
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    public transient Request<?, ? extends Request> request;
    public transient Throwable exception;
    /** Set when the task was removed while its address was asked for. */
    public transient boolean flag;

    public String contentId;
    public String taskId;
    public String cloudID;
    public int cloudType;
    public int catalogType;
    public String path;
    public String contentDesc;
    public String targetName;
    public String isNeedUpload;
    public String photoType;
    public int isAuto;
    /**
     * Stored under the column name accountId, which differs in case from the field.
     */
    public String accountID;
    public String cloudName;
    public String groupId;
    public int dynamic;
    public String resultCodeGetURl;
    public String resultCode;
    public String shottime;
    public String localSaveTime;
    public String latitude;
    public String longitude;
    public String extend1;
    public String extend2;
    public String extend3;
    public String extend4;
    public String thumbUrl;
    public String parentCatalogID;
    public String catalogId;
    public int uploadType;
    public int downloadType;
    public transient int netWorkException;

    /**
     * Bytes added since the last callback; speed is worked out from it, then it goes back to 0.
     */
    private transient long tempSize;
    /**
     * Start of the current refresh interval; set in the constructor, so the first interval runs
     * from the bean's creation.
     */
    private transient long lastRefreshTime;

    public Progress() {
        lastRefreshTime = System.currentTimeMillis();
        totalSize = -1;
        priority = 0;
        // Creation time in ms; parseCursorToBean overwrites it with the stored value.
        date = System.currentTimeMillis();
    }

    public interface Action {
        void call(Progress progress);
    }

    /**
     * Adds writeSize bytes; the fraction and speed are worked out and the action told at most every
     * REFRESH_TIME ms, and always when the last byte arrives.
     */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        // totalSize is replaced on every call, so the caller passes the full size each time.
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long now = System.currentTimeMillis();
        // The equality check forces a last callback: reaching 10000 of 10000 bytes fires at once,
        // even 50 ms after the previous callback.
        if (now - progress.lastRefreshTime >= REFRESH_TIME || progress.currentSize == totalSize) {
            // Clamped to 1 ms so a refresh in the same millisecond as the last one does not divide
            // by zero.
            long diff = Math.max(now - progress.lastRefreshTime, 1);
            // 5000 of 10000 gives 0.5; a total of -1 or 0 leaves fraction at 0.
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            // 65536 bytes over 400 ms gives 65536 * 1000 / 400 = 163840 bytes per second.
            progress.speed = progress.tempSize * 1000 / diff;
            progress.tempSize = 0;
            progress.lastRefreshTime = now;
            // The action runs on the calling thread and only inside this refresh branch.
            if (action != null) action.call(progress);
        }
        return progress;
    }

    /** Every column, for an insert. */
    public static ContentValues buildContentValues(Progress p) {
        // Starts from the update set, so an insert also carries url, sizes, status, date, isAuto
        // and resultCodeGetURl, then adds the columns that stay fixed.
        ContentValues values = buildUpdateContentValues(p);
        values.put("tag", p.tag);
        values.put("folder", p.folder);
        values.put("priority", p.priority);
        values.put("contentId", p.contentId);
        values.put("taskId", p.taskId);
        values.put("cloudID", p.cloudID);
        values.put("cloudType", p.cloudType);
        values.put("catalogType", p.catalogType);
        values.put("path", p.path);
        values.put("contentDesc", p.contentDesc);
        values.put("targetName", p.targetName);
        values.put("isNeedUpload", p.isNeedUpload);
        values.put("photoType", p.photoType);
        values.put("accountId", p.accountID);
        values.put("cloudName", p.cloudName);
        values.put("groupId", p.groupId);
        values.put("dynamic", p.dynamic);
        values.put("shottime", p.shottime);
        values.put("localSaveTime", p.localSaveTime);
        values.put("latitude", p.latitude);
        values.put("longitude", p.longitude);
        values.put("extend1", p.extend1);
        values.put("extend2", p.extend2);
        values.put("extend3", p.extend3);
        values.put("extend4", p.extend4);
        values.put("thumbUrl", p.thumbUrl);
        values.put("parentCatalogID", p.parentCatalogID);
        values.put("catalogId", p.catalogId);
        values.put("uploadType", p.uploadType);
        values.put("downloadType", p.downloadType);
        return values;
    }

    /** The columns a running transfer changes. */
    public static ContentValues buildUpdateContentValues(Progress p) {
        // Only these keys are written on an update, so every other column keeps its inserted
        // value.
        ContentValues values = new ContentValues();
        values.put("url", p.url);
        values.put("filePath", p.filePath);
        values.put("fileName", p.fileName);
        values.put("fraction", p.fraction);
        values.put("totalSize", p.totalSize);
        values.put("currentSize", p.currentSize);
        values.put("status", p.status);
        values.put("priority", p.priority);
        values.put("date", p.date);
        values.put("isAuto", p.isAuto);
        values.put("resultCodeGetURl", p.resultCodeGetURl);
        return values;
    }

    /** An upload also changes what the server told it: task, content and whether bytes are needed. */
    public static ContentValues buildUpdateContentValuesForUpload(Progress p) {
        ContentValues values = buildUpdateContentValues(p);
        values.put("contentId", p.contentId);
        values.put("taskId", p.taskId);
        values.put("isNeedUpload", p.isNeedUpload);
        values.put("dynamic", p.dynamic);
        return values;
    }

    /**
     * Reads the row at the cursor's current position into a new bean; every named column must be
     * in the projection, since getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * one.
     */
    public static Progress parseCursorToBean(Cursor cursor) {
        Progress p = new Progress();
        p.tag = string(cursor, "tag");
        p.url = string(cursor, "url");
        p.folder = string(cursor, "folder");
        p.filePath = string(cursor, "filePath");
        p.fileName = string(cursor, "fileName");
        p.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow("fraction"));
        p.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
        p.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow("currentSize"));
        p.status = integer(cursor, "status");
        p.priority = integer(cursor, "priority");
        p.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        p.contentId = string(cursor, "contentId");
        p.taskId = string(cursor, "taskId");
        p.cloudID = string(cursor, "cloudID");
        p.cloudType = integer(cursor, "cloudType");
        p.catalogType = integer(cursor, "catalogType");
        p.path = string(cursor, "path");
        p.contentDesc = string(cursor, "contentDesc");
        p.targetName = string(cursor, "targetName");
        p.isNeedUpload = string(cursor, "isNeedUpload");
        p.photoType = string(cursor, "photoType");
        p.isAuto = integer(cursor, "isAuto");
        p.accountID = string(cursor, "accountId");
        p.cloudName = string(cursor, "cloudName");
        p.groupId = string(cursor, "groupId");
        p.dynamic = integer(cursor, "dynamic");
        p.resultCodeGetURl = string(cursor, "resultCodeGetURl");
        // resultCode has no column of its own and mirrors the stored resultCodeGetURl.
        p.resultCode = p.resultCodeGetURl;
        p.shottime = string(cursor, "shottime");
        p.localSaveTime = string(cursor, "localSaveTime");
        p.latitude = string(cursor, "latitude");
        p.longitude = string(cursor, "longitude");
        p.extend1 = string(cursor, "extend1");
        p.extend2 = string(cursor, "extend2");
        p.extend3 = string(cursor, "extend3");
        p.extend4 = string(cursor, "extend4");
        p.thumbUrl = string(cursor, "thumbUrl");
        p.parentCatalogID = string(cursor, "parentCatalogID");
        p.catalogId = string(cursor, "catalogId");
        p.uploadType = integer(cursor, "uploadType");
        p.downloadType = integer(cursor, "downloadType");
        return p;
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    @Override
    public String toString() {
        // Prints a few transfer fields only; the SDK's own columns are left out.
        return "Progress{tag=" + tag + ", fileName=" + fileName + ", status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}
