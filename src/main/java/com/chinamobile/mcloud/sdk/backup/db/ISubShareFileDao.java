/*
 * Defines a second schema for a table named sharefileinfo, plus the readflaginfo table, with
 * column constants, two projections and the access methods over them. Compared with the received
 * table in IShareFileDao, it drops shareTime and safestate and adds eight product and discount
 * columns. Code must therefore use the constants and arrays of whichever interface created the
 * table in its database.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;

import java.util.List;

public interface ISubShareFileDao {
    /**
     * Both table names equal those in IShareFileDao. Since create table fails when the table
     * already exists, only one of the two sharefileinfo schemas can exist in one database file.
     */
    public static final String RECEIVE_SHARE_FILE_TABLE_NAME = "sharefileinfo";
    public static final String SHAREFILE_READ_FLAG_TABLE_NAME = "readflaginfo";
    /**
     * 36 columns counting _id. discount defaults to 100, so a row inserted without a discount
     * value reads back 100. origDispPrice is text and origRealPrice is an integer.
     */
    public static final String CTEATE_TABLE_SHAREFILE = "create table " + RECEIVE_SHARE_FILE_TABLE_NAME +
            "(_id INTEGER primary key autoincrement," +
            "objId text," +
            "sharer text," +
            "parentCatalogID text," +
            "shareparentCatalogID text," +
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
            "isshared text," +
            "contenttype integer," +
            "isfirstshare text," +//yes no
            "shareType integer," +//自己共享0 个人共享-1 群共享-2 商信-3 群商信-4
            "presentHURL text," +
            "presentLURL text," +
            "presentURL text," +
            "transferstate integer," +
            "role integer," + //admin 
            "path text," +
            "productId text," +
            "origDispPrice text," +
            "payed integer," +
            "origRealPrice integer," +
            "discount integer default 100," +
            "discountDesc text," +
            "discountBeginTime text," +
            "discountEndTime text" +
            ")";
    /**
     * Identical to the read-flag table in IShareFileDao, so either interface's constants can read
     * it.
     */
    public static final String CREATE_TABLE_READFLAG ="create table " + SHAREFILE_READ_FLAG_TABLE_NAME + 
            "(_id INTEGER primary key autoincrement," + 
            "fileID text," +
            "isfirstshare text," +
            "isread text)";
    public interface ReadFlagColumn extends BaseColumns {
        public static final String FILE_ID = "fileID";
        public static final String IS_FIRST_SHARE = "isfirstshare";
        public static final String IS_READ = "isread";
    }
    /**
     * Has constants for the columns up to path. The arrays below spell the eight product columns
     * as string literals, which must be kept equal to the names in the create string by hand.
     */
    public interface ShareFileColumn extends ProductColumns {
        public static final String OBJID = "objId";
        public static final String SHARER = "sharer";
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
        public static final String IS_FIRST_SHARE = "isfirstshare";
        public static final String SHARETYPE = "shareType";
        public static final String PRESENTHURL = "presentHURL";
        public static final String PRESENTLURL = "presentLURL";
        public static final String PRESENTURL = "presentURL";
        public static final String TRANSFERSTATE = "transferstate";
        public static final String ROLE = "role";
        public static final String PATH = "path";
        
    }
    public static final String[] READFLAG_COLUMNS = new String[] {
            ReadFlagColumn.IS_READ
    };
    /**
     * 33 entries: 25 constants plus the eight literals, without _id, shareparentCatalogID and
     * isfirstshare, so productId is at index 25 and discountEndTime at 32.
     */
    public static final String[] ALL_COLUMNS_SHAREFILE = new String[] {
        ShareFileColumn.OBJID,
        ShareFileColumn.SHARER,
        ShareFileColumn.PARENT_CATALOG_ID,
        ShareFileColumn.FILE_ID,
        ShareFileColumn.NAME,
        ShareFileColumn.UPDATE_TIME,
        ShareFileColumn.SIZE,
        ShareFileColumn.BIG_THUMBNAIL_URL,
        ShareFileColumn.THUMBNAIL_URL,
        ShareFileColumn.DIGEST,
        ShareFileColumn.LOCAL_PATH,
        ShareFileColumn.IS_FILE_FLAG,
        ShareFileColumn.TOTAL_NUM,
        ShareFileColumn.ETAG,
        ShareFileColumn.ETAG_CHANGE_FLAG,
        ShareFileColumn.CONTENT_TYPE,
        ShareFileColumn.FIXED_DIR,
        ShareFileColumn.ISSHARED,
        ShareFileColumn.SHARETYPE,
        ShareFileColumn.PRESENTHURL,
        ShareFileColumn.PRESENTLURL,
        ShareFileColumn.PRESENTURL,
        ShareFileColumn.TRANSFERSTATE,
        ShareFileColumn.ROLE,
        ShareFileColumn.PATH,
        "productId",
        "origDispPrice",
        "payed",
        "origRealPrice",
        "discount",
        "discountDesc",
        "discountBeginTime",
        "discountEndTime"
    };
    /**
     * 31 entries: the list above without objId and sharer, so parentCatalogID is at index 0 and
     * productId at 23.
     */
    public static final String[] ALL_COLUMNS_SHARECACO = new String[] {
        ShareFileColumn.PARENT_CATALOG_ID,
        ShareFileColumn.FILE_ID,
        ShareFileColumn.NAME,
        ShareFileColumn.UPDATE_TIME,
        ShareFileColumn.SIZE,
        ShareFileColumn.BIG_THUMBNAIL_URL,
        ShareFileColumn.THUMBNAIL_URL,
        ShareFileColumn.DIGEST,
        ShareFileColumn.LOCAL_PATH,
        ShareFileColumn.IS_FILE_FLAG,
        ShareFileColumn.TOTAL_NUM,
        ShareFileColumn.ETAG,
        ShareFileColumn.ETAG_CHANGE_FLAG,
        ShareFileColumn.CONTENT_TYPE,
        ShareFileColumn.FIXED_DIR,
        ShareFileColumn.ISSHARED,
        ShareFileColumn.SHARETYPE,
        ShareFileColumn.PRESENTHURL,
        ShareFileColumn.PRESENTLURL,
        ShareFileColumn.PRESENTURL,
        ShareFileColumn.TRANSFERSTATE,
        ShareFileColumn.ROLE,
        ShareFileColumn.PATH,
        "productId",
        "origDispPrice",
        "payed",
        "origRealPrice",
        "discount",
        "discountDesc",
        "discountBeginTime",
        "discountEndTime"
    };

    /**
     * Unlike the method of the same name in IShareFileDao, this one takes a deleteAll flag, a
     * userID and a buyMark instead of a first-sync flag and a path.
     */
    public void saveShareCaCoInfos(List<CloudFileInfoModel> infos, boolean deleteAll, String userID, boolean buyMark);
    
    public List<CloudFileInfoModel> getCaCoFileInfos(int offset, int pageCount, String spaceOwner);
    
    CloudFileInfoModel getCloudFileInfoById(String fileID);
    
    /**
     * A boxed Boolean, so the declared type allows null; unboxing it without a check throws on
     * null.
     */
    Boolean isExist();
    
    public long getLastUpdateTime();
    
    public void delByCatalogId(String catalogId);
    
    public int getCaCoFileCount(String spaceOwner);
}
