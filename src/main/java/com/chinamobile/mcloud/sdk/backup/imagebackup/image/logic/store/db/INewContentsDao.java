package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db;

import android.provider.BaseColumns;

import java.util.List;

/**
 * 目录新上传的内容列表接口
 */
public interface INewContentsDao {

	/***************** sql相关 ************************/

	public String TABLE_NAME = "newContents";// 表名
	/**
	 * Only these four columns; _ID is left out.
	 */
	public String[] ALL_COLUMNS = new String[] { Column.CONTENT_ID, Column.PARENT_CATALOG_ID, Column.STATE, Column.IS_FILE_FLAG };

	/**
	 * Values for the STATE column.
	 */
	public final static int STATE_NEW_ADDED = 0;// 新增
	public final static int STATE_COMPLETED = 1;// 已处理

	/**
	 * 建表的SQL语句
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME//
			+ "( " + Column._ID + " INTEGER primary key autoincrement,"//
			+ Column.PARENT_CATALOG_ID + " text,"// 父目录ID
			+ Column.CONTENT_ID + " text,"// 子内容ID
			+ Column.STATE + " integer,"// 状态
			+ Column.IS_FILE_FLAG + " integer"// 文件? 1||目录? 0
			+ " )";// 创建表

	/**
	 * Inherits _ID from BaseColumns, used as the autoincrement key.
	 */
	public interface Column extends BaseColumns {

		public final static String CONTENT_ID = "contentID";// 子内容ID

		public final static String PARENT_CATALOG_ID = "parentCatalogID";// 父目录ID

		public final static String IS_FILE_FLAG = "isFileFlag";// 文件或目录标志

		public final static String STATE = "state";// 状态
	}

	/***************** 逻辑相关 ************************/
	/**
	 * 
	 * 判断目录下是否有新增内容
	 * 
	 * @param parentCatalogId
	 *            目录ID
	 * @return 有无新增
	 */
	public boolean hasNewContents(final String parentCatalogId);

	/**
	 * 
	 * 返回目录下新增的内容列表
	 * 
	 * @param parentCatalogId
	 *            目录ID
	 * @return List<String> 新增contentID列表
	 */
	public List<String> getNewContents(final String parentCatalogId);

	/**
	 * 
	 * 删除目录下的所有关联
	 * 
	 * @param parentCatalogId
	 *            目录ID
	 */
	public void deleteContents(final String parentCatalogId);

	/**
	 * 
	 * 批量删除关联
	 * 
	 * @param contentIdList
	 *            待删除的contentID列表
	 */
	public void deleteContents(final List<String> contentIdList);

	/**
	 * 
	 * 删除一条关联
	 * 
	 * @param contentId
	 *            待删除的关联
	 */
	public void deleteContent(final String contentId);

	/**
	 * 
	 * 添加一条关联
	 * 
	 * @param contentId
	 *            子内容ID
	 * @param parentCatalogId
	 *            父目录ID
	 */
	public void addNewContent(final String contentId, String parentCatalogId);

	/**
	 * 
	 * 批量添加关联
	 * 
	 * @param contentIds
	 *            子内容ID数组
	 * @param parentCatalogId
	 *            :父目录ID
	 */
	@Deprecated
	public void addNewContents(final String[] contentIds, String parentCatalogId);

	/**
	 * 清除表
	 */
	public void clearAll();

}
