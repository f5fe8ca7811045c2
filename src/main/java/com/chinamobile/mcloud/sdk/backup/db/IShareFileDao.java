/*
 * Defines three tables and the access methods over them: received share files, sent share files
 * (the same columns plus share_to), and per-file read flags. ShareFileColumn names columns of both
 * share-file tables, and several fixed projections pick subsets of them. The methods save lists of
 * ShareFileInfo or CloudFileInfoModel, count and page through stored rows, delete by path and
 * name, and set or test read flags by file ID.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;

import java.util.List;

public interface IShareFileDao {
    public static final String RECEIVE_SHARE_FILE_TABLE_NAME = "sharefileinfo";
    public static final String SENT_SHARE_FILE_TABLE_NAME = "sent_share_file";
    public static final String SHAREFILE_READ_FLAG_TABLE_NAME = "readflaginfo";
    /**
     * Holds 30 columns counting _id. shareTime, updateTime and size are integers, while flags such
     * as isFileFlag, isshared and isfirstshare are text.
     */
    public static final String CTEATE_TABLE_SHAREFILE = "create table " + RECEIVE_SHARE_FILE_TABLE_NAME +
            "(_id INTEGER primary key autoincrement," +
            "objId text," +
            "sharer text," +
            "parentCatalogID text," +
            "shareparentCatalogID text," +
            "fileID text," +
            "shareTime integer," +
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
            "safestate integer" +//安全状态
            ")";
    
    /**
     * Matches the received table column for column, except that share_to follows sharer, giving 31
     * columns in all. The two strings are separate literals, so each schema change must be made in
     * both for ShareFileColumn to stay valid for both.
     */
    public static final String CTEATE_TABLE_SENT_SHARE_FILE = "create table " + SENT_SHARE_FILE_TABLE_NAME +
            "(_id INTEGER primary key autoincrement," +
            "objId text," +
            "sharer text," +
            "share_to text," +
            "parentCatalogID text," +
            "shareparentCatalogID text," +
            "fileID text," +
            "shareTime integer," +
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
            "shareType integer," +
            "presentHURL text," +
            "presentLURL text," +
            "presentURL text," +
            "transferstate integer," +
            "role integer," + //admin 
            "path text," +
            "safestate integer" +//安全状态
            ")";

    /**
     * Keys read state by fileID alone with no unique constraint, so one file can have more than
     * one row. isfirstshare and isread are stored as text.
     */
    public static final String CREATE_TABLE_READFLAG ="create table " + SHAREFILE_READ_FLAG_TABLE_NAME + 
            "(_id INTEGER primary key autoincrement," + 
            "fileID text," +
            "isfirstshare text," +
            "isread text)";
    /**
     * FILE_ID and IS_FIRST_SHARE hold the same strings as the ShareFileColumn constants, so either
     * set of constants names these columns.
     */
    public interface ReadFlagColumn extends BaseColumns {
        public static final String FILE_ID = "fileID";
        public static final String IS_FIRST_SHARE = "isfirstshare";
        public static final String IS_READ = "isread";
    }
    /**
     * Names the union of both share-file tables. SHARE_TO exists only in the sent table, so
     * selecting it from the received table makes SQLite report no such column. _ID comes from
     * BaseColumns.
     */
    public interface ShareFileColumn extends BaseColumns {
        public static final String OBJID = "objId";
        public static final String SHARER = "sharer";
        public static final String SHARE_TO = "share_to";
        public static final String PARENT_CATALOG_ID = "parentCatalogID";
        public static final String SHARE_PARENT_CATALOG_ID = "shareparentCatalogID";
        public static final String FILE_ID = "fileID";
        public static final String SHARE_TIME = "shareTime";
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
        public static final String SAFESTATE = "safestate";
    }
    /**
     * A one-column projection, so the isread value is at cursor index 0.
     */
    public static final String[] READFLAG_COLUMNS = new String[] {
            ReadFlagColumn.IS_READ
    };
    /**
     * 27 entries, leaving out _id, shareparentCatalogID and isfirstshare. shareTime is at index 3,
     * before fileID at 4, unlike the create order. Every name here exists in both share-file
     * tables, so the projection works on either.
     */
    public static final String[] ALL_COLUMNS_SHAREFILE = new String[] {
        ShareFileColumn.OBJID,
        ShareFileColumn.SHARER,
        ShareFileColumn.PARENT_CATALOG_ID,
        ShareFileColumn.SHARE_TIME,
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
        ShareFileColumn.SAFESTATE
    };

    public void saveShareFileInfos(List<ShareFileInfo> infos, int offset, boolean deleteAll);
    
    public void saveShareFileInfos(List<ShareFileInfo> infos, boolean deleteAll);
    
    /**
     * 28 entries: the received projection with share_to added at index 2, which shifts
     * parentCatalogID to 3, and with shareTime moved after name to index 6. Because of share_to,
     * it only works on the sent table.
     */
    public static final String[] ALL_COLUMNS_SENT_SHAREFILE = new String[] {
        ShareFileColumn.OBJID,
        ShareFileColumn.SHARER,
        ShareFileColumn.SHARE_TO,
        ShareFileColumn.PARENT_CATALOG_ID,
        ShareFileColumn.FILE_ID,
        ShareFileColumn.NAME,
        ShareFileColumn.SHARE_TIME,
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
        ShareFileColumn.SAFESTATE
    };
    
    /**
     * 25 entries: the received projection without objId and sharer, so parentCatalogID is at index
     * 0 and safestate at 24. shareTime and safestate exist only in the share-file tables, so this
     * projection fails against the sharecatalog table.
     */
    public static final String[] ALL_COLUMNS_SHARECACO = new String[] {
        ShareFileColumn.PARENT_CATALOG_ID,
        ShareFileColumn.FILE_ID,
        ShareFileColumn.NAME,
        ShareFileColumn.SHARE_TIME,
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
        ShareFileColumn.SAFESTATE
    };
    /**
     * Takes paths and file names as two arrays; the share-file tables have path and name columns
     * to match them against. deleteCaCoFileInfo takes the same pair.
     */
    public void deleteShareFileInfo(String[] paths, String[] fileNames);
    
    /**
     * 获取分享文件的数量
     */
    public int getShareFileCount(final int type);

    public CloudFileInfoModel getCloudFileInfoById(final String fileID);
    
    /**
     * 保存分享到我的目录下
     * @param info
     * @param srcPath
     */
    public void saveCloudFileInfo(CloudFileInfoModel info, String srcPath);
    public List<ShareFileInfo> getShareFileInfos(int shareType, int offset, int pageCount);
    
    public void saveOffShareFileInfos(List<ShareFileInfo> infos, boolean deleteAll);
    
    public int getOfficailShareCount();
    
    public CloudFileInfoModel getOfficailShareFileCatalog();
    
    public List<ShareFileInfo> getOfficialFileInfos(int offset, int pageCount);
    
    public void deleteCaCoFileInfo(String[] paths, String[] fileNames);

    public int getCaCoFileCount(String spaceOwner);
    public List<CloudFileInfoModel> getCaCoFileInfos(int offset, int pageCount, String spaceOwner);
    
    public void saveShareCaCoInfos(List<CloudFileInfoModel> infos, boolean isFirstDownSync, String path);
    
    public List<CloudFileInfoModel> getShareCatalogs();
    
    public void saveSentShareFileInfoList(List<ShareFileInfo> infos, boolean deleteAll);
    
    /**
     * One form takes a single file ID; the other takes arrays of share IDs and file IDs. The
     * read-flag table has only fileID as a key column, so a share ID has no column of its own
     * there.
     */
    public void markReadFlag(String fileID);
    
    public void markReadFlag(String[] shareIDs, String[] fileIDs);
    
    public boolean isRead(String fileID);
    
    public void deleteMark(String fileID);
    
    /**
     * Returns a boxed Boolean, so the declared type allows null, and a caller that unboxes it into
     * a boolean would throw on null.
     */
    public Boolean isExist();
    
    public void deleteOfficailFile();
    
    public List<CloudFileInfoModel> getCaCoFileInfosByTimeline(int offset, int pageCount, String spaceOwner, String user);
    
    public int getCaCoFileCount(String spaceOwner, String user);
    
    /**
     * updateTime is an integer column in every share table here, and a long holds any SQLite
     * integer value.
     */
    public long getLastUpdateTime();
}
