/*
 * Package-private HTTP defaults. ApiClient reads TAG_LOG as the prefix of each logged line and
 * LOG_LEVEL as the logging interceptor's level; the timeout values are in milliseconds.
 */
package com.huawei.mcs.api.base;

import com.huawei.mcs.base.interceptor.HttpLoggingInterceptor;

public class Config {

    static final String BASE_URL = "https://www.google.com/";

    static final int RETRY_COUNT = 3;
    static final long RETRY_DELAY_MILLIS = 3000;

    static final long CONNECT_TIMEOUT = 10 * 1000;
    static final long READ_TIMEOUT = 10 * 1000;
    static final long WRITE_TIMEOUT = 10 * 1000;

    // 通用日志开关
    static String TAG_LOG = "OkHttpLog Back = ";
    static HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.BODY;

}
