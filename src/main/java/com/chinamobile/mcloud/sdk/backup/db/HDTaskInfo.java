/*
 * Table and column names for the HdownloadTaskDB table that HDTaskHelper creates.
 */
package com.chinamobile.mcloud.sdk.backup.db;

public class HDTaskInfo {
    public static final String TABLE_NAME = "HdownloadTaskDB";
    public static final String ID = "_id";
    public static final String FILENAME = "filename";
    public static final String OUTLINK = "outlink";
}
