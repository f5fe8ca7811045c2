/*
 * Gathers fixed identifiers for cloud catalogs, local folder keys, on-device paths under external
 * storage, and type codes for restore files and transfer tasks. Server catalog names are tied to
 * catalog IDs through two parallel arrays. The static block folds those arrays into a lookup map
 * when the class loads. The path fields are built from SDCARD during class initialization, so the
 * external storage directory is read once and kept. getCatalogName gives display names for a
 * smaller, separate set of synchronized catalog IDs.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CatalogConstant {

    public static final String CATALOG_TYPE_PICTURE = "图片";
    public static final String CATALOG_TYPE_VIDEO = "视频";
    public static final String CATALOG_TYPE_MUSIC = "音乐";
    public static final String CATALOG_TYPE_DOCUMENT = "文档";
    public static final String CATALOG_TYPE_BOOK = "电子书";
    public static final String CATALOG_TYPE_INSTALL_PACKAGE = "安装包";
    public static final String CATALOG_TYPE_CALENDAR = "日历";
    public static final String CATALOG_TYPE_CALL_RECORD = "通话记录";
    public static final String CATALOG_TYPE_FILE = "文件";
    public static final String CATALOG_TYPE_MOBILE = "手机文件夹";
    public static final String CATALOG_TYPE_SD_BACKUP = "SD卡备份";
    public static final String CATALOG_TYPE_MY_DOCUMENT = "CATALOG_TYPE_MY_DOCUMENT";

    /**
     * 我的目录的ID
     */
    public static final String MY_CATALOG_ID = "00019700101000000001";//我的目录ID
    /**
     * 公共分享根目录ID
     */
    public static final String PUBLIC_CATALOG_ID = "00019700101000000503";

	/* --- 以下是强制同步目录id  -----*/

    /**
     * 同步——图片目录
     */
    public static final String SYNC_PICTURE_CATALOG_ID = "00019700101000000043";

    /**
     * 同步——视频目录
     */
    public static final String SYNC_VIDEO_CATALOG_ID = "00019700101000000044";

    /**
     * 同步——音乐目录
     */
    public static final String SYNC_MUSIC_CATALOG_ID = "00019700101000000045";

    /**
     * 同步——文档目录
     */
    public static final String SYNC_DOCUMENT_CATALOG_ID = "00019700101000000046";

    /**
     * 同步——其他文档目录
     */
    public static final String SYNC_OTHER_DOCUMENT_CATALOG_ID = "00019700101000000062";

    /**
     * 同步——电子书目录
     */
    public static final String SYNC_BOOK_CATALOG_ID = "00019700101000000064";

    /**
     * 收到的分享
     */
    public static final String RECEIVE_SHARE_CATALOG_ID = "00019700101000000067";

    /**
     * 安装包目录id
     */
    public static final String INSTALL_PACKAGE_CATALOG_ID = "00019700101000000048";

    /**
     * 手机文件夹目录id
     * 存放所有文件夹
     */
    public static final String MOBILE_CATALOG_ID = "00019700101000000041";

    /***
     * 公众号id
     */
    public static final String MY_PUBLIC_ACCOUNTS_ID = "987654321";

    /**
     * 日历目录id
     */
    public static final String CALENDAR_CATALOG_ID = "00019700101000000049";

    /**
     * 通话记录目录id
     */
    public static final String CALLLOG_CATALOG_ID = "00019700101000000050";

    /**
     * Refers to LOCAL_* constants declared further down. Because they are compile-time string
     * constants their values are inlined, so the array holds the real names rather than nulls.
     */
    public static final String[] LOCAL_CATALOG_NAME_LIST = new String[]{
            CatalogConstant.LOCAL_SDCARD_BACKUPS, //
            CatalogConstant.LOCAL_PICTURE, //
            CatalogConstant.LOCAL_VIDEO, //
            CatalogConstant.LOCAL_MUSIC, //
            CatalogConstant.LOCAL_DOCUMENT, //
            CatalogConstant.LOCAL_FILES, //
            CatalogConstant.LOCAL_APKPACKAGE, //
            CatalogConstant.LOCAL_CALENDAR, //
            CatalogConstant.LOCAL_ADDRESSBOOK//
    };

    /**
     * Parallel to SERVER_CATALOG_ID: the name at index i maps to the ID at index i. For example,
     * index 1 "图片" pairs with "00019700101000000043", the same value as SYNC_PICTURE_CATALOG_ID.
     * Entries must be added, removed or reordered in both arrays together.
     */
    private static final String[] SERVER_CATALOG_NAME_LIST = new String[]{
            "SD卡备份", //
            "图片", //
            "视频", //
            "音乐", //
            "文档", //
            "安装包", //
            "日历", //
            "通话记录", //
            "电子书"
    };

    /**
     * Index 0 equals SD_BACKUP_CATALOG_ID and index 5 equals INSTALL_PACKAGE_CATALOG_ID. If this
     * array were shorter than the name array, the static block would throw and the class would
     * fail to initialize.
     */
    private static final String[] SERVER_CATALOG_ID = new String[]{
            "00019700101000000042", //
            "00019700101000000043", //
            "00019700101000000044", //
            "00019700101000000045", //
            "00019700101000000046", //
            "00019700101000000048", //
            "00019700101000000049", //
            "00019700101000000050", //
            "00019700101000000064"
    };

    /**
     * 同步——安全箱目录
     */
    public static final String SAFE_BOX_CATALOG_ID = "00019700101000000040";

    // 多人共享目录ID
    public static final String GROUP_FILE_CATALOG_ID = "00019700101000000216";

    // 官方共享目录ID
    public static final String OFFICIAL_SHARE_CATALOG_ID = "1234567890123";

    /**
     * 同步——手机SD卡备份目录
     */
    public static final String SD_BACKUP_CATALOG_ID = "00019700101000000042";
    // 回收站
    public static final String RECYCLE_BIN_ID = "00019700101000000054";

    /**
     * 同步——用户扩展信息目录
     */
    public static final String SYNC_USER_EXTERNINFO_ID = "00019700101000000209";

    /**
     * Same text as the folder segment of LOCAL_PATH_MCLOUD, which repeats the literal instead of
     * referring to this constant.
     */
    public static final String M_CLOUD = "M_Cloud";

    /**
     * Keyed by server catalog name, so "视频" gives "00019700101000000044". A name listed twice
     * would keep the ID of its last occurrence.
     */
    public static final Map<String, String> SERVER_CATALOG_NAME_CATALOG_ID;

    static {
        SERVER_CATALOG_NAME_CATALOG_ID = new HashMap<String, String>();
        // Bounded by the name array's length, reading the ID array at the same index.
        for (int i = 0, len = SERVER_CATALOG_NAME_LIST.length; i < len; i++) {
            SERVER_CATALOG_NAME_CATALOG_ID.put(SERVER_CATALOG_NAME_LIST[i], SERVER_CATALOG_ID[i]);
        }
    }

    // sd卡根目录
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 本地目录
    public static final String LOCAL_SDCARD_BACKUPS = "local_sdcard_backups"; // sd卡备份
    public static final String LOCAL_PICTURE = "local_picture"; // 相册
    public static final String LOCAL_VIDEO = "local_video"; // 视频
    public static final String LOCAL_MUSIC = "local_music"; // 音乐
    public static final String LOCAL_DOCUMENT = "local_doucment"; // 文档
    public static final String LOCAL_FILES = "local_files"; // 文件
    public static final String LOCAL_APKPACKAGE = "local_apkPackage"; // 安装包
    public static final String LOCAL_CALENDAR = "local_calendar"; // 日历
    public static final String LOCAL_ADDRESSBOOK = "local_addressBook"; // 通讯录
    /**
     * This key and the ones below it are not in LOCAL_CATALOG_NAME_LIST, which ends at
     * LOCAL_ADDRESSBOOK.
     */
    public static final String LOCAL_CONTACT = "local_contact"; // 联系人
    public static final String LOCAL_SMS = "local_sms"; // 短信
    public static final String LOCAL_MY_DOCUMENT = "local_my_document"; // 我的文档
    public static final String LOCAL_PHONE_FILES = "local_phone_files"; // 手机文档
    public static final String TEMP = "temp"; // 临时文件夹

    // 本地音乐路径
    public static final String LOCAL_PATH_MUSIC = SDCARD + File.separator + "music";
    /**
     * Like the other LOCAL_PATH_* fields, this joins SDCARD with File.separator, so an SDCARD of
     * /storage/emulated/0 gives /storage/emulated/0/documents. SDCARD is taken from Environment
     * once during class initialization, so later storage changes are not reflected here.
     */
    public static final String LOCAL_PATH_DOCUMENT = SDCARD + File.separator + "documents";
    public static final String LOCAL_PATH_EBOOK = SDCARD + File.separator + "ebook";
    public static final String LOCAL_PATH_CAMERA = SDCARD + File.separator + "DCIM" + File.separator + "Camera";
    public static final String LOCAL_PATH_CAMERA_ONLY_DCIM = SDCARD + File.separator + "DCIM";
    public static final String LOCAL_PATH_CAMERA_FOP_HTC_U3W = SDCARD + File.separator + "DCIM" + File.separator + "100MEDIA";
    public static final String LOCAL_PATH_XIANGJI = SDCARD + File.separator + "相机";
    public static final String LOCAL_PATH_PHOTO = SDCARD + File.separator + "DCIM" + File.separator +
            "mcloudphoto";
    public static final String LOCAL_PATH_VIDEO = SDCARD + File.separator + "DCIM" + File.separator +
            "mcloudvideo";
    //我的云端文件
    public static final String LOCAL_PATH_MCLOUD = SDCARD + File.separator + "M_Cloud";
    //软件中心下载软件地址
    public static final String LOCAL_PATH_SOFT = LOCAL_PATH_MCLOUD + File.separator + LOCAL_MY_DOCUMENT + File.separator + LOCAL_PHONE_FILES + File.separator + LOCAL_APKPACKAGE;
    //云迁移恢复的应用下载地址
    public static final String LOCAL_PATH_SOFT_CLOUD_MIGRATE = LOCAL_PATH_MCLOUD + File.separator + "download" + File.separator + "recover" + File.separator + "app";


    /**
     * Builds a fresh six-entry map on each call and looks the ID up in it, so
     * SYNC_MUSIC_CATALOG_ID gives "手机音乐". Any other ID, including SD_BACKUP_CATALOG_ID or null,
     * yields null. The calendar entry alone has an English name.
     */
    public static String getCatalogName(String catalogId) {
        Map<String, String> catalogNameMap = new HashMap<String, String>();
        catalogNameMap.put(CatalogConstant.SYNC_PICTURE_CATALOG_ID, "手机相册");
        catalogNameMap.put(CatalogConstant.SYNC_VIDEO_CATALOG_ID, "手机视频");
        catalogNameMap.put(CatalogConstant.SYNC_DOCUMENT_CATALOG_ID, "手机文档");
        catalogNameMap.put(CatalogConstant.SYNC_MUSIC_CATALOG_ID, "手机音乐");
        catalogNameMap.put(CatalogConstant.SYNC_BOOK_CATALOG_ID, "手机电子书");
        catalogNameMap.put(CatalogConstant.CALENDAR_CATALOG_ID, "calendar");
        return catalogNameMap.get(catalogId);
    }

    /**
     * 恢复的文件类型
     *
     */
    public static class FileTypeConstants {
        /**
         * Codes run 0 to 8, then 12 to 15, leaving 9 to 11 unused here; TYPE_SOFTWARE (12) is
         * declared after TYPE_BOOK (13).
         */
        public static final int TYPE_ALL = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_MUSIC = 2;
        public static final int TYPE_VIDEO = 3;
        public static final int TYPE_DOCUMENT = 4;
        public static final int TYPE_OTHER = 5;
        public static final int TYPE_PLUGIN = 6;
        public static final int TYPE_SDCARD_BACKUP = 7;
        public static final int TYPE_APK = 8;

        public static final int TYPE_BOOK = 13;
        public static final int TYPE_SOFTWARE = 12;
        public static final int TYPE_JOIN_IMAGE = 14;
        public static final int TYPE_ROOT_IMAGE = 15;

    }

    /**
     * 任务的<b>类型</b>
     *
     */
    public static class TaskTypeConstants {

        public static final int TYPE_DOWNLOAD = 1;
        public static final int TYPE_UPLOAD = 2;
        /**
         * Equals 2 | 1 = 3. Only DOWNLOAD and UPLOAD are distinct single bits; the codes 4 to 8
         * are plain sequential numbers that share bits with them (5 is 4 | 1), so they do not
         * combine as flags.
         */
        public static final int TYPE_ALL = TYPE_UPLOAD | TYPE_DOWNLOAD;
        public static final int TYPE_DOWNLOADURL = 4;
        public static final int TYPE_SAFEBOX_DOWNLOAD = 5;
        public static final int TYPE_SAFEBOX_UPLOAD = 6;
        public static final int TYPE_GROUPSHARE_DOWNLOAD = 7;
        public static final int TYPE_GROUPSHARE_UPLOAD = 8;
    }
}
