package com.chinamobile.mcloud.sdk.trans.okgo;

import android.app.Application;
import android.content.Context;

import com.chinamobile.mcloud.sdk.trans.okgo.cache.CacheMode;
import com.chinamobile.mcloud.sdk.trans.okgo.request.GetRequest;
import com.chinamobile.mcloud.sdk.trans.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Replacement (the package okgo stood for a renamed copy of an outside library that is not served):
 * the members the transfer code calls, on okhttp.
 *
 * Entry of the transfer requests: the application it runs in and the okhttp client every request
 * goes through.
 */
public class OkGo {
    private Application context;
    /**
     * A plain client with no interceptors until setOkHttpClient replaces it.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    private static class OkGoHolder {
        /**
         * Built on the first getInstance; class loading makes that happen once, even across
         * threads.
         */
        private static final OkGo instance = new OkGo();
    }

    public static OkGo getInstance() {
        return OkGoHolder.instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Must run before the no-argument DBHelper is built, since that takes its context from here.
     * Until then getContext gives null.
     */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }
}
