package com.huawei.mcs.api.base;

import com.okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * What an ApiClient okhttp client is built with. -1 in a timeout (milliseconds) means "not set";
 * null leaves the rest out.
 */
public class HttpConfig {
    public Map<String, String> headers;
    public long connectTimeout = -1;
    public long readTimeout = -1;
    public long writeTimeout = -1;
    public SSLSocketFactory sslSocketFactory;
    public ArrayList<Interceptor> interceptors;
    public ArrayList<Interceptor> networkInterceptors;

    /** The defaults: Config's timeouts and nothing else. */
    public static HttpConfig getDefaultConfig() {
        // A new object on every call, so changing it never alters another caller's defaults.
        // Headers, the socket factory and the interceptors stay null.
        HttpConfig config = new HttpConfig();
        config.connectTimeout = Config.CONNECT_TIMEOUT;
        config.readTimeout = Config.READ_TIMEOUT;
        config.writeTimeout = Config.WRITE_TIMEOUT;
        return config;
    }
}
