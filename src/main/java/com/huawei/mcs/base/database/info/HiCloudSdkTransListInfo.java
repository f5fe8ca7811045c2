/*
 * Names the columns of the transfer list table and builds its SQLite create statement from the
 * same constants, with one row per transfer. The thirty columns hold the transfer's IDs, remote
 * and local paths, content details, progress and timing; type, size, state, transSize, queneOrder
 * and mode are integers and the rest are text. The only constraint is the _id primary key, so
 * nothing in the schema stops two rows from sharing a transID. CREATE_TABLE_STR is a plain create
 * table, so it fails on an existing table.
 */
package com.huawei.mcs.base.database.info;

/**
 * SDK文件上传下载文件信息数据库表
 * 
 */
public class HiCloudSdkTransListInfo {

    public static final String SDK_HICLOUD_TRANSLIST_TABLE = "HiCloudSdkTransList"; // 文件传输列表(需将数据放到DB中)

    // column
    public static final String ID = "_id"; // sql数据id
    /**
     * The column is spelled transID here and TransID in the custom transfer table; SQLite matches
     * column names regardless of case, but the two constants belong to different tables.
     */
    public static final String TRANS_ID = "transID"; // 上传唯一ID
    public static final String BATCH_ID = "batchID"; // 批量上传任务唯一ID
    public static final String TYPE = "type"; // 文件类型
    public static final String REMOTE_PATH = "remotePath"; // 远程保存路径
    public static final String REMOTE_URL = "remoteUrl"; // 远程URL:下载用
    public static final String LOCAL_PATH = "localPath"; // 本地路径
    public static final String CONTENT_ID = "contentID"; // 云端contentID:下载用
    public static final String PARENT_CATALOGID = "parentCatalogID"; // 云端parentID
    public static final String TASK_ID = "taskID"; // 任务ID:下载用
    public static final String CONTENT_NAME = "contentName"; // 内容名称
    public static final String CONTENT_SUFFIX = "contentSuffix"; // 内容后缀
    /**
     * SQLite integers take up to eight bytes, so sizes beyond the Java int range fit if written
     * and read as long; transSize works the same way.
     */
    public static final String SIZE = "size"; // 总大小
    public static final String ETAG = "etag"; // eTag，唯一不变字符串
    public static final String FILE_VERSION = "fileVersion"; // 文件版本号:下载用
    public static final String DIGEST = "digest"; // 摘要信息，根据上传的摘要算法获取摘要结果数据:下载用
    /**
     * Like the other time columns here, this is stored as text, so any comparison or ORDER BY on
     * it compares strings.
     */
    public static final String CREATE_TIME = "createTime"; // 创建时间
    public static final String CLEAR_TIME = "clearTime"; // 清除时间
    public static final String STATE = "state"; // 传输状态
    public static final String URL_EXPIRE_TIME = "URLExpireTime"; // 获取上传URL后的到期时间
    public static final String TRANS_SIZE = "transSize"; // 已传输大小
    public static final String PAUSE_TIME = "pauseTime"; // 暂停时间
    public static final String RESUME_TIME = "resumeTime"; // 开始传输时间
    public static final String FINISH_TIME = "finishTime"; // 传输完成时间
    /**
     * Integer column, so ordering the queue by it compares numbers, not strings.
     */
    public static final String QUENE_ORDER = "queneOrder"; // 队列序号:下载用
    public static final String MODE = "mode"; // 文件传输模式
    public static final String PARAM = "param"; // 文件上传传参或image版本下载参数
    public static final String LOCAL_THUMB_PATH = "localThumbPath"; // 本地缩略图路径
    public static final String FULL_PATH_IN_ID = "fullPathInID"; // 文件全路径
    public static final String SHARE_PARENT_ID = "shareParentID"; // 文件共享父ID
    /**
     * RESERVER1 to RESERVER9 are absent from CREATE_TABLE_STR, so the created table has none of
     * these columns, and a query that names one fails.
     */
    public static final String RESERVER1 = "Reserver1"; // 备用
    public static final String RESERVER2 = "Reserver2"; // 备用
    public static final String RESERVER3 = "Reserver3"; // 备用
    public static final String RESERVER4 = "Reserver4"; // 备用
    public static final String RESERVER5 = "Reserver5"; // 备用
    public static final String RESERVER6 = "Reserver6"; // 备用
    public static final String RESERVER7 = "Reserver7"; // 备用
    public static final String RESERVER8 = "Reserver8"; // 备用
    public static final String RESERVER9 = "Reserver9"; // 备用

    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(SDK_HICLOUD_TRANSLIST_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(TRANS_ID).append(" text,")
            .append(BATCH_ID).append(" text,")
            .append(TYPE).append(" integer,")
            .append(REMOTE_PATH).append(" text,")
            .append(REMOTE_URL).append(" text,")
            .append(LOCAL_PATH).append(" text,")
            .append(CONTENT_ID).append(" text,")
            .append(PARENT_CATALOGID).append(" text,")
            .append(TASK_ID).append(" text,")
            .append(CONTENT_NAME).append(" text,")
            .append(CONTENT_SUFFIX).append(" text,")
            .append(SIZE).append(" integer,")
            .append(ETAG).append(" text,")
            .append(FILE_VERSION).append(" text,")
            .append(DIGEST).append(" text,")
            .append(CREATE_TIME).append(" text,")
            .append(CLEAR_TIME).append(" text,")
            .append(STATE).append(" integer,")
            .append(URL_EXPIRE_TIME).append(" text,")
            .append(TRANS_SIZE).append(" integer,")
            .append(PAUSE_TIME).append(" text,")
            .append(RESUME_TIME).append(" text,")
            .append(FINISH_TIME).append(" text,")
            .append(QUENE_ORDER).append(" integer,")
            .append(MODE).append(" integer,")
            .append(PARAM).append(" text,")
            .append(LOCAL_THUMB_PATH).append(" text,")
            .append(FULL_PATH_IN_ID).append(" text,")
            .append(SHARE_PARENT_ID).append(" text")
            .append(")");

}
