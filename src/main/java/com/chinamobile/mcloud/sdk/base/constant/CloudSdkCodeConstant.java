/*
 * Holds server result codes. Some are long values and some are strings, so each code must be
 * compared in the type it is declared with.
 */
package com.chinamobile.mcloud.sdk.base.constant;

public class CloudSdkCodeConstant {
    /**
     * 手机号用户未注册
     */
    public static final long CODE_UNREGISTER = 9430L;
    public static final long CODE_CLOSED_CLOUD = 200050432L;
    /**
     * Has the same value, 9430, as CODE_UNREGISTER, so any check for one of them also matches the
     * other.
     */
    public static final long CODE_VERIFY_CODE_PHONE_NUM_ERROR = 9430L;
    public static final long CODE_SMS_CODE_ERROR = 9441L;
    /**
     * 短信验证码获取次数已达上限
     */
    public static final String CODE_LOGIN_VERIFY_CODE_TIMES_MAX = "200059508";
    /**
     * 短信验证码已过期
     */
    public static final String CODE_LOGIN_VERIFY_CODE_EXPIRE = "9442";
    /**
     * 短信验证码获取太频繁
     */
    public static final String CODE_LOGIN_VERIFY_CODE_FREQUENTLY = "200050437";

}
