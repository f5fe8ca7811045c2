/*
 * Keeps SDK-wide settings as static fields with no behaviour: logging and HTTPS switches,
 * compile-time module switches, an app package name and its download address, HTTP timeouts, key
 * strings, a default shared-preferences name and a version string for headers.
 * CloudSdkBaseUrlConfig reads ILOG_HTTPS_FLAG once, when that class initializes, so changing the
 * flag afterwards does not alter BASE_URL_OSE.
 */
package com.chinamobile.mcloud.sdk.base.config;

/**
 * 应用程序配置
 * 宏观配置
 */
public class CloudSdkAppConfig {

    /**
     * Not final, so it can be switched at runtime, unlike the final MODULE_ switches below; those
     * are compile-time constants and are inlined into callers, so changing one needs the callers
     * recompiled.
     */
    public static boolean FLAG_LOG = true;


    //OSE地址是否使用HTTPS
    public static boolean ILOG_HTTPS_FLAG = true;

    /**
     * 分享群模块范围
     */
    public static final boolean MODULE_SHARE_GROUP = true;

    /**
     * 个人资料模块范围
     */
    public static final boolean MODULE_MINE = true;

    /**
     * 会员模块范围
     */
    public static final boolean MODULE_MEMBER = true;

    /**
     * 智能家居模块范围
     */
    public static final boolean MODULE_SMART_HOME = false;

    /**
     * 微信开放平台
     */
    public static final boolean MODULE_WE_CHAT = false;

    /**
     * 家庭云范围
     */
    public static final boolean MODULE_FAMILY = true;

    /**
     * 文件模块功能
     */
    public static final boolean MODULE_FILE = true;

    /**
     * 备份模块功能
     */
    public static final boolean MODULE_BACKUP = true;

    /**
     * 中国移动移动云端应用包名
     */
    public static String APP_CHINA_MOBILE_CLOUD_APK_PACKAGE_NAME = "com.chinamobile.mcloud";

    /**
     * 中国移动移动云端应用下载地址
     */
    public static String APP_UPDATE_URL = "https://caiyun.feixin.10086.cn/download_mcloud.jsp?p=android";

    /**
     * 网络请求超时时长
     */
    public final static long HTTP_CONNECTION_TIMEOUT = 30 * 1000L;
    /**
     * 30 * 1000L is 30000 as a long, so read and write use the same value as the connection
     * timeout.
     */
    public final static long HTTP_READ_TIMEOUT = 30 * 1000L;
    public final static long HTTP_WRITE_TIMEOUT = 30 * 1000L;


    /**
     * RSA公钥
     */
    public static final String RSA_PUBLIC_KEY = "P4WfciCMOhA9cIKgq/MSXqUvCRzm/SxEupY1seat1YgTWJvGTG3W3V4Wndm0NZO/rOdS089HokKXElRCNWJ5AA==";

    /**
     * AES密钥key
     */
    public static final String AES_KEY = "YOUR_AES_KEY";

    /**
     * SharePreferences - default key
     */
    public static final String KEY_SHARE_PREFERENCES_DEFAULT = "china_mobile_share_preferences_default";

    /**
     * 版本信息
     */

    public static final String VERSION_CODE_FOR_HEADER = "2.0.5";

}
