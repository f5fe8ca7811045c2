/*
 * Keeps service result codes as strings: "0" means success, and nested interfaces name specific
 * login and common error codes.
 */
package com.huawei.mcs.base.constant;

public class ResultCode {
    public static final String MCS_RESULT_SUCCESS = "0";

    public interface LoginErrorCode {
        /**
         * Each constant's name ends with the last four digits of its nine-digit string value, for
         * example 4006 for "200044006".
         */
        public static final String LOGIN_ERROR_CODE_4006 = "200044006";
        public static final String LOGIN_ERROR_CODE_9434 = "200049434";
        public static final String LOGIN_ERROR_CODE_9435 = "200049435";
        public static final String LOGIN_ERROR_CODE_9441 = "200049441";
        public static final String LOGIN_ERROR_CODE_9442 = "200049442";
        public static final String LOGIN_ERROR_CODE_9504 = "200059504";
    }

    public interface CommonErrorCode {
        public static final String ERROR_CODE_200000206 = "200000206";
        public static final String SAFE_BOX_SESSIONID_EXPIRED = "200000409";
    }
}
