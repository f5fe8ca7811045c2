/*
 * Builds OkHttp clients in two ways. Two shared clients are created lazily: one from the default
 * HttpConfig, and one for transfers with longer read and write timeouts. A factory also builds a
 * new client from any HttpConfig. All of these go through getOkHttpClient, which sets timeouts in
 * milliseconds and an optional SSL socket factory. It then adds interceptors in a fixed order:
 * headers, caller interceptors, logging, then network interceptors. The cached clients are static,
 * shared by all callers, and created under the class lock.
 */
package com.huawei.mcs.api.base;

import com.huawei.mcs.base.interceptor.HeadersInterceptor;
import com.huawei.mcs.base.interceptor.HttpLoggingInterceptor;
import com.huawei.tep.utils.Logger;
import com.okhttp3.Interceptor;
import com.okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Built on the first getInstance call and reused afterwards. transferOkHttpClient below
     * follows the same pattern.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpClient transferOkHttpClient;

    /**
     * The outer null check skips locking once the client exists. The inner check stops two threads
     * that both saw null from each building a client. Logging is off for this client.
     */
    public static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                if (okHttpClient == null) {
                    HttpConfig httpConfig = HttpConfig.getDefaultConfig();

                    okHttpClient = getOkHttpClientDefault(httpConfig, false);
                }
            }
        }

        return okHttpClient;
    }

    /**
     * 传输用okhttp
     */
    public static OkHttpClient getTransferOkHttpClient() {
        if (transferOkHttpClient == null) {
            synchronized (ApiClient.class) {
                if (transferOkHttpClient == null) {

                    // Reads and writes may each stall up to 60 000 ms, compared with 10 000 ms to
                    // connect, which gives large transfers room before they fail.
                    long connectTimeout = 10 * 1000;
                    long readTimeout = 60 * 1000;
                    long writeTimeout = 60 * 1000;

                    // No headers, interceptors or network interceptors are added, and logging is
                    // off. Only the timeouts and the SSLUtil socket factory are applied.
                    transferOkHttpClient = getOkHttpClient(null, connectTimeout, readTimeout, writeTimeout,
                            SSLUtil.getSslSocketFactory(null, null, null), null, null, false);
                }
            }
        }

        return transferOkHttpClient;
    }

    /**
     * Builds a new client on every call; nothing is cached. httpConfig must be non-null. Any
     * timeout equal to -1 is taken from the default config, so a connectTimeout of -1 becomes the
     * default's value while 5000 stays 5000. The other fields pass through as they are, and null
     * is allowed.
     */
    public static OkHttpClient getOkHttpClientDefault(HttpConfig httpConfig, boolean isLog) {
        Map<String, String> headers = httpConfig.headers;
        long connectTimeout = httpConfig.connectTimeout != -1 ? httpConfig.connectTimeout
                : HttpConfig.getDefaultConfig().connectTimeout;
        long readTimeout = httpConfig.readTimeout != -1 ? httpConfig.readTimeout
                : HttpConfig.getDefaultConfig().readTimeout;
        long writeTimeout = httpConfig.writeTimeout != -1 ? httpConfig.writeTimeout
                : HttpConfig.getDefaultConfig().writeTimeout;
        SSLSocketFactory sslSocketFactory = httpConfig.sslSocketFactory;
        ArrayList<Interceptor> interceptors = httpConfig.interceptors;
        ArrayList<Interceptor> networkInterceptors = httpConfig.networkInterceptors;

        return getOkHttpClient(headers, connectTimeout, readTimeout, writeTimeout, sslSocketFactory, interceptors,
                networkInterceptors, isLog);

    }

    private static OkHttpClient getOkHttpClient(Map<String, String> headers, long connectTimeout, long readTimeout,
            long writeTimeout, SSLSocketFactory sslSocketFactory, ArrayList<Interceptor> interceptors,
            ArrayList<Interceptor> networkInterceptors, boolean isLog) {
        // All three timeouts are in milliseconds. In OkHttp a value of 0 means no timeout.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        // When null, the builder keeps OkHttp's default socket factory.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }

        // headers
        if (headers != null && headers.size() > 0) {
            HeadersInterceptor headersInterceptor = new HeadersInterceptor(headers);
            builder.addInterceptor(headersInterceptor);
        }

        // interceptors
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // log
        if (isLog) {
            // Added after the application interceptors, so the logged request already carries
            // their changes.
            builder.addInterceptor(getOkHttpLog());
        }

        // networkInterceptors
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            for (Interceptor interceptor : networkInterceptors) {
                // OkHttp runs network interceptors for each network request, including redirects
                // and retries, rather than once per call.
                builder.addNetworkInterceptor(interceptor);
            }
        }

        return builder.build();
    }

    private static HttpLoggingInterceptor getOkHttpLog() {

        // Each line the interceptor emits is prefixed with Config.TAG_LOG and written at debug
        // level under the ApiClient tag.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(TAG, Config.TAG_LOG + message);

            }
        });

        logging.setLevel(Config.LOG_LEVEL);

        return logging;
    }

    private static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {

            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers validate the server certificate chain
            sc.init(null, null, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "OkHttp SslContextFactory:" + e.getMessage());
        }
        return ssfFactory;
    }

}
