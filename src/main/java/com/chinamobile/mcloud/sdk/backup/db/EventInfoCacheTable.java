/*
 * Holds the schema for cached event records. One shared column body builds two create statements:
 * one for the main event table, and one for a second table of the same shape that holds events
 * from a time window. Column and ALL_COLUMNS name the same columns, so any change to the column
 * body must be copied into both.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

public class EventInfoCacheTable {
    public static final String TABLE_NAME = "eventInfo";
    public static final String TIME_FILTER_TABLE_NAME = "timeFilterEventInfo";
    /**
     * Contains only the parenthesised column list, so it must be prefixed with create table and a
     * name. Autoincrement keeps SQLite from reusing the _id of a deleted row. oprTime is text, so
     * comparisons and ordering on it are lexical.
     */
    public static final String CREATE_COMMON_SQL = "(_id INTEGER primary key autoincrement," +
            "eventID text," +//事件ID
            "eventOwner text," +//事件主account ID
            "eventType integer," +//int 事件类型
            "spaceContext integer," +//int 目录场景
            "spaceOwner text," +//目录主account ID
            "space text," +//目录ID
            "spaceName text," +//目录名称
            "operator text," +//操作者account ID
            "objectName text," +//目录名或者文件名
            "subObjects text," +//子目录或者子文件,json格式
            "clientType text," +//客户端标识
            "extInfo text," +//扩展信息,json格式，标签事件有标签信息
            "oprTime text," +//操作时间
            "status integer," +//int 0:未处理 1:已拉取处理 2:已存库云相册、事件以处理 4:已出展示 5:异常
            "objectNum integer," +//int
            "relativeEventID text" +
            ")";
    public static final String CREATE_SQL = "create table " + TABLE_NAME + CREATE_COMMON_SQL;
    /**
     * 用于存储一段时间内的数据
     */
    public static final String CREATE_TIME_FILTER_SQL = "create table " + TIME_FILTER_TABLE_NAME + CREATE_COMMON_SQL;

    /**
     * Extending BaseColumns adds _ID, whose value is _id and matches the first column of the body.
     */
    public interface Column extends BaseColumns {
        public static final String EVENT_ID = "eventID";
        public static final String EVENT_OWNER = "eventOwner";
        public static final String EVENT_TYPE = "eventType";
        public static final String SPACE_CONTEXT = "spaceContext";
        public static final String SPACE_OWNER = "spaceOwner";
        public static final String SPACE = "space";
        public static final String SPACE_NAME = "spaceName";
        public static final String OPERATOR = "operator";
        public static final String OBJECT_NAME = "objectName";
        public static final String SUB_OBJECTS = "subObjects";
        public static final String CLIENT_TYPE = "clientType";
        public static final String EXT_INFO = "extInfo";
        public static final String OPR_TIME = "oprTime";
        public static final String STATUS = "status";
        public static final String OBJECT_NUM = "objectNum";
        public static final String RELATIVE_EVENT_ID = "relativeEventID";
    }

    /**
     * Lists _id and the sixteen other columns in create order, 17 entries in all, so a cursor
     * built from this projection has the same column indexes on both tables.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            Column._ID, Column.EVENT_ID, Column.EVENT_OWNER, Column.EVENT_TYPE,
            Column.SPACE_CONTEXT, Column.SPACE_OWNER, Column.SPACE,
            Column.SPACE_NAME, Column.OPERATOR, Column.OBJECT_NAME,
            Column.SUB_OBJECTS, Column.CLIENT_TYPE, Column.EXT_INFO,
            Column.OPR_TIME, Column.STATUS, Column.OBJECT_NUM, Column.RELATIVE_EVENT_ID
    };

}
