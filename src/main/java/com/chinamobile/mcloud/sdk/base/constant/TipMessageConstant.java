/*
 * Gives user-facing tip texts that match, by name, the three string verification-code constants in
 * CloudSdkCodeConstant.
 */
package com.chinamobile.mcloud.sdk.base.constant;

public class TipMessageConstant {
    /**
     * 短信验证码获取太频繁
     */
    public static final String LOGIN_VERIFY_CODE_FREQUENTLY = "短信验证码获取太频繁";
    /**
    * 短信验证码获取次数已达上限
     */
    public static final String LOGIN_VERIFY_CODE_TIMES_MAX = "短信验证码获取次数已达上限";
    /**
    * 短信验证码已过期
     */
    public static final String LOGIN_VERIFY_CODE_EXPIRE = "验证码已过期";
}
