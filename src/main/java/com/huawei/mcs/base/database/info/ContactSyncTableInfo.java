/*
 * Names the three text columns of ContactSyncTable plus its autoincrement _id, and builds the
 * SQLite create statement from those same constants, so renaming a constant renames the column.
 * The statement is a plain create table, so it fails if the table already exists.
 */
package com.huawei.mcs.base.database.info;

/**
 * SDK联系人信息数据库表
 * 
 */
public class ContactSyncTableInfo {

    public static final String CONTACT_SYNC_TABLE = "ContactSyncTable"; // 联系人同步表

   
    //column
    public static final String ID = "_id";                               // id
    public static final String LOCALCID = "localcid";                    // 本地cid
    public static final String SERVERCID = "servercid";                  // 云端cid
    public static final String PHONENUMBER = "phonenumber";              // 本地主手机号码
    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(CONTACT_SYNC_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(LOCALCID).append(" text,")
            .append(SERVERCID).append(" text,")
            .append(PHONENUMBER).append(" text")
            .append(")");

}
