/*
 * Names the columns of a file cache table and builds its SQLite create statement from the same
 * constants, so queries and schema share one spelling. Size and type are stored as integers, while
 * the update and upload times, digest, ETag and version are text. CREATE_TABLE_STR is a shared
 * mutable StringBuffer: read it with toString() and never append to it, or every later user sees
 * the changed statement. It is a plain create table, so it errors if the table exists.
 */
package com.huawei.mcs.base.database.info;

public class FolderViewFileCacheTableInfo {
    
    public static final String FOLDER_VIEW_FILE_CACHE_TABLE = "HiCloudSdkFileCache"; // 文件缓存信息
    
    //column
    public static final String ID = "_id";                               // id
    public static final String CONTENT_ID = "contentID";                 // 文件ID
    public static final String PARENT_CATALOG_ID = "parentCatalogID";    // 父目录ID
    public static final String CONTENT_NAME = "contentName";             // 文件名
    public static final String CONTENT_SORT = "contentSort";             // 文件打乱排序
    /**
     * SQLite stores this integer column in up to eight bytes, so file sizes beyond the Java int
     * range fit when written as long.
     */
    public static final String CONTENT_SIZE = "contentSize";             // 文件大小
    public static final String CONTENT_TYPE = "contentType";             // 文件类型
    public static final String THUMBNAIL_URL = "thumbnailURL";           // 文件缩略图URL
    public static final String UPDATE_TIME = "updateTime";               // 更新时间
    public static final String UPLOAD_TIME = "uploadTime";               // 入目录时间
    public static final String DIGEST = "digest";                          // 摘要
    public static final String FILE_ETAG = "fileEtag";                   // 文件目标标识符
    public static final String FILE_VERSION = "fileVersion";             // 文件版本号
    public static final String REMOTE_FULLPATH = "remoteFullpath";       //保存路径
    /**
     * None of RESERVER1 to RESERVER9 appears in CREATE_TABLE_STR, so a table built from it has
     * only its fourteen columns, and a query that names a RESERVER column fails.
     */
    public static final String RESERVER1 = "Reserver1";                  // 预留字段
    public static final String RESERVER2 = "Reserver2";                  // 预留字段
    public static final String RESERVER3 = "Reserver3";                  // 预留字段
    public static final String RESERVER4 = "Reserver4";                  // 预留字段
    public static final String RESERVER5 = "Reserver5";                  // 预留字段
    public static final String RESERVER6 = "Reserver6";                  // 预留字段
    public static final String RESERVER7 = "Reserver7";                  // 预留字段
    public static final String RESERVER8 = "Reserver8";                  // 预留字段
    public static final String RESERVER9 = "Reserver9";                  // 预留字段
   
    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(FOLDER_VIEW_FILE_CACHE_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(CONTENT_ID).append(" text,")
            .append(PARENT_CATALOG_ID).append(" text,")
            .append(CONTENT_NAME).append(" text,")
            .append(CONTENT_SORT).append(" text,")
            .append(CONTENT_SIZE).append(" integer,")
            .append(CONTENT_TYPE).append(" integer,")
            .append(THUMBNAIL_URL).append(" text,")
            .append(UPDATE_TIME).append(" text,")
            .append(UPLOAD_TIME).append(" text,")
            .append(DIGEST).append(" text,")
            .append(FILE_ETAG).append(" text,")
            .append(FILE_VERSION).append(" text,")
            .append(REMOTE_FULLPATH).append(" text")
            .append(")");

}
