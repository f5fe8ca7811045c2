/*
 * Holds the server base addresses and fixed catalog ID strings that the SDK builds requests and
 * paths from. Most fields are plain static values. BASE_URL_OSE picks its HTTPS or plain address
 * from CloudSdkAppConfig.ILOG_HTTPS_FLAG when the class initializes. FAMILY_ALBUM_PATH,
 * FAMILY_ROOT_PHOTO_CATALOG_ID and getGroupRootCatalog() join catalog IDs with '/' into ID paths.
 */
package com.chinamobile.mcloud.sdk.base.config;

/**
 * 服务器Base Uri路径配置
 */
public class CloudSdkBaseUrlConfig {


    /**
     * AAS-认证鉴权
     */
    public static final String BASE_URL_AAS = "https://aas.caiyun.feixin.10086.cn:443/";
    /**
     * 活动
     */
    public static final String BASE_URL_ACTIVITIES = "http://huodong.caiyun.feixin.10086.cn:7070";
    /**
     * OSE-家庭云
     */
    public static String BASE_URL_OSE = CloudSdkAppConfig.ILOG_HTTPS_FLAG ? CloudSdkBaseUrlConfig.BASE_URL_OSE_1 : "http://ose.caiyun.feixin.10086.cn:80/";

    /**
     * BASE_URL_OSE is declared above this field but reads it. That works because a final String
     * with a literal initializer is a compile-time constant; without final, the conditional would
     * see null during class initialization.
     */
    public static final String BASE_URL_OSE_1 = "https://ose.caiyun.feixin.10086.cn:443/";
    /**
     * ISBO-账号体系(家庭云、分享群)
     */
    public static String BASE_URL_ISBO = "https://ose1.caiyun.feixin.10086.cn:8542";

    public static final String BASE_URL_PSBO = "https://photo.caiyun.feixin.10086.cn";

    /**
     * Mutable field that starts equal to FINAL_DSDP_ISBO_SERVER below; the final field keeps the
     * starting address even if this one is reassigned.
     */
    public static String DSDP_ISBO_SERVER = "https://ose1.caiyun.feixin.10086.cn:8542";
    public static final String FINAL_DSDP_ISBO_SERVER = "https://ose1.caiyun.feixin.10086.cn:8542";
    public static final String FINAL_VSBO_SERVERL = "https://cmmedia.caiyun.feixin.10086.cn:443";


    /**
     * CloudFS-文件新增
     */
    public static final String BASE_URL_FILE_UPLOAD = "";

    public static String ADVERT_SERVERL = "http://mcmm.caiyun.feixin.10086.cn/";
    public static String ADVERT_SERVERL_TEST = "http://wap1.caiyun.feixin.10086.cn/";
    public static String VSBO_SERVERL = "https://cmmedia.caiyun.feixin.10086.cn:443";

    public final static String MCS_FILE_CATALOG_ROOT = "00019700101000000001";//个人云根目录ID
    public final static String MCS_FILE_CATALOG_PHOTO = "00019700101000000043";
    public final static String MCS_FILE_CATALOG_VIDEO = "00019700101000000044";
    public final static String MCS_FILE_CATALOG_CLEAN = "00019700101000000054";
    public final static String MCS_FILE_APP_COLLECTION = "00019700101000000071";
    public final static String MCS_FILE_CATALOG_GROUP_ROOT = "00019700101000000216";//个人云分享群根目录id

    /**
     * Built once at class initialization from the root ID, a slash and a fixed suffix, giving a
     * two-ID path that ends in a slash; reassigning this field later does not change the constants
     * it came from.
     */
    public static String FAMILY_ALBUM_PATH = MCS_FILE_CATALOG_ROOT + "/00019700101000000085/";
    public static String FAMILY_ROOT_PHOTO_CATALOG_ID = MCS_FILE_APP_COLLECTION + "/00019700101000000085/";
    /**
     * The literal markers #account# and #token# stay in the string; nothing here replaces them.
     */
    public static String MEMBER_DEFAULT_LINK_URL = "http://tv.caiyun.feixin.10086.cn/vip/auth?sourceid=10002&account=#account#&token=#token#";

    /**
     * Concatenates on each call, returning root ID + '/' + group-root ID + '/', the same
     * trailing-slash shape as FAMILY_ALBUM_PATH.
     */
    public static String getGroupRootCatalog() {
        return MCS_FILE_CATALOG_ROOT + "/" + MCS_FILE_CATALOG_GROUP_ROOT + "/";
    }


}
