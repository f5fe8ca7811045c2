/*
 * Static helpers that store and read usage records in a table named record, which is the table
 * DBRecordHelper defines, with all SQL going through DBRecordUtil. insertRecord converts a
 * BaseRecord to column values and saves it with record_status 0. The count and list queries then
 * select rows by that status, where 0 marks rows not yet sent and 1 marks rows already sent. Rows
 * come back as BaseRecord objects built by createBase, oldest first by record_id, and every query
 * closes its cursor and returns an empty list or zero when it fails.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.backup.bean.BaseRecord;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class DBRecord {
    private DBRecord() {
    }

    /**
     * 插入一条数据到Record表 
     */
    public static boolean insertRecord(Context context, BaseRecord record) {
        // Returns false when the record is null, when conversion fails or when the insert reports
        // -1; cv is cleared after any insert attempt.
        boolean result = false;
        ContentValues cv = createContentValues(record);
        if (cv == null) {
            return result;
        }
        long rid = DBRecordUtil.insert(context, "record", cv);
        if (rid != -1) {
            result = true;
        }
        cv.clear();
        return result;
    }

    /**
     * Returns null for a null record or when any getter throws, which makes insertRecord report
     * false. Optional columns are only put when they have a value, so missing values stay NULL in
     * the row instead of becoming empty strings.
     */
    private static ContentValues createContentValues(BaseRecord record) {
        if (record == null) {
            return null;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", record.getKey());
            cv.put("oprstart_time", record.getOprStartTime());
            cv.put("time", record.getOprEndTime());
            cv.put("owner", record.getOwner());
            cv.put("result", record.getResult());
            cv.put("dev_type", record.getDevType());
            cv.put("client_ver", record.getClientVer());
            cv.put("duration", record.getDuration());
            cv.put("net_type", record.getNetType());
            cv.put("record_status", 0);// 0 表示未发送
            cv.put("op_count", record.getCount());
            cv.put("os", record.getOs());
            cv.put("dev_model", record.getDevModel());
            String fileId = record.getFileName();
            if (fileId != null) {
                cv.put("file_name", record.getFileName());
            }
            // A negative body size leaves the column NULL; zero is still written.
            if (record.getBodySize() >= 0) {
                cv.put("body_size", record.getBodySize());
            }
            if (record.getOther() != null) {
                cv.put("other", record.getOther());
            }
            String coid = record.getCoid();
            if (coid != null && coid.length() > 0) {
                cv.put("contentId", coid);
            }
            String caid = record.getCaid();
            if (caid != null && caid.length() > 0) {
                cv.put("catalogId", caid);
            }
            String contentType = record.getContentType();
            if (contentType != null && contentType.length() > 0) {
                cv.put("contentType", contentType);
            }
            return cv;
        } catch (Exception e) {
            LogUtil.d("DBRecord", "createContentValues Exception occur");
        }
        return null;
    }

    public static int getUnSendRecordCount(Context context) {
        return getRecordCountByType(context, 0);
    }

    public static int getSendedRecordCount(Context context) {
        return getRecordCountByType(context, 1);
    }

    /**
     * type is concatenated into the SQL as a plain int. Returns 0 when the cursor is null or
     * empty, or when the query throws.
     */
    public static int getRecordCountByType(Context context, int type) {
        int count = 0;
        String sql = "select count(*) from record where record_status=" + type;
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the oldest unsent rows first, at most count of them: count 50 yields "... order by
     * record_id asc limit 50". Each element is createBase's result for that row.
     */
    public static List<BaseRecord> getToSendRecords(Context context, int count) {
        String sql = "select * from record where record_status=0 order by record_id asc limit " + count;
        List<BaseRecord> list = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    BaseRecord record;
                    do {
                        record = createBase(cursor);
                        list.add(record);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same as the limited overload, but returns every unsent row.
     */
    public static List<BaseRecord> getToSendRecords(Context context) {
        String sql = "select * from record where record_status=0 order by record_id asc";
        List<BaseRecord> list = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    BaseRecord record;
                    do {
                        record = createBase(cursor);
                        list.add(record);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Loads only the record_id of sent rows, so each returned BaseRecord carries just its id. A
     * count of 0 or less adds no limit and returns all sent rows; count 20 appends " asc limit
     * 20".
     */
    public static List<BaseRecord> getSendedRecords(Context context, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append("record_id").append(" from ").append("record");
        sb.append(" where ").append("record_status").append("=1").append(" order by ")
                .append("record_id");
        if (count > 0) {
            sb.append(" asc limit ").append(count);
        }
        List<BaseRecord> list = new ArrayList<BaseRecord>();
        BaseRecord record;
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sb.toString(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        record = null;
                        // A row whose id can't be read is skipped instead of ending the loop.
                        try {
                            record = new BaseRecord();
                            record.setId(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("record_id")));
                        } catch (Exception e) {
                            LogUtil.d("DBRecord", "createBase Exception occur");
                            record = null;
                        }
                        if (record != null) {
                            list.add(record);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads every row regardless of status, drops rows createBase could not build, and hands the
     * list to BaseRecord.format to produce the returned strings.
     */
    public static String[] getAllRecord(Context context) {
        String sql = "select * from record order by record_id";
        List<BaseRecord> list = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    BaseRecord record;
                    do {
                        record = createBase(cursor);
                        if (record != null) {
                            list.add(record);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return BaseRecord.format(list);
    }

    /**
     * Maps one cursor row to a BaseRecord by column name. getColumnIndexOrThrow makes a missing
     * column throw, and any exception yields null rather than a half-filled record.
     */
    private static BaseRecord createBase(Cursor cursor) {
        BaseRecord mRecord = null;
        try {
            mRecord = new BaseRecord();
            mRecord.setId(cursor.getInt(cursor.getColumnIndexOrThrow("record_id")));
            mRecord.setClientVer(cursor.getString(cursor
                    .getColumnIndexOrThrow("client_ver")));
            mRecord.setDevModel(cursor.getString(cursor.getColumnIndexOrThrow("dev_model")));
            mRecord.setDevType(cursor.getString(cursor.getColumnIndexOrThrow("dev_type")));
            mRecord.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
            mRecord.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
            mRecord.setNetType(cursor.getString(cursor.getColumnIndexOrThrow("net_type")));
            // Times are stored as text. A null or empty value leaves the start time unset, while
            // non-numeric text makes parseLong throw and turns the whole row into null.
            String time = cursor.getString(cursor.getColumnIndexOrThrow("oprstart_time"));
            if (time != null && time.length() > 0) {
                mRecord.setOprStartTime(Long.parseLong(time));
            }
            mRecord.setOs(cursor.getString(cursor.getColumnIndexOrThrow("os")));
            mRecord.setOther(cursor.getString(cursor.getColumnIndexOrThrow("other")));
            mRecord.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
            mRecord.setResult(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            mRecord.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("op_count")));
            mRecord.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
            mRecord.setBodySize(cursor.getInt(cursor.getColumnIndexOrThrow("body_size")));
            mRecord.setContentType(cursor.getString(cursor
                    .getColumnIndexOrThrow("contentType")));
            mRecord.setCaid(cursor.getString(cursor.getColumnIndexOrThrow("catalogId")));
            mRecord.setCoid(cursor.getString(cursor.getColumnIndexOrThrow("contentId")));
            time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            if (time != null && time.length() > 0) {
                mRecord.setOprEndTime(Long.parseLong(time));
            }

        } catch (Exception e) {
            LogUtil.d("DBRecord", "createBase Exception occur");
            mRecord = null;
        }
        return mRecord;
    }
}
