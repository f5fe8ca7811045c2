/*
 * Names the columns of a folder preset table and builds its SQLite create statement from those
 * constants. Like the folder cache, the table has catalog ID, parent, flag, name, type and level
 * columns, here under capitalized names.
 */
package com.huawei.mcs.base.database.info;

public class HiCloudSdkFolderPresetInfo {

    // 目录预置信息表
    public static final String SDK_HICLOUD_FOLDER_PRESET_TABLE = "HiCloudSdkFolderPreset";
    
    // table colume
    public static final String ID = "_id"; // id
    /**
     * CREATE_TABLE_STR uses create table if not exists, so running it again on an existing table
     * does nothing instead of failing, unlike the folder cache and file cache create statements.
     */
    public static final String PRESET_ID = "PresetID";  // 预置ID
    public static final String CATALOG_ID = "CatalogID"; // 目录ID
    public static final String PARENT_CATALOG_ID = "ParentCatalogID"; // 父目录ID
    public static final String SYS_FLAG = "SysFlag"; // 类型标记
    public static final String CATALOG_NAME = "CatalogName"; // 目录名
    public static final String CATALOG_TYPE = "CatalogType"; // 目录类型
    public static final String CATALOG_LEVEL = "CatalogLevel"; // 目录层级

    // 表创建sql语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table if not exists ").append(SDK_HICLOUD_FOLDER_PRESET_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(PRESET_ID).append(" text,")
            .append(CATALOG_ID).append(" text,")
            .append(PARENT_CATALOG_ID).append(" text,")
            .append(SYS_FLAG).append(" integer,")
            .append(CATALOG_NAME).append(" text,")
            .append(CATALOG_TYPE).append(" integer,")
            .append(CATALOG_LEVEL).append(" integer")
            .append(")");
}
