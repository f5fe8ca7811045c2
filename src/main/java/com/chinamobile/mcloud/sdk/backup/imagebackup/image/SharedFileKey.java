/*
 * Names the stored keys for automatic photo sync switches, network and charging conditions, last
 * backup times and pending counts, home-page red dot state, and login token bookkeeping. The
 * string value is what addresses an entry, so changing a value leaves earlier data under the old
 * key. Several values differ from their constant names: LOGIN_USER_ID is "user_nd_id", and the two
 * cloud migration keys use their own names as values.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image;

/**
 * As interface fields, all constants here are implicitly public static final, and a class
 * implementing the interface can use them unqualified.
 */
public interface SharedFileKey {

    /**
     * 自动同步 总开关
     */
    public static final String SETTING_AUTO_SYNC_AUTOBACKUP = "setting_auto_sync_autobackup";

    /**
     * 图片自动同步 总开关
     */
    public static final String IMAGE_CONFIG_AUTO = "image_config_auto";

    /**
     * wifi下启动同步功能开关
     */
    public static final String IMAGE_CONFIG_AUTO_WITH_WIFI = "image_config_auto_wifi";

    /**
     * 移动网络下启动同步功能开关
     */
    public static final String IMAGE_CONFIG_AUTO_WITH_MOBILE = "image_config_auto_mobile";

    /***
     * 上次备份时间（自动同步）
     */
    public static final String PHOTO_LAST_BACKUP_TIME = "last_photo_backup_time";

    /**
     * 全局开关：只允许wifi的时候备份
     */
    public static final String SETTING_ONLY_WIFI_AUTOBACKUP = "only_wifi_autobackup";

    /**
     * 云迁移全局开关：只允许wifi的时候自动备份云迁移数据
     */
    public static final String SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP";

    /**
     * 云迁移全局开关：只允许wifi的时候自动恢复云迁移数据
     */
    public static final String SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP";

    /**
     * 仅在手机充电时触发自动备份功能
     */
    public static final String SETTING_ONLY_PHONE_AUTOBACKUP = "only_phone_autobackup";

    /**
     * 上次备份结束时间时间（自动同步）
     */
    public static final String LAST_BACKUP_IMAGE_TIME_FOR_REMINDER = "last_backup_imege_time_reminder";

    /**
     * 待wifi下被同步的数量（自动同步）
     */
    public static final String POTO_WAIT_WIFI_ADD_COUNT = "poto_wait_wifi_add_count";

    /**
     * 主页应用小红点
     */
    public static final String MENU_IMAGE_SMALL_RED_NUM = "menu_image_small_red_num";

    /**
     * 主页应用小红点创建时间
     */
    public static final String MENU_IMAGE_THE_CREAT_TIME = "menu_image_the_creat_time";

    /**
     * 登入模式
     */
    public static final String LOGIN_MODE = "login_mode";

    /**
     * 第一次登录Token 默认返回时间
     */
    public static final String LOGIN_RCS_TOKEN_EXPIRE_TIME = "token_Expire_Time";

    /**
     * Login成功后更新Token的次数
     */
    public static final String LOGIN_RCS_TOKEN_REFRESH_COUNT = "token_refresh_count";
    /**
     * 第一次登录成功时间
     */
    public static final String LOGIN_RCS_TOKEN_SUCCESS_TIME = "token_success_Time";
    /**
     * 短信登录token获取失败标志
     */
    public static final String SMS_LOGIN_TOKEN_TIMEOUT_FLAG = "sms_login_token_timeout_flag";
    /**
     * 保存userid
     */
    public static final String LOGIN_USER_ID = "user_nd_id";

}
