/*
 * Writes okhttp traffic to a java.util.logging logger named by the tag, as one interceptor on the
 * chain. intercept logs the request line before proceeding and the status line with the elapsed
 * time after, and logs any IOException before rethrowing it. Each line goes through log at
 * colorLevel, so the logger's own level still decides whether it shows.
 */
package com.chinamobile.mcloud.sdk.trans.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request and its answer: the line, the headers, and text bodies (at most 4 KB, peeked
 * so the caller still reads them), as far as the print level asks.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final long BODY_LIMIT = 4096;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE skips all logging and timing; printLevel is volatile, so a change made from another
        // thread applies from the next call on.
        if (printLevel == Level.NONE) return chain.proceed(request);
        long start = System.nanoTime();
        log("--> " + request.method() + " " + request.url());
        if (printLevel != Level.BASIC) log(request.headers().toString());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Elapsed time is whole ms by integer division: 2,700,000 ns logs as 2ms.
        log("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel != Level.BASIC) log(response.headers().toString());
        ResponseBody body = response.body();
        if (printLevel == Level.BODY && body != null && isText(body.contentType())) {
            // Only the response body is logged, never the request body; peekBody copies up to
            // BODY_LIMIT bytes and leaves the stream whole for the caller.
            log(response.peekBody(BODY_LIMIT).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String subtype = type.subtype().toLowerCase();
        // application/json and text/plain count as text; an image or octet-stream body is not
        // logged.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml");
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
