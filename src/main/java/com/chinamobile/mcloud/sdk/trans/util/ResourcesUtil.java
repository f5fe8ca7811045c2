/*
 * Static helpers that fetch strings, colors and drawables by resource id through the shared
 * CloudSdkResourcesUtil instance.
 */
package com.chinamobile.mcloud.sdk.trans.util;

import android.graphics.drawable.Drawable;

import com.chinamobile.mcloud.sdk.base.util.CloudSdkResourcesUtil;

public class ResourcesUtil {
    public static String getString(int id){
        return CloudSdkResourcesUtil.getInstance().getString(id);
    }

    public static int getColor(int id){
        return CloudSdkResourcesUtil.getInstance().getColor(id);
    }

    public static Drawable getDrawable(int id){
        return CloudSdkResourcesUtil.getInstance().getDrawable(id);
    }

    /** A mipmap sized to its own bounds, ready for setCompoundDrawables. */
    public static Drawable getMipmapDrawable(int id){
        Drawable drawable = getDrawable(id);
        // Bounds start at the origin and take the drawable's intrinsic size, so a 48×48 image gets
        // (0, 0, 48, 48).
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
