/*
 * Holds fixed 20-character catalog IDs for the phone catalogs, the document, music, picture, video
 * and album catalogs, and the root catalog.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public class CatalogConstant {
    //我的手机
    public static final String MY_CATALOG_ID = "00019700101000000099"; //我的手机
    public static final String MOBILE_CATALOG_ID = "00019700101000000041";//手机
    public static final String DOCUMENT_CATALOG_ID = "00019700101000000046"; //" 文档
    public static final String MUSIC_CATALOG_ID = "00019700101000000045"; //" 音乐
    public static final String PICTURE_CATALOG_ID = "00019700101000000043";  //" 图片
    public static final String VIDEO_CATALOG_ID = "00019700101000000044"; //" 视频
    public static final String MOBILE_ALBUM_CATALOG_ID = "00019700101000000061";  //" 手机相册
    public static final String MY_ROOT_CATALOG_ID = "00019700101000000001";  //我的网盘根节点
}
