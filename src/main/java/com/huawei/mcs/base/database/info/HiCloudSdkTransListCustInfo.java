/*
 * Names the columns of the custom transfer list table and builds its SQLite create statement plus
 * a one-column upgrade statement. Type, mode and autoFlag are integers; the IDs, names, content
 * type, space and extInfo are text. Both statements are shared StringBuffers that callers read
 * through toString().
 */
package com.huawei.mcs.base.database.info;

/**
 * SDK文件上传下载信息(cust)数据库表
 * 
 */
public class HiCloudSdkTransListCustInfo {

    public static final String SDK_HICLOUD_TRANSLIST_CUST_TABLE = "HiCloudSdkTransListCust"; // 文件传输列表(需将数据放到DB中)

   
    //column
    public static final String ID = "_id";                              // id
    public static final String TRANS_ID = "TransID";                    // 传输ID
    public static final String BATCH_ID = "BatchID";                    // 批次ID
    public static final String TYPE = "Type";                           // 传输类型（上传/下载）
    public static final String MODE = "Mode";                           // 传输模式
    public static final String CONTENT_ID = "ContentID";                // 文件ID
    public static final String CONTENT_NAME = "ContentName";            // 文件名
    public static final String CONTENT_TYPE = "ContentType";            // 文件类型
    public static final String SPACE = "Space";                         // 空间
    /**
     * Integer column, so the flag is stored as a number; SQLite has no separate boolean type.
     */
    public static final String AUTO_FLAG = "autoFlag";                  // 自动备份标志
    public static final String EXT_INFO = "extInfo";                    // 扩展信息
    /**
     * RESERVER1 to RESERVER9 are not in CREATE_TABLE_STR, so the created table has none of these
     * columns.
     */
    public static final String RESERVER1 = "Reserver1";                 // 预留字段
    public static final String RESERVER2 = "Reserver2";                 // 预留字段
    public static final String RESERVER3 = "Reserver3";                 // 预留字段
    public static final String RESERVER4 = "Reserver4";                 // 预留字段
    public static final String RESERVER5 = "Reserver5";                 // 预留字段
    public static final String RESERVER6 = "Reserver6";                 // 预留字段
    public static final String RESERVER7 = "Reserver7";                 // 预留字段
    public static final String RESERVER8 = "Reserver8";                 // 预留字段
    public static final String RESERVER9 = "Reserver9";                 // 预留字段
    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(SDK_HICLOUD_TRANSLIST_CUST_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(TRANS_ID).append(" text,")
            .append(BATCH_ID).append(" text,")
            .append(TYPE).append(" integer,")
            .append(MODE).append(" integer,")
            .append(CONTENT_ID).append(" text,")
            .append(CONTENT_NAME).append(" text,")
            .append(CONTENT_TYPE).append(" text,")
            .append(SPACE).append(" text,")
            .append(AUTO_FLAG).append(" integer,")
            .append(EXT_INFO).append(" text")
            .append(")");
    
    /**
     * Adds extInfo with ALTER TABLE. CREATE_TABLE_STR already defines extInfo, and SQLite rejects
     * adding a column that exists, so run this only on a table that lacks the column; a table made
     * by CREATE_TABLE_STR never needs it.
     */
    public static final StringBuffer UPDATE_TABLE_STR = new StringBuffer() 
            .append("ALTER TABLE ").append(SDK_HICLOUD_TRANSLIST_CUST_TABLE)
            .append(" ADD COLUMN ").append(EXT_INFO)
            .append(" text");

}
