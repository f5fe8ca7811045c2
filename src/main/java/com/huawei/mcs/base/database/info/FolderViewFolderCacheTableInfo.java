/*
 * Names the columns of the folder cache table, builds its SQLite create statement, and holds seven
 * insert statements that seed a tree of system folders. The tree is built from CatalogConstant
 * IDs: root is MY_CATALOG_ID with parent MY_ROOT_CATALOG_ID; Mobile Folder and Mobile Album sit
 * under root; Photo, Video, Music and Document sit under Mobile Folder. CREATE_TABLE_STR must run
 * before any insert, because every insert targets this table. The inserts can run in any order,
 * since the schema declares no foreign keys. Each statement is a shared StringBuffer that callers
 * read with toString() and never append to.
 */
package com.huawei.mcs.base.database.info;

/**
 * All members are static constants. Each insert statement is complete SQL with its values written
 * inline, so it needs no bound arguments.
 */
public class FolderViewFolderCacheTableInfo {
    /**
     * CREATE_TABLE_STR uses plain create table rather than if not exists, so it raises an error
     * when this table already exists; run it only when the table is absent.
     */
    public static final String FOLDER_VIEW_FOLDER_CACHE_TABLE = "HiCloudSdkFolderCache"; // 目录缓存信息

    // column
    public static final String ID = "_id"; // id
    /**
     * No unique constraint is declared on this column, so running a seed insert twice leaves two
     * rows with the same catalogID; to keep one row per seeded catalog, run each insert once per
     * fresh table.
     */
    public static final String CATALOG_ID = "catalogID"; // 目录ID
    /**
     * Links a row to its parent's catalogID. For Photo, the parent is MOBILE_CATALOG_ID, whose
     * parent is MY_CATALOG_ID, whose parent is MY_ROOT_CATALOG_ID; that last ID has no row of its
     * own, so walking up the tree stops there.
     */
    public static final String PARENT_CATALOG_ID = "parentCatalogID"; // 父目录ID
    /**
     * Integer column; each of the seven seed inserts writes 1 here, so every seeded folder carries
     * the same flag.
     */
    public static final String SYSFLAG = "sysFlag"; // 类型标记
    /**
     * The seed names are root, Mobile Folder, Mobile Album, Photo, Video, Music and Document; each
     * name is also the last segment of that row's remoteFullpath.
     */
    public static final String CATALOG_NAME = "catalogName"; // 目录名
    /**
     * No seed insert sets this text column, so it stays NULL on seeded rows until something writes
     * it; the same holds for catalogType, updateTime, createTime and catalogLevel.
     */
    public static final String CATALOG_SORT = "catalogSort"; // 目录打乱排序
    /**
     * Integer column; unlike sysFlag, the seed inserts do not set it.
     */
    public static final String CATALOG_TYPE = "catalogType"; // 目录分类
    /**
     * Stored as text rather than an integer timestamp, so sorting by it compares strings character
     * by character.
     */
    public static final String UPDATE_TIME = "updateTime"; // 更新时间
    public static final String CREATE_TIME = "createTime"; // 创建时间
    /**
     * Integer column that the seed inserts leave NULL, even though the seeded tree has three
     * depths: root, its two children, and the four folders under Mobile Folder.
     */
    public static final String CATALOG_LEVEL = "catalogLevel"; // 目录层级
    /**
     * Seeded as 0 into a text column; SQLite's text affinity stores the number as the text 0, so
     * reads return a string, not an integer.
     */
    public static final String DIR_ETAG = "dirEtag"; // 目录的ETag
    /**
     * Also seeded with 0 into a text column, so a freshly seeded row reads back the text 0 here
     * too.
     */
    public static final String SYNC_TOKEN = "syncToken"; // 同步token
    /**
     * Seeded with 0 and held as text; the seed inserts write no real timestamp, so seeded rows
     * start at 0 until other code updates them.
     */
    public static final String LOCAL_UPDATE_TIME = "localUpdateTime"; // 当前时间戳, 本地使用
    /**
     * Seeded with -1 while dirEtag is seeded with 0, so the two values differ on every freshly
     * seeded row; any comparison of them sees a mismatch until one of them is rewritten.
     */
    public static final String DIR_ETAG_OLD = "dirEtagOld"; // 旧版本的目录的ETag
    /**
     * Each seeded path is the parent's path plus the folder name and a slash. Root has /root/;
     * Mobile Folder has /root/ + Mobile Folder/ = /root/Mobile Folder/; Photo has /root/Mobile
     * Folder/ + Photo/ = /root/Mobile Folder/Photo/. Keep this rule when adding a seed row.
     */
    public static final String REMOTE_FULLPATH = "remoteFullpath";// 保存路径


    // 创建表语句
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(CATALOG_ID).append(" text,")
            .append(PARENT_CATALOG_ID).append(" text,")
            .append(SYSFLAG).append(" integer,")
            .append(CATALOG_NAME).append(" text,")
            .append(CATALOG_SORT).append(" text,")
            .append(CATALOG_TYPE).append(" integer,")
            .append(UPDATE_TIME).append(" text,")
            .append(CREATE_TIME).append(" text,")
            .append(CATALOG_LEVEL).append(" integer,")
            .append(DIR_ETAG).append(" text,")
            .append(SYNC_TOKEN).append(" text,")
            .append(LOCAL_UPDATE_TIME).append(" text,")
            .append(DIR_ETAG_OLD).append(" text,")
            .append(REMOTE_FULLPATH).append(" text")
            .append(")");

    // 存储根目录ID
    public static final StringBuffer INSERT_ROOT_STR = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.MY_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MY_ROOT_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG ==> 1 系统目录
            .append(", \"root\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/\"")    // REMOTE_FULLPATH
            .append(")");

    // 存储手机根目录ID
    public static final StringBuffer INSERT_ROOT_STRMOBILE = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.MOBILE_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MY_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Mobile Folder\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Folder/\"")              // REMOTE_FULLPATH
            .append(" )");

    // 存储手机相册根目录ID
    public static final StringBuffer INSERT_ROOT_STRMOBILEALBUM = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.MOBILE_ALBUM_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MY_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Mobile Album\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Album/\"")              // REMOTE_FULLPATH
            .append(" )");

    // 存储手机图片根目录ID
    public static final StringBuffer INSERT_ROOT_STRPIC = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.PICTURE_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Photo\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Folder/Photo/\"")              // REMOTE_FULLPATH
            .append(")");

    // 存储手机视频根目录ID
    public static final StringBuffer INSERT_ROOT_STRVIDEO = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.VIDEO_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Video\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Folder/Video/\"")              // REMOTE_FULLPATH
            .append(")");

    // 存储手机音频根目录ID
    public static final StringBuffer INSERT_ROOT_STRMUSIC = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.MUSIC_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Music\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Folder/Music/\"")              // REMOTE_FULLPATH
            .append(")");

    // 存储手机文档根目录ID
    public static final StringBuffer INSERT_ROOT_STRDOC = new StringBuffer()
            .append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
            .append(" ( ").append(CATALOG_ID)
            .append(", ").append(PARENT_CATALOG_ID)
            .append(", ").append(SYSFLAG)
            .append(", ").append(CATALOG_NAME)
            .append(", ").append(LOCAL_UPDATE_TIME)
            .append(", ").append(DIR_ETAG)
            .append(", ").append(DIR_ETAG_OLD)
            .append(", ").append(SYNC_TOKEN)
            .append(", ").append(REMOTE_FULLPATH)
            .append(")")
            .append(" VALUES (\"").append(CatalogConstant.DOCUMENT_CATALOG_ID)
            .append("\"")
            .append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
            .append(", 1")             // SYSFLAG == ==> 1 系统目录
            .append(", \"Document\"")     // CATALOG_NAME
            .append(", 0")              // LOCAL_UPDATE_TIME
            .append(", 0")              // DIR_ETAG
            .append(", -1")             // DIR_ETAG_OLD
            .append(", 0")              // SYNC_TOKEN
            .append(" ,\"/root/Mobile Folder/Document/\"")              // REMOTE_FULLPATH
            .append(")");
}
