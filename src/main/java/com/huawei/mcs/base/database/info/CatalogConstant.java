/*
 * Fixed catalog ID strings; FolderViewFolderCacheTableInfo splices several of them into its seed
 * inserts to build the cached tree of system folders.
 */
package com.huawei.mcs.base.database.info;

public class CatalogConstant {
    public static final String OFFICIAL_SHARE_CATALOG_ID = "1234567890123"; // 公共分享
    public static final String MOBILE_CATALOG_ID = "00019700101000000041"; // 手机目录
    /**
     * The seed inserts use this ID only as the parentCatalogID of the MY_CATALOG_ID row, so no
     * cached row has it as its own catalogID.
     */
    public static final String MY_ROOT_CATALOG_ID = "00019700101000000001"; // 我的目录
    public static final String MOBILE_ALBUM_CATALOG_ID = "00019700101000000061"; // 相册
    public static final String MY_CATALOG_ID = "00019700101000000099"; // all folder(我的目录)

    public static final String PICTURE_CATALOG_ID = "00019700101000000043"; // 图片

    public static final String VIDEO_CATALOG_ID = "00019700101000000044"; // 视频

    public static final String MUSIC_CATALOG_ID = "00019700101000000045"; // 音频

    public static final String DOCUMENT_CATALOG_ID = "00019700101000000046"; // 文档
}
