/*
 * A singleton that keeps one context from init and answers string, color and drawable lookups from
 * it. init must run first, because before it the getters dereference a null context.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups against the context given at SDK start.
 */
public class CloudSdkResourcesUtil {
    private static final CloudSdkResourcesUtil INSTANCE = new CloudSdkResourcesUtil();
    private Context mContext;

    private CloudSdkResourcesUtil() {
    }

    public static CloudSdkResourcesUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept when present, so the singleton does not hold on to a
        // passed-in activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getString(int id) {
        return mContext.getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }
}
