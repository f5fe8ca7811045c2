/*
 * An OkHttp-style interceptor: intercept writes lines through the injected Logger around passing
 * the request down the chain. When bodies are logged, the response body is read fully into memory,
 * and the response is rebuilt around those bytes before it is returned.
 */
package com.huawei.mcs.base.interceptor;

import com.okhttp3.Headers;
import com.okhttp3.Interceptor;
import com.okhttp3.Request;
import com.okhttp3.Response;
import com.okhttp3.ResponseBody;
import com.okio.Buffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Logs each request and its response: at BASIC the request line and the status, at HEADERS also
 * the headers, at BODY also the bodies.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile so that a level set from another thread is seen by later calls; it stays NONE until
     * setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        // Enum order makes this hold for both HEADERS and BODY.
        if (level.compareTo(Level.HEADERS) >= 0) {
            logHeaders(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds are integer-divided to milliseconds, so 2,700,000 ns logs as 2ms.
        logger.log("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            logHeaders(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            byte[] bytes = response.body().bytes();
            logger.log(new String(bytes, StandardCharsets.UTF_8));
            // bytes() has drained the body, so the caller gets a fresh body holding the same bytes
            // and content type.
            response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), bytes)).build();
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }
}
