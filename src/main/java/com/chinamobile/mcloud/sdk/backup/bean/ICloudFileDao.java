/*
 * Describes the local SQLite cache of cloud file and folder records and the contract a DAO for it
 * fulfils. The string constants give the table name, the table and index SQL, the column names and
 * two read projections, while the nested Column interface holds the names they are built from. The
 * integer constants are codes for the query methods: content-type codes filter by category,
 * share-type codes tag rows and order codes pick the sort. Records go in and out as
 * CloudFileInfoModel objects, per folder, page, date, name or id. Two nested observer interfaces
 * let an implementation ask outside code for the current sort order and document filter.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.provider.BaseColumns;

import java.util.List;

public interface ICloudFileDao {

	/**
	 * Content-type codes for the contenttype column and the contentType parameters below; the
	 * values run 0 to 5 and then jump to 12 and 13, so they cannot be treated as a contiguous
	 * range or an array index.
	 */
	public final static int CONTENT_TYPE_ALL = 0;
	public final static int CONTENT_TYPE_IMAGE = 1;
	public final static int CONTENT_TYPE_MUSIC = 2;
	public final static int CONTENT_TYPE_VIDEO = 3;
	public final static int CONTENT_TYPE_OTHERS = 4;
	public final static int CONTENT_TYPE_DOCUMENT = 5;
    // 软件的分类
    public final static int CONTENT_TYPE_SOFTWARE = 12;
	/**
	 * “图片和视频”分类
	 */
	public final static int CONTENT_TYPE_IMAGE_AND_VIDEO = 13;

	/**
	 * Share-type codes for the shareType column and updateShareType; LINK_AND_POINT_SHARE (3)
	 * equals LINK_SHARE | POINT_SHARE (1 | 2), so the two share kinds combine like bit flags and
	 * NO_SHARE (0) has neither bit set.
	 */
	public final static int NO_SHARE = 0;
	public final static int LINK_SHARE = 1;
	public final static int POINT_SHARE = 2;
	public final static int LINK_AND_POINT_SHARE = 3;
	/**
	 * 文件仓服务端文件是否变更
	 */
	public final static int FILE_BE_CHECKING  = 64;

	/**
	 * Sort codes for the orderType and sortType parameters; each descending code is its ascending
	 * code plus 10 (time 0 to 10, name 2 to 12), and size has no descending variant.
	 */
	public final static int ORDER_BY_TIME =0;
	public final static int ORDER_BY_SIZE =1;
	public final static int ORDER_BY_NAME =2;
	public final static int ORDER_BY_TIME_DESC =10;
	public final static int ORDER_BY_NAME_DESC =12;

	/************************************ 以下是索引创建的SQL语句 *************************************/

	public final static String CREATE_FILE_INDEX = "CREATE INDEX "
			+"idx_cloudfileinfo_fileid" +" ON " + ICloudFileDao.TABLE_NAME+" (fileID"+ ")";

	/**
	 * Together with the fileID index above, this indexes the two keys the methods below take as
	 * arguments: a record's own id and the parentCatalogID shared by every child of a folder.
	 * Neither statement says IF NOT EXISTS, so running one on a database that already has that
	 * index raises an SQL error.
	 */
	public final static String CREATE_FOLDER_INDEX = "CREATE INDEX "
			+"idx_cloudfileinfo_folderid" +" ON " + ICloudFileDao.TABLE_NAME+" (parentCatalogID"+ ")";

	/************************************ 以下是创建表的SQL语句 *************************************/

	

    public final String CREATE_TABLE = "create table " + ICloudFileDao.TABLE_NAME + "(_id INTEGER primary key autoincrement," + Column.PARENT_CATALOG_ID
            + " text," + Column.FILE_ID + " text," + Column.NAME + " text," + Column.UPDATE_TIME + " integer,"
            + Column.SIZE + " integer," + Column.BIG_THUMBNAIL_URL + " text," + Column.THUMBNAIL_URL + " text,"
            + Column.DIGEST + " text," + Column.LOCAL_PATH+ " text," + Column.IS_FILE_FLAG
            + " text," + Column.TOTAL_NUM + " integer," + Column.FIXED_DIR + " integer,"
			+ Column.ETAG+ " integer," + Column.ETAG_CHANGE_FLAG+ " text,"
            + Column.ISSHARED + " text," + Column.CONTENT_TYPE + " integer,"
            + Column.NAME_ORDER_KEY + " text," + Column.SYNTOKEN + " integer," + Column.SHARETYPE + " integer,"
            + Column.PRESENTHURL + " text," + Column.PRESENTLURL + " text," + Column.PRESENTURL + " text,"
			+ Column.TRANSFERSTATE+ " integer," + Column.GETDISK_UPDATE_TIME+ " integer,"+ Column.SAFESTATE+ " integer,"
			+ Column.SNAPSHOTTOKEN+" integer," + Column.GETDISK_NODES_COUNT + " integer default -1,"
			+ Column.UPLOAD_TIME + " integer," + Column.CREATE_TIME + " text" + ")";

	/**
	 * CREATE_TABLE and both index statements reach this through the qualified name
	 * ICloudFileDao.TABLE_NAME, which Java accepts even though this field comes later.
	 * CREATE_TABLE needs no static keyword because interface fields are implicitly public static
	 * final. It adds an autoincrement _id key and gives getDiskNodesCount a default of -1, so a
	 * row whose count was never written reads -1 rather than 0.
	 */
	public final static String TABLE_NAME = "cloudfileinfo";

	/**
	 * Projection for reading full records, with 26 columns. It leaves out _id, nameOrderKey,
	 * syncToken and snapshotToken, which CREATE_TABLE does define, so a cursor built from it
	 * cannot read those four.
	 */
	public final static String[] ALL_COLUMNS = { Column.PARENT_CATALOG_ID,
			Column.FILE_ID,
			Column.NAME,
			Column.UPDATE_TIME,
			Column.SIZE,
			Column.BIG_THUMBNAIL_URL,
			Column.THUMBNAIL_URL,
			Column.DIGEST,
			Column.LOCAL_PATH,
			Column.IS_FILE_FLAG,
			Column.TOTAL_NUM,
			Column.ETAG,
			Column.ETAG_CHANGE_FLAG,
			Column.CONTENT_TYPE,
			Column.FIXED_DIR,
			Column.ISSHARED,
	        Column.SHARETYPE,
	        Column.PRESENTHURL,
	        Column.PRESENTLURL,
	        Column.PRESENTURL,
			Column.TRANSFERSTATE,
			Column.GETDISK_UPDATE_TIME,
			Column.GETDISK_NODES_COUNT,
	        Column.SAFESTATE,
	        Column.UPLOAD_TIME,
	        Column.CREATE_TIME};

	/**
	 * Light projection that returns only a row's id, its file-or-folder flag and its parent
	 * folder, without names, URLs or sizes.
	 */
	public final static String[] FILE_COLUMNS = { Column.FILE_ID, Column.IS_FILE_FLAG, Column.PARENT_CATALOG_ID};

	
	/**
	 * Extends BaseColumns, which supplies _ID with the value "_id", the same name as the
	 * autoincrement key in CREATE_TABLE.
	 */
	public interface Column extends BaseColumns
	{
		/**
		 * 父目录编号
		 */
		public final static String PARENT_CATALOG_ID = "parentCatalogID";

		/**
		 * 资源编号，文件编号或者目录编号
		 */
		public final static String FILE_ID = "fileID";
		
		/**
		 * 文件或者目录的名字
		 */
		public final static String NAME = "name";
		
		/**
		 * 文件更新时间或者目录更新时间
		 */
		public final static String UPDATE_TIME = "updateTime";
		
		/**
		 * 文件的大小，目录的默认值为0，单位为字节
		 */
		public final static String SIZE = "size";
		
		/**
		 * 文件或缩略图下载的地址
		 */
		public final static String BIG_THUMBNAIL_URL = "bigthumbnailURL";
		
		/**
		 * 文件或缩略图下载的地址
		 */
		public final static String THUMBNAIL_URL = "thumbnailURL";

		/**
		 * 文件摘要
		 */
		public final static String DIGEST = "digest";
		
		/**
		 *  全路径字段
		 */
		public final static String LOCAL_PATH = "localPath";
		
		/**
		 * 用来标示该条记录是文件还是文件夹的状态<br/>
		 * 0 : 文件<br/>
		 * 1 : 文件夹 <br/>
		 */
		public final static String IS_FILE_FLAG = "isFileFlag";
		
		/**
		 * 缓存该目录下一共有多少个文件和文件夹
		 */
		public final static String TOTAL_NUM = "totalNum";
		
		/**
		 * 该标志用来判断此条记录是否为本地目录
		 */
		public final static String FIXED_DIR = "isfixeddir";
		
		/**
		 * 服务器上文件的ETAG
		 */
		public final static String ETAG = "etag";
		
		/**
		 * ETAG变更的状态
		 */
		public final static String ETAG_CHANGE_FLAG = "etagchngflag";
		
		/**
		 * 判断该文件是否为我的共享
		 */
		public final static String ISSHARED = "isshared";
		
		/**
		 * 文件分类的字段。用来标示如：图片，视频等类别
		 */
		public final static String CONTENT_TYPE = "contenttype";
		
		/**
		 * 文件名称的排序标识，用于分页
		 */
		public final static String NAME_ORDER_KEY = "nameOrderKey";
		
		/**
		 * 缓存当前目录的同步基准
		 */
		public final static String SYNTOKEN = "syncToken";

		/**
		 * 标示该条文件为共享的类型
		 */
		public final static String SHARETYPE = "shareType";

		/**
		 * 全景照片高清大图地址
		 */
		public final static String PRESENTHURL = "presentHURL";

		/**
		 * 全景照片普清大图地址
		 */
		public final static String PRESENTLURL = "presentLURL";

		/**
		 * Text column stored next to presentHURL and presentLURL in CREATE_TABLE and listed with
		 * them in ALL_COLUMNS.
		 */
		public final static String PRESENTURL = "presentURL";

		/**
		 * 记录文件上传下载状态
		 */
		public final static String TRANSFERSTATE = "transferstate";
		/**
		 * 缓存目录获取文件的updateTime
		 */
		public final static String GETDISK_UPDATE_TIME = "getDiskUpdateTime";

		/**
		 * 缓存目录获取的文件数目
		 */
		public final static String GETDISK_NODES_COUNT = "getDiskNodesCount";

		/**
		 * 判断该文件是否为保险箱里面的文件
		 */
		public final static String SAFESTATE = "safestate";
		
		/**
		 * 上传时间
		 */
		public final static String UPLOAD_TIME = "uploadTime";
		/**
		 * 创建文件时候的时间
		 */
		public final static String CREATE_TIME = "createTime";

		/**
		 * Integer column in CREATE_TABLE that ALL_COLUMNS leaves out, so full-record reads do not
		 * return it.
		 */
		public final static String SNAPSHOTTOKEN="snapshotToken";

	}

	/**
	 * 存储一组数据
	 * @param infos
	 */
	public boolean saveCloudFileInfos(List<CloudFileInfoModel> infos);
	
	/**
	 * 存储单条数据
	 * @param info
	 */
	public void saveCloudFileInfo(CloudFileInfoModel info);
	

	/**
	 * 获取某个Catalog下的文件数目
	 * @param catalogId
	 * @return
	 * @see #getCountByCatalogId(String)
	 */
	int getCatalogCount(String catalogId);

	/**
	 * 获取CatalogId下的某一分页的catalog列表数据
	 *
	 * @param catalogId 父Id
	 * @param orderType 排序方式
	 * @param pageIndex 页索引
	 * @param pageSize  每页大小
	 * @return
	 */
	List<CloudFileInfoModel> getCatalogList(String catalogId, int orderType, int pageIndex, int pageSize);

	/**
	 * 获取CatalogId的下层的catalog列表数据
	 *
	 * @param catalogId 父Id
	 * @param orderType 排序方式
	 * @return
	 */
	List<CloudFileInfoModel> getCatalogList(String catalogId, int orderType);

	/**
	 * 通过catalogId获取存储的获取时间
	 * @param catalogId
	 * @return
	 */
	public long getGetDiskTime(String catalogId);

	/**
	 * 通过catalogId获取此目录下文件的数目
	 * @param parentId
	 * @param contentType
	 * @return
	 */
	int getCloudFileCount(String parentId, int contentType);

	/**
	 * 通过目录获取文件的数目
	 * @param parentId
	 * @param contentType
	 * @return
	 */
	int getCloudFileCountByDir(String parentId, int contentType);
	
	/**
	 * 获取某个目录下的缓存数据
	 * @param parentId
	 * @param pageIndex 
	 * @param offset 
	 * @param contentType
	 * @param sortType
	 * @return
	 */
	public List<CloudFileInfoModel> getCloudFileInfosByDir(String parentId,int pageIndex, int offset, int contentType, int sortType);

	/**
	 * 获取某个目录下的缓存数据
	 * @param parentId
	 * @param pageIndex
	 * @param offset
	 * @param updateTime
	 * @param contentType
	 * @param sortType
	 * @return
	 */
	public List<CloudFileInfoModel> getCloudFileInfosByDate(String parentId,int pageIndex, int offset, long updateTime , int contentType, int sortType);
	
	/**
	 * 通过catalog与索引值获取具体的记录数据
	 * 
	 * @param parentId
	 * @param index
	 * @param contentType
	 * @param sortType
	 * @see #getCloudFileInfoById(String)
	 * @return
	 */
	CloudFileInfoModel getCloudFileByIndex(String parentId, int index, int contentType, int sortType);

	/**
	 * 获取某个目录下的缓存数据
	 * @param parentId
	 * @param pageIndex
	 * @param offset
	 * @param loadTime
	 * @param sortType
	 * @return
	 */
	public List<CloudFileInfoModel> getCloudFileInfos(String parentId, int pageIndex, int offset, int loadTime, int sortType);
	
	/**
	 * 获得对应的token
	 * @param parentId
	 * @return
	 */
	public CloudFileTokenBean getTokenByCatalogId(String parentId);

	public void updateName(String oldPath, String newName);

	public boolean updateParentId(List<String> files, String target);

	/**
	 * The isDir flag says whether fileId names a folder; the batch form below carries the same
	 * file and folder split as two separate arrays.
	 */
	public void deleteCloudFileInfo(String fileId, boolean isDir);
	public boolean deleteCloudFileInfos(String[] files, String[] folders);
	/**
	 * Write side of getTokenByCatalogId: both pair a folder id with a CloudFileTokenBean.
	 */
	public void updateCatalogToken(String catalogId, CloudFileTokenBean token);

	/**
	 * 判断某个id存不存在
	 * 
	 * @param fileID
	 * @return
	 */
	public boolean isCloudFileInfoExite(String fileID);
	
	/**
	 * 获取指定catalogId下面的指定类型的文件或者文件夹的数量
	 * 
	 * @param catalogId
	 * @param isFolder
	 * @return
	 */
	public int getFileCountByType(String catalogId,int isFolder);
	

	
	/*****************************************************
	 * 
	 * 以下是其他方法
	 * 
	 * 
	 ******************************************************/

	/**
	 * 返回某一个catalogId下面的文件列表
	 * 
	 * @param parentId
	 * @return
	 * 
	 * @see #getCloudFileCount(String, int)
	 */
	public List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String parentId);


	/**
	 * 根据名字查找文件
	 * 
	 * @param name
	 * @return
	 */
	public List<CloudFileInfoModel> getCloudFileInfosByFileName(String name);

	/**
	 * 根据名字查找文件夹
	 *
	 * @param name
	 * @return
	 */
	public List<CloudFileInfoModel> getFoldersByFileName(String name);
	
	/**
	 * 获得父目录的信息
	 * 
	 * @param fileInfoModel
	 * @return
	 */
	public List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel fileInfoModel);
	

	
	/**
	 * 停止保存数据入库。
	 */
	public void stopSaveData();
	
	public int getCountByCatalogId(String catalogId);
	
	public CloudFileInfoModel getParentCatalogInfo(String catalogId);


	/**
	 * 更新syntoken用于增量同步
	 */
	public void updateAllSyncToken(long syntoken);
	
	/**
	 * shareType takes one of the share codes above, from NO_SHARE to LINK_AND_POINT_SHARE (0 to
	 * 3).
	 */
	public void updateShareType(String[] fileIds, int shareType);
	
	public CloudFileInfoModel getCloudFileInfoById(String id);
	
	/**
	 * Writes the getDiskNodesCount value that getGetDiskNodesCount reads back for the same catalog
	 * id.
	 */
	public void insertOrUpdateGetDiskInfo(String catalogId,int nodesCount);
	
	public int getGetDiskNodesCount(String catalogId);
    /**
     * 设置获取排序方式的观察者
     * @param filemanagerOrderObserver
     */
	public void setFileManagerOrderObserver(FileManagerOrderObserver filemanagerOrderObserver);

    /**
     * 获取排序方式的接口
     */
    public interface FileManagerOrderObserver {
        int getOrder();
    }

    /**
     * The sort observer returns an int code, but this filter is passed as a String.
     */
    public void setDocumentFilterTypeObserver(DocumentFilterTypeObserver documentFilterTypeObserver);

    /**
     * 获取当前设置的文档类型过滤类型
     */
    public interface DocumentFilterTypeObserver {
        /**
         * 获取当前设置的文档类型过滤类型
         */
        String filterType();
    }

}
