/*
 * Defines string keys for values the SDK stores, grouped by feature: card timestamps, card message
 * and name entries, SMS backup state, token times, and SDK login and service flags. Each constant
 * is only a key name, and the type of the value stored under it is decided wherever it is read or
 * written.
 */
package com.chinamobile.mcloud.sdk.base.constant;

public class SharePreferencesConstant {
    //设置时间
    public static final String KEY_CARD_SHARE_GROUP_DATE = "key_card_share_group_date";
    /**
     * Each card type keeps its own date key, so saving one card's time does not overwrite another
     * card's.
     */
    public static final String KEY_CARD_FAMILY_CLOUD_DATE = "key_card_family_cloud_date";
    public static final String KEY_CARD_MOBILE_BACKUP_DATE = "key_card_mobile_backup_date";
    //家庭云
    public static final String FUNCTION_CARD_FAMILY_MESSAGE = "function_card_family_message";
    public static final String FUNCTION_CARD_FAMILY_NAME = "function_card_family_name";//名字控件
    //共享相册
    public static final String FUNCTION_CARD_SHARE_GROUP_MESSAGE = "function_card_share_group_message";
    public static final String FUNCTION_CARD_SHARE_GROUP_NAME = "function_card_share_group_name";//名字控件
    //备份彩云数据
    public static final String FUNCTION_CARD_PERSONAL_MESSAGE = "function_card_personal_message";
    /**
     * 约束短信按钮操作
     */
    public static final String KEY_LAST_CLICK_TIME_SMS = "last_click_time_sms";
    public static final String IS_WAITING_OF_AUTOBACKUP = "is_waiting_of_autobackup";
    /**
     * The card advert and the main-activity advert use separate keys, so the two saved entries
     * stay independent.
     */
    public static final String KEY_SAVE_ADVERT_FOR_CARD = "key_save_advert_for_card";
    public static final String KEY_SAVE_ADVERT_FOR_MAIN_ACTIVITY = "key_save_advert_for_main_activity";
    /**
     * This key string differs from KEY_LAST_CLICK_TIME_SMS, so the two click times are stored
     * apart and must not be merged.
     */
    public static final String SMS_BACKUP_CLICK_TIME = "sms_backup_click_time";
    //用来记录记录短信选择不同app的值
    public static final String DEFAULT_SMS_APP = "default_sms_app";
    //上次记录的本地短信总条数
    public static final String SMS_LOCAL_TOTAL_NUM = "last_sms_local_num";
    //上次备份短信被点击的时间
    public static final String MENU_SMS_THE_CREAT_TIME = "menu_sms_the_creat_time";
    //上次备份短信被点击时云作业中一共的条数
    public static final String MENU_SMS_SMALL_RED_NUM = "menu_sms_small_red_num";
    /**
     * 短信自动同步总开关
     */
    public static final String SMS_AUTO_SYN_SETTING = "sms_suto_syn_setting";
    //Token 请求时间戳
    public static final String LOGIN_RCS_TOKEN_SUCCESS_TIME = "token_success_Time";
    /**
     * Pairs with LOGIN_RCS_TOKEN_SUCCESS_TIME. Both key strings use mixed case, which has to be
     * kept exactly, because changing a key string makes values saved under the old key
     * unreachable.
     */
    public static final String LOGIN_RCS_TOKEN_EXPIRE_TIME = "token_Expire_Time";
    /**
     * 操作次数和上次操作时间
     */
    public static final String SMS_THE_LASTEST_OPERATE_COUNT = "sms_the_lastest_operate_count";
    /**
     * Together with SMS_THE_LASTEST_OPERATE_COUNT, this records how many operations happened and
     * when the last one did, under two separate keys.
     */
    public static final String SMS_THE_LASTEST_OPERATE_TIME = "sms_the_lastest_operate_time";
    /**
     * 短信首次同步
     */
    public static final String SMS_BACKUP_FIRST_TIP = "sms_backup_first_tip";
    /**
     * sdk 服务是否停用
     */
    public static final String CLOUD_SDK_SERVICE_CLOSED = "cloud_sdk_service_closed";

    /**
     * sdk 用户是否未注册
     */
    public static final String CLOUD_SDK_LOGIN_UNREGISTER = "cloud_sdk_login_unregister";

    /**
     * 存储登录信息
     */
    public static final String KEY_SAVE_SDK_LOGIN_INFO = "key_save_sdk_login_info";

}
