package com.chinamobile.mcloud.sdk.base.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Glide loads pictures over okhttp, and so follows the one server-address setting: where the system
 * property hymall.server is set, a picture's request goes to that address with its path and query kept.
 * Registered in the manifest (meta-data value "GlideModule").
 */
public class CloudSdkGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The property is read on every request, so a change applies to the next picture load.
            HttpUrl server = HttpUrl.parse(System.getProperty("hymall.server", ""));
            // A value that does not parse as an http or https URL leaves requests unchanged.
            if (server == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // Replaces Glide's default loader, so every GlideUrl load goes through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
