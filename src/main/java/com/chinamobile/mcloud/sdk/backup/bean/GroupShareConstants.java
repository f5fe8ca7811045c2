/*
 * Collects string constants for group sharing: a few plain keys, server error codes grouped by
 * operation, a network error marker, and the column names and CREATE TABLE statements for two
 * SQLite cache tables. Nothing here runs. The nested interfaces only scope the names, and every
 * field is implicitly public static final.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface GroupShareConstants {
    String GROUP_INVITE = "group_invite";
    String OPEN_GROUP = "open_group";
    String ACCOUNT_TYPE_PHONE = "1";

    interface GroupConstants {
        String LAST_GROUP_PORTRAIT_UPDATE_TIME = "last_group_portrait_update_time";
        String GROUP_PORTRAIT_JSON = "group_portrait_json";
    }

    /**
     * Where names match, these share their strings with ErrorCode (PARA_ERROR, AUTH_ERROR,
     * GROUP_NOT_FOUND), so a code from either set compares equal to the other's constant.
     */
    interface InviteErrorCode {
        public static final String PARA_ERROR = "1909011500";
        public static final String AUTH_ERROR = "1909011501";
        public static final String GROUP_NOT_FOUND = "1909011517";
        public static final String SMS_OVER_LIMIT = "1909011516";
        public static final String GROUP_MEMBER_OVER = "1909011519";
    }

    /**
     * Codes are strings, so callers must match the exact text rather than a parsed number. A few
     * values appear under two names, and a check against one name also matches the other.
     */
    interface ErrorCode {
        public static final String PARA_ERROR = "1909011500";
        public static final String AUTH_ERROR = "1909011501";
        public static final String NOT_IN_GROUP = "1909011503";
        public static final String NOT_IN_GROUP_FOR_EXIT_GROUP = "1909011518";
        public static final String GROUP_NOT_FOUND = "1909011517";
        public static final String SENSITIVE_WORDS = "1909011520";
        public static final String REQ_TIMEOUT = "1909011521";// 请求超时
        public static final String ILLEGAL_CONT = "1909011524";// 含非法字符
        public static final String LINK_ERROR = "1909011522";// 其他操作主动取消
        public static final String REQ_BUSY = "1909011523";// 请求并发
        public static final String FOLDER_LEVEL_OVER_LIMIT = "1909011536";// 目录层级超限

        /**
         * Same string as REQ_TIMEOUT, so a response carrying this code matches both constants.
         */
        public static final String FOLDER_NAME_TO_LONG = "1909011521";      // 目录名称过长
        public static final String SERVER_CATALOG_ERROR = "1909011530";     // 服务端目录错误

        public static final String COPY_FOLDER_LEVEL_SOME_OVER_LIMIT = "1909011529";//拷贝的目录层级超限
        public static final String TOKEN_OVERDUE = "1909011531";             // tonken过期

        public static final String FILE_NOT_FOUND = "1909011532"; //文件不存在
        public static final String FILE_NOT_FOUND2 = "1909011509"; //文件不存在

        public static final String MCS_ERROR = "1909011998"; //调用mcs发生异常

        public static final String GROUP_SPACE_OVER_LIMIT = "1909011527"; //存空间不足

        public static final String GROUP_LEADER_CAN_NOT_EXIT = "1909011526"; //群主不能退群，只能解散

        public static final String SERVER_ERROR = "1090010007";//服务错误

        /**
         * Same string as COPY_FOLDER_LEVEL_SOME_OVER_LIMIT, so a response carrying this code
         * matches both constants.
         */
        public static final String SERVER_FILE_ERROR = "1909011529";//保存上传文件元数据出错

        public static final String PASSWORD_ERROR = "1909011535"; //删除群文件 群密码错误

        public static final String VERIFICATION_CODE_ERROR = "1909011533";//移交群主verificationCode 错误或者空
        public static final String VERIFICATION_OVERDUE = "1909011534";//移交群主 verificationCode过期
        public static final String CLIENT_ERROR ="1909011528"; //其他端已经提交了操作

        public static final String OTHER_ERROR = "1909011999"; //其他错误
        public static final String FILE_NOT_FILEEXCEPTION = "200000409";//服务端提示目录下文件无法删除，只能清空此目录下文件后才可删除目录
    }

    interface CreateGroupErrorCode {
        public static final String OVER_CREATE_LIMIT = "1909011512";
    }

    interface NetWorkError {
        /**
         * Kept as the string "-1", which differs from every server code in this file.
         */
        public static final String NET_WORK_ERROR = "-1";
    }

    /**
     * Column names for the group file cache table, reused to build CREATE_GROUP_FILE_LIST_TABLE so
     * that the schema and any queries share one spelling.
     */
    interface GroupFileDBConstants {
        public final static String ID = "_id";
        public final static String GROUP_ID = "group_id";
        public final static String CATALOGID = "catalogId";
        public final static String FILEID = "fileId";
        public final static String NAME = "name";
        public final static String MODIFIER = "modifier";
        public final static String MODIFIER_NICK_NAME = "modifierNickName";
        public final static String CONTENT_TYPE = "contentType";
        public final static String UPDATE_TIME = "updateTime";
        public final static String UPLOAD_TIME = "uploadTime";
        public final static String SIZE = "size";
        public final static String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        public final static String THUMBNAIL_URL = "thumbnailURL";
        public final static String DIGEST = "digest";
        public final static String LOCAL_PATH = "localPath";
        public final static String IS_FILE_FLAG = "isFileFlag";
        public final static String PRESENTHURL = "presentHURL";
        public final static String PRESENTLURL = "presentLURL";
        public final static String PRESENTURL = "presentURL";
        public final static String TRANSFERSTATE = "transferstate";

        public final static String GROUP_FILE_LIST_TABLE_NAME = "group_file_list_cache_table";
        /**
         * A plain CREATE TABLE without IF NOT EXISTS, so it must run only when the table is
         * absent; a second run fails because the table already exists. Every column except _id is
         * text, so size and times compare as strings, where "9" sorts after "10".
         */
        public final static String CREATE_GROUP_FILE_LIST_TABLE = "create table " + GROUP_FILE_LIST_TABLE_NAME + "("
                + ID + " INTEGER primary key autoincrement,"
                + GROUP_ID + " text,"
                + CATALOGID + " text,"
                + FILEID + " text,"
                + NAME + " text,"
                + MODIFIER + " text,"
                + MODIFIER_NICK_NAME + " text,"
                + CONTENT_TYPE + " text,"
                + UPDATE_TIME + " text,"
                + UPLOAD_TIME + " text,"
                + SIZE + " text,"
                + BIG_THUMBNAIL_URL + " text,"
                + THUMBNAIL_URL + " text,"
                + DIGEST + " text,"
                + LOCAL_PATH + " text,"
                + IS_FILE_FLAG + " text,"
                + PRESENTHURL + " text,"
                + PRESENTLURL + " text,"
                + PRESENTURL + " text,"
                + TRANSFERSTATE + " text"
                + ")";
    }

    /**
     * These column constants use lower camel case, unlike the upper-case names in
     * GroupFileDBConstants.
     */
    interface GroupDBConstants {
        public final static String id = "_id";
        public final static String groupID = "groupID";
        public final static String groupName = "groupName";
        public final static String createTime = "createTime";
        public final static String lastUpdateTime = "lastUpdateTime";
        public final static String headUrl = "headUrl";
        public final static String account_name = "account_name";
        public final static String json = "json";
        public final static String GROUP_LIST_TABLE_NAME = "group_list_cache_table";
        /**
         * IF NOT EXISTS lets this statement run again without error when the table is already
         * there, but it never alters the columns of an existing table.
         */
        public final static String CREATE_GROUP_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + GROUP_LIST_TABLE_NAME + "("
                + id + "  INTEGER primary key autoincrement,"
                + groupID + " text,"
                + groupName + " text,"
                + createTime + " text,"
                + lastUpdateTime + " text,"
                + headUrl + " text,"
                + account_name + " text,"
                + json + " text"
                + ")";
    }
}
