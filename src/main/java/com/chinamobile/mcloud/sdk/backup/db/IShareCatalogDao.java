/*
 * Defines the sharecatalog table, its column names and a read projection, plus a save and a read
 * of CloudFileInfoModel lists, both of which take a path argument. The schema, ShareCatalogColumn
 * and ALL_COLUMNS_SHARECATALOG are kept in step by hand. The projection order, not the create
 * order, fixes cursor column indexes.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;

import java.util.List;

public interface IShareCatalogDao {
    public static final String SHARE_CATALOG_TABLE_NAME = "sharecatalog";
    /**
     * Holds 21 columns counting _id. size, updateTime, totalNum and etag are integers, while
     * isFileFlag, isshared and etagchngflag are text, so comparisons on those flags in SQL are
     * string comparisons.
     */
    public static final String CREATE_TABLE_SHARECATALOG = "create table " + SHARE_CATALOG_TABLE_NAME +
            "(_id INTEGER primary key autoincrement," +
            "parentCatalogID text,shareparentCatalogID text," +//parentCatalogID 这里保存的是官方云建在哪个目录下
            "fileID text," +
            "name text," +
            "updateTime integer," +
            "size integer," +
            "bigthumbnailURL text," +
            "thumbnailURL text," +
            "digest text," +
            "localPath text," +
            "isFileFlag text," +
            "totalNum integer," +
            "isfixeddir integer," +
            "etag integer," +
            "etagchngflag text," +
            "isshared text," +//代表是否是自己的共享目录
            "contenttype integer," +
            "shareType integer," +//分享到群（集团）或者商信(会议)
            "role integer," + //admin 
            "path text" +
            ")";
    /**
     * Extending BaseColumns adds _ID for the _id column; every other constant matches one name in
     * the create string.
     */
    public interface ShareCatalogColumn extends BaseColumns {
        public static final String PARENT_CATALOG_ID = "parentCatalogID";
        public static final String SHARE_PARENT_CATALOG_ID = "shareparentCatalogID";
        public static final String FILE_ID = "fileID";
        public static final String NAME = "name";
        public static final String UPDATE_TIME = "updateTime";
        public static final String SIZE = "size";
        public static final String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        public static final String THUMBNAIL_URL = "thumbnailURL";
        public static final String DIGEST = "digest";
        public static final String LOCAL_PATH = "localPath";
        public static final String IS_FILE_FLAG = "isFileFlag";
        public static final String TOTAL_NUM = "totalNum";
        public static final String ETAG = "etag";
        public static final String ETAG_CHANGE_FLAG = "etagchngflag";
        public static final String CONTENT_TYPE = "contenttype";
        public static final String FIXED_DIR = "isfixeddir";
        public static final String ISSHARED = "isshared";
        public static final String SHARETYPE = "shareType";
        public static final String ROLE = "role";
        public static final String PATH = "path";
    }
    /**
     * Has 19 entries and leaves out _id and shareparentCatalogID, so a read through it cannot
     * return them. Its order differs from the table: etag sits at index 11 and isfixeddir at 14,
     * while the create string puts isfixeddir before etag.
     */
    public static final String[] ALL_COLUMNS_SHARECATALOG = new String[] {
        ShareCatalogColumn.PARENT_CATALOG_ID,
        ShareCatalogColumn.FILE_ID,
        ShareCatalogColumn.NAME,
        ShareCatalogColumn.UPDATE_TIME,
        ShareCatalogColumn.SIZE,
        ShareCatalogColumn.BIG_THUMBNAIL_URL,
        ShareCatalogColumn.THUMBNAIL_URL,
        ShareCatalogColumn.DIGEST,
        ShareCatalogColumn.LOCAL_PATH,
        ShareCatalogColumn.IS_FILE_FLAG,
        ShareCatalogColumn.TOTAL_NUM,
        ShareCatalogColumn.ETAG,
        ShareCatalogColumn.ETAG_CHANGE_FLAG,
        ShareCatalogColumn.CONTENT_TYPE,
        ShareCatalogColumn.FIXED_DIR,
        ShareCatalogColumn.ISSHARED,
        ShareCatalogColumn.SHARETYPE,
        ShareCatalogColumn.ROLE,
        ShareCatalogColumn.PATH
    };
    public void saveShareCatalogs(List<CloudFileInfoModel> infos, String path);
    public List<CloudFileInfoModel> getShareCatalogs(String path, String spaceOwner);
}
