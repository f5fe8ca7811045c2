/*
 * Defines the newContents table, which records content IDs under a parent catalog with an integer
 * state. It also declares the operations that add, list, check and delete those records per
 * catalog or in bulk. The state column is meant to hold STATE_NEW_ADDED or STATE_COMPLETED.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

import java.util.List;

public interface INewContentsDao {
    public static final String TABLE_NAME = "newContents";
    /**
     * state and isFileFlag are integers, and autoincrement keeps deleted ids from coming back.
     * Nothing makes contentID unique, so the same content can be stored twice under one catalog.
     */
    public static final String CREATE_TABLE = "create table " + TABLE_NAME +
            "( _id INTEGER primary key autoincrement," +
            "parentCatalogID text," +
            "contentID text," +
            "state integer," +
            "isFileFlag integer " +
            ")";
    public interface Column extends BaseColumns {
        public static final String CONTENT_ID = "contentID";
        public static final String PARENT_CATALOG_ID = "parentCatalogID";
        public static final String STATE = "state";
        public static final String IS_FILE_FLAG = "isFileFlag";
    }
    /**
     * Holds four names without _id, so a cursor from this projection has contentID at index 0 and
     * isFileFlag at index 3. This order differs from the create string.
     */
    public static final String[] ALL_COLUMNS = new String[] {
        Column.CONTENT_ID,
        Column.PARENT_CATALOG_ID,
        Column.STATE,
        Column.IS_FILE_FLAG
    };
    
    /**
     * 新增的记录,新增时候是0，标示该内容的信息还没取过来， 直取过信息以后 state=1
     */
    public static final int STATE_NEW_ADDED = 0;
    public static final int STATE_COMPLETED = 1;
    
    /**
     * 增加一条新的记录
     * @param parentCatalogID
     * @param contentID
     */
    void addNewContent(final String parentCatalogID, final String contentID);
    
    
    /**
     * 根据contenID删除一条记录
     * @param contentID
     */
    void deleteContent(String contentID);
    
    /**
     * 一次性更新数据库，该节点下所有的数据
     */
    @Deprecated
    void addNewContents(final String[] cataloqIDs, final String parentCatalogID);
    
    /**
     * 取出某个目录下所有新增的内容ID
     * @param parentCatalogID
     */
    List<String> getNewContents(final String parentCatalogID);
    
    /**
     * 删除所有相关信息 
     * @param cataloqIDs
     */
    void deleteContents(List<String> cataloqIDs);
    
    /**
     * 查询一个catalog下是否还有新增内容
     * @param cataloqID
     */
    boolean hasNewContents(String cataloqID);
    
    /**
     * 清空该表所有信息
     */
    void clearAll();
    
    /**
     * 触发事件时删除某个目录下所有该记录
     * @param cataloqID
     */
    void deleteContents(String cataloqID);
    
    
    
}
