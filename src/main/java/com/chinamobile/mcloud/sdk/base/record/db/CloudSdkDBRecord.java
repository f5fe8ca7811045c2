/*
 * Stores analytics records in the "record" table and reads them back, mapping CloudSdkBaseRecord
 * fields to column names in createContentValues for writes and in createBase for reads. Every
 * inserted row gets record_status 0; the readers select status 0 (unsent) or 1 (sent) and order by
 * record_id, so the oldest rows come first. All database access goes through CloudSdkDBRecordUtil.
 * Each query closes its cursor in finally and catches its exceptions, so a failure shows up as a
 * zero count or an empty or short list rather than a thrown error.
 */
package com.chinamobile.mcloud.sdk.base.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.sdk.base.record.model.CloudSdkBaseRecord;
import com.chinamobile.mcloud.sdk.base.record.model.CloudSdkRecordOptMap;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CloudSdkDBRecord {

    private CloudSdkDBRecord() {
    }

    /**
     * 插入记录
     *
     * @param context 上下文
     * @param record  CloudSdkBaseRecord对象,如果为null,插入失败
     * @return 是否插入成功,成功为true
     */
    public static boolean insertRecord(Context context, CloudSdkBaseRecord record) {
        // Yields null both for a null record and for any exception while copying fields; in either
        // case the database is not touched.
        ContentValues contentValues = CloudSdkDBRecord.createContentValues(record);
        if (contentValues == null) {
            return false;
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so any id counts as
        // success.
        boolean isInsertSuccess = (CloudSdkDBRecordUtil.insert(context, "record", contentValues) != -1);
        contentValues.clear();
        return isInsertSuccess;
    }

    /**
     * 获取未发送记录数量
     */
    public static int getUnSendRecordCount(Context context) {
        // 0 is the status createContentValues writes for every new row.
        return getRecordCountByType(context,0);
    }

    /**
     * 获取已发送记录数量
     */
    public static int getSendedRecordCount (Context context) {
        // Status 1 marks sent rows; nothing in this class sets it.
        return getRecordCountByType(context,1);
    }

    /**
     * 根据发送状态获取记录数量
     */
    public static int getRecordCountByType(Context context,int recordStatus) {
        int recordCount = 0;
        // recordStatus is an int, so concatenating it into the SQL yields a plain number such as
        // "record_status=0".
        String sql = "select count(*) from record where record_status=" + recordStatus;
        Cursor cursor = null;
        try {
            cursor = CloudSdkDBRecordUtil.query(context,sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // count(*) always returns one row, so the result stays 0 only when the query
                    // fails or returns no cursor.
                    recordCount = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return recordCount;

    }

    /**
     * 获取未发送的记录
     */
    public static List<CloudSdkBaseRecord> getToSendRecords(Context context, int limit) {
        final int accessError = 1;
        List<CloudSdkBaseRecord> list = new ArrayList<>();

        // Only a limit of exactly 1 is rewritten. For example, 1 becomes "limit 20", while 5 stays
        // "limit 5". In SQLite a limit of 0 returns no rows and a negative limit means no limit.
        if (limit == accessError) {//为1时取前20条
            limit = 20;
        }

        String sql = "select * from record where record_status=" + 0 + " order by record_id asc limit " + limit;
        Cursor cursor = null;
        try {
            cursor = CloudSdkDBRecordUtil.query(context, sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // createBase returns null for a row it cannot map, and this loop adds that
                        // null to the list, so callers may see null entries.
                        list.add(CloudSdkDBRecord.createBase(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 获取未发送的记录
     */
    public static List<CloudSdkBaseRecord> getToSendRecords(Context context) {
        List<CloudSdkBaseRecord> list = new ArrayList<>();
        // Same query as the limited overload but without a limit: every unsent row, oldest first.
        String sql = "select * from record where record_status=" + 0 + " order by record_id asc";
        Cursor cursor = null;
        try {
            cursor = CloudSdkDBRecordUtil.query(context,sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CloudSdkDBRecord.createBase(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 获取已发送记录,但是只获取得到recordId
     */
    public static List<CloudSdkBaseRecord> getSendedRecords(Context context, int limit) {
        // A limit of 0 or less selects all sent rows. Only record_id is fetched, so the other
        // fields of each returned record keep their defaults.
        String sql = "select record_id from record where record_status=1 order by record_id";
        if (limit > 0) {
            sql = "select record_id from record where record_status=1 order by record_id asc limit " + limit;
        }
        List<CloudSdkBaseRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = CloudSdkDBRecordUtil.query(context, sql, null);
            CloudSdkBaseRecord record = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            record = new CloudSdkBaseRecord();
                            // Reads only record_id, because createBase would throw on this
                            // one-column result and yield null.
                            record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("record_id")));
                        } catch (Exception e) {
                            // A row whose id cannot be read is skipped rather than added as null.
                            record = null;
                            Logger.d("DBRecord", "createBase Exception occur");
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
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 获取所有记录
     */
    public static String[] getAllRecord(Context context) {
        List<CloudSdkBaseRecord> list = new ArrayList<>();
        // Returns rows of both statuses, sent and unsent.
        String sql = "select * from record order by record_id";
        Cursor cursor = null;
        try {
            cursor = CloudSdkDBRecordUtil.query(context,sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CloudSdkBaseRecord base = createBase(cursor);
                        // Rows that createBase could not map are dropped before formatting.
                        if (base != null) {
                            list.add(base);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // The mapped list goes to CloudSdkBaseRecord.format, and that result is returned as is.
        return CloudSdkBaseRecord.format(list);
    }

    /**
     * 利用cursor创建DBRecord对象
     *
     * @param cursor     Cursor
     * @return 新创建的DBRecord对象
     */
    private static CloudSdkBaseRecord createBase(Cursor cursor) {
        CloudSdkBaseRecord record = null;
        try {
            record = new CloudSdkBaseRecord();
            record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("record_id")));
            record.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
            String startTime = cursor.getString(cursor.getColumnIndexOrThrow("oprstart_time"));
            // Both time columns are stored as text. A null or empty value leaves the record's
            // default, while text such as "12345" is parsed back to 12345L.
            if (startTime != null && startTime.length() > 0) {
                record.setOprStartTime(Long.parseLong(startTime));
            }
            String endTime = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            if (endTime != null && endTime.length() > 0) {
                record.setOprEndTime(Long.parseLong(endTime));
            }

            record.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
            record.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
            record.setOperated(cursor.getString(cursor.getColumnIndexOrThrow("operated")));

            record.setCoid(cursor.getString(cursor.getColumnIndexOrThrow("contentId")));
            record.setCaid(cursor.getString(cursor.getColumnIndexOrThrow("catalogId")));


            record.setFileId(cursor.getString(cursor.getColumnIndexOrThrow("file_id")));
            record.setShare(cursor.getString(cursor.getColumnIndexOrThrow("share")));
            record.setReqChunnel(cursor.getString(cursor.getColumnIndexOrThrow("req_chunnel")));
            record.setChannel(cursor.getString(cursor.getColumnIndexOrThrow("channel")));
            record.setOther(cursor.getString(cursor.getColumnIndexOrThrow("other")));

            record.setContentType(cursor.getString(cursor.getColumnIndexOrThrow("contentType")));
            record.setResult(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            record.setUserAgent(cursor.getString(cursor.getColumnIndexOrThrow("user_agent")));
            record.setILoginType(cursor.getString(cursor.getColumnIndexOrThrow("i_login_type")));
            record.setBodySize(cursor.getInt(cursor.getColumnIndexOrThrow("body_size")));
            record.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("op_count")));
            record.setDevType(cursor.getString(cursor.getColumnIndexOrThrow("dev_type")));
            record.setOs(cursor.getString(cursor.getColumnIndexOrThrow("os")));
            record.setDeltaSpace(cursor.getString(cursor.getColumnIndexOrThrow("delta_space")));
            record.setTagList(cursor.getString(cursor.getColumnIndexOrThrow("tag_list")));
            record.setLoginfirsttime(cursor.getString(cursor.getColumnIndexOrThrow("login_first_time")));
            record.setDevModel(cursor.getString(cursor.getColumnIndexOrThrow("dev_model")));
            record.setClientVer(cursor.getString(cursor.getColumnIndexOrThrow("client_ver")));
            record.setAreaCode(cursor.getString(cursor.getColumnIndexOrThrow("area_code")));
            record.setNetType(cursor.getString(cursor.getColumnIndexOrThrow("net_type")));
            String json = cursor.getString(cursor.getColumnIndexOrThrow("opt_map_list_json"));
            // A NULL column leaves the option map list unset. createContentValues writes this
            // column only for a non-empty list, so an empty list is read back as unset rather than
            // empty.
            if (json != null) {
                record.setOptMapList(JsonUtil.parseJsonArray(json, CloudSdkRecordOptMap.class));
            }
            record.setClientDeviceInfo(cursor.getString(cursor.getColumnIndexOrThrow("client_device_info")));
        } catch (Exception e) {
            record = null;
            Logger.d("DBRecord", "createBase Exception occur");
        }
        return record;
    }

    /**
     * 创建contentValues对象
     */
    private static ContentValues createContentValues(CloudSdkBaseRecord record) {
        if (record == null) {
            return null;
        }
        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();
            contentValues.put("key", record.getKey());
            // The long times are put into text columns; SQLite's text affinity stores them as
            // their decimal text, which createBase parses back.
            contentValues.put("oprstart_time", record.getOprStartTime());
            contentValues.put("time", record.getOprEndTime());
            contentValues.put("owner", record.getOwner());
            contentValues.put("uid", record.getUid());

            String operated = record.getOperated();
            // From here through i_login_type, a null or empty string is left out, so the column
            // stays NULL and createBase reads it back as null, not as "".
            if (operated != null && operated.length() > 0) {
                contentValues.put("operated", record.getOperated());
            }

            String coid = record.getCoid();
            if (coid != null && coid.length() > 0) {
                contentValues.put("contentId", record.getCoid());
            }

            String caid = record.getCaid();
            if (caid != null && caid.length() > 0) {
                contentValues.put("catalogId", record.getCaid());
            }

            String fileId = record.getFileId();
            if (fileId != null && fileId.length() > 0) {
                contentValues.put("file_id", record.getFileId());
            }

            String share = record.getShare();
            if (share != null && share.length() > 0) {
                contentValues.put("share", record.getShare());
            }

            String req_chunnel = record.getReqChunnel();
            if (req_chunnel != null && req_chunnel.length() > 0) {
                contentValues.put("req_chunnel", record.getReqChunnel());
            }

            String channel = record.getChannel();
            if (channel != null && channel.length() > 0) {
                contentValues.put("channel", record.getChannel());
            }

            String other = record.getOther();
            if (other != null && other.length() > 0) {
                contentValues.put("other", record.getOther());
            }

            String contentType = record.getContentType();
            if (contentType != null && contentType.length() > 0) {
                contentValues.put("contentType", record.getContentType());
            }

            String result = record.getResult();
            if (result != null && result.length() > 0) {
                contentValues.put("result", record.getResult());
            }

            String userAgent = record.getUserAgent();
            if (userAgent != null && userAgent.length() > 0) {
                contentValues.put("user_agent", record.getUserAgent());
            }

            String ILoginType = record.getILoginType();
            if (ILoginType != null && ILoginType.length() > 0) {
                contentValues.put("i_login_type", record.getILoginType());
            }

            // The remaining fields are put unconditionally, so null values are stored as NULL.
            contentValues.put("body_size", record.getBodySize());
            contentValues.put("op_count", record.getCount());
            contentValues.put("dev_type", record.getDevType());
            contentValues.put("os", record.getOs());
            contentValues.put("delta_space", record.getDeltaSpace());
            contentValues.put("tag_list", record.getTagList());
            contentValues.put("login_first_time", record.getLoginfirsttime());
            contentValues.put("dev_model", record.getDevModel());
            contentValues.put("client_ver", record.getClientVer());
            contentValues.put("area_code", record.getAreaCode());
            contentValues.put("net_type", record.getNetType());
            if (record.getOptMapList() != null && record.getOptMapList().size() > 0) {
                contentValues.put("opt_map_list_json", JsonUtil.object2JsonString(record.getOptMapList()));
            }
            contentValues.put("client_device_info", record.getClientDeviceInfo());
            // Every new row starts as unsent, which is what the status-0 queries pick up.
            contentValues.put("record_status", 0);
        } catch (Exception e) {
            contentValues = null;
            Logger.d("DBRecord", "createContentValues Exception occur");
        }
        return contentValues;
    }
}
