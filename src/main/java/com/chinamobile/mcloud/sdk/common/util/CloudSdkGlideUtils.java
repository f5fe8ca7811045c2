/*
 * Loads a URL into an ImageView through Glide, centre-cropped to the view. The first variant shows
 * the placeholder while loading and on error; the second skips Glide's fade-in animation.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CloudSdkGlideUtils {

    public static void loadCropImages(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new CenterCrop()).into(imageView);
    }

    public static void loadCropImagesNoAnimate(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().transform(new CenterCrop()).into(imageView);
    }
}
