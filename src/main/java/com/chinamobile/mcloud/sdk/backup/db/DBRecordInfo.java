/*
 * Holds the names used by the record store: the database file name, its schema version, the single
 * "record" table, that table's column names, and in RecordStatus the integer codes kept in the
 * record_status column. Code that builds SQL or ContentValues for this table reads these
 * constants, so changing a string here changes which column that code targets.
 */
package com.chinamobile.mcloud.sdk.backup.db;

/**
 * 描述: :操作记录表
 */
public final class DBRecordInfo {
    public static final String DB_NAME = "ccloud_record.db";

    public static final int DB_VERSION = 2;

    public static final String TABLE_RECORD = "record";

    /**
     * 记录编号
     */
    public static final String RECORD_ID = "record_id";

    /**
     * 操作ugc id
     */
    public static final String CAID = "catalogId";

    /**
     * 操作ucontent id
     */
    public static final String COID = "contentId";

    /**
     * 所属人
     */
    public static final String OWNER = "owner";

    /**
     * 操作结果
     */
    public static final String RESULT = "result";

    /**
     * 类型
     */
    public static final String CONTENTTYPE = "contentType";

    /**
     * 视频总时长
     */
    public static final String DURATION = "duration";

    /**
     * 操作次数
     */
    public static final String OP_COUNT = "op_count";

    /**
     * 文件名
     */
    public static final String FILE_NAME = "file_name";

    /**
     * 文件id
     */
    public static final String FILE_ID = "file_id";

    /**
     * KEY
     */
    public static final String KEY = "key";

    /**
     * 网络类型
     */
    public static final String NET_TYPE = "net_type";

    /**
     * 状态 @see RecordStatus
     */
    public static final String RECORD_STATUS = "record_status";

    /**
     * Like the documented constants above, each of these strings is the literal column name in the
     * record table.
     */
    public static final String OPRSTART_TIME = "oprstart_time";

    public static final String TIME = "time";

    public static final String DEV_MODEL = "dev_model";

    public static final String BODY_SIZE = "body_size";

    public static final String CLIENT_VER = "client_ver";

    public static final String DEV_TYPE = "dev_type";

    public static final String OS = "os";

    public static final String OTHER = "other";

    /**
     * Integer codes for the record_status column: 0 not sent, 1 sent, 2 sending. Stored values are
     * compared against these constants.
     */
    public static class RecordStatus {

        /**
         * 未发送
         */
        public static final int UNSEND = 0;

        /**
         * 已发送
         */
        public static final int SEND = 1;

        /**
         * 发送中
         */
        public static final int SENDING = 2;

        private RecordStatus() {
        }
    }

    /**
     * Private constructors here and in RecordStatus keep these constant holders from being
     * instantiated.
     */
    private DBRecordInfo() {
    }

}
