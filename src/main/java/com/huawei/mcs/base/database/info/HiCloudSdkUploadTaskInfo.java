/*
 * Names the columns of an upload task table and builds its SQLite create statement plus two
 * one-column upgrade statements. The create statement already includes group_id and group_path, so
 * the upgrade statements apply only to a table made without them. All three are shared
 * StringBuffers that callers read through toString().
 */
package com.huawei.mcs.base.database.info;

/**
 * SDK文件上传下载文件信息数据库表
 * 
 */
public class HiCloudSdkUploadTaskInfo {

    /**
     * This constant has the same name as the one in HiCloudSdkTransListInfo but a different table
     * name, so the class qualifier decides which table a statement targets.
     */
    public static final String SDK_HICLOUD_TRANSLIST_TABLE = "HiCloudSdkUploadTask"; // 文件传输列表(需将数据放到DB中)

   
    //column
    public static final String ID = "_id";                         // sql数据id
    public static final String TYPE = "type";                      // 文件类型
    public static final String REMOTE_PATH = "remotePath";         // 远程保存路径
    public static final String REMOTE_URL = "remoteUrl";           // 远程URL:下载用
    public static final String LOCAL_PATH = "localPath";           // 本地路径
    public static final String CONTENT_ID = "contentID";           // 云端contentID:下载用
    public static final String PARENT_CATALOGID = "parentCatalogID"; //云端parentID
    public static final String TASK_ID = "taskID";                 // 任务ID:下载用
    public static final String CONTENT_NAME = "contentName";       // 内容名称
    public static final String CONTENT_SUFFIX = "contentSuffix";   // 内容后缀
    public static final String SIZE = "size";                      // 总大小
    public static final String ETAG = "etag";                      // eTag，唯一不变字符串
    public static final String FILE_VERSION = "fileVersion";       // 文件版本号:下载用
    public static final String DIGEST = "digest";                  // 摘要信息，根据上传的摘要算法获取摘要结果数据:下载用
    public static final String CREATE_TIME = "createTime";         // 创建时间
    public static final String CLEAR_TIME = "clearTime";           // 清除时间
    /**
     * These column names use underscores, unlike the camel-case columns elsewhere in this table,
     * so queries should use these constants to get the spelling right.
     */
    public static final String GROUP_ID = "group_id";              // 文件夹groupID
    public static final String GROUP_PATH = "group_path";          // 文件夹本地路径
    public static final String STATE = "state";                    // 传输状态

    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(SDK_HICLOUD_TRANSLIST_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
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
            .append(GROUP_ID).append(" text,")
            .append(GROUP_PATH).append(" text,")
            .append(STATE).append(" integer")
            .append(")");
    
    /**
     * SQLite's ALTER TABLE adds one column per statement, so group_id and group_path need separate
     * statements. Each fails if its column already exists, so run only the one whose column is
     * missing: a table that has group_id but not group_path needs UPDATE_TABLE_STR2 alone.
     */
    public static final StringBuffer UPDATE_TABLE_STR = new StringBuffer() 
            .append("ALTER TABLE ").append(SDK_HICLOUD_TRANSLIST_TABLE)
            .append(" ADD COLUMN ").append(GROUP_ID)
            .append(" text");
    
    /**
     * Adds group_path independently of UPDATE_TABLE_STR; neither statement needs the other to run
     * first.
     */
    public static final StringBuffer UPDATE_TABLE_STR2 = new StringBuffer() 
            .append("ALTER TABLE ").append(SDK_HICLOUD_TRANSLIST_TABLE)
            .append(" ADD COLUMN ").append(GROUP_PATH)
            .append(" text");
}
