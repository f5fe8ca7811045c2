/*
 * Declares the calls the screens make to put pictures into ImageViews, leaving fetching, caching
 * and scaling to the implementation.
 */
package com.chinamobile.mcloud.sdk.trans.util.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads pictures into views; the screens use the one set in ImageEngineManager.
 */
public interface ImageEngine {

    /** How much of a loaded picture is kept on disk. */
    enum CacheStrategy {
        ALL, NONE, RESULT, SOURCE
    }

    /**
     * The source here is a resource id, not a URL.
     */
    void loadGifFromRes(Context context, int res, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, int defaultResource, int errorResource, String url, ImageView imageView);

    /**
     * Placeholders come as Drawables here and as resource ids in the overloads below.
     */
    void loadImageFitCenter(Context context, Drawable defaultDrawable, Drawable errorDrawable, String url, ImageView imageView);

    /**
     * Takes a separate thumbnail URL besides the full picture's URL.
     */
    void loadImageFitCenter(Context context, String thumbnailUrl, int defaultDrawableId, int errorDrawableId, String url, ImageView imageView);

    /**
     * Same as the one above, but with a local File as the full source.
     */
    void loadImageFitCenter(Context context, String thumbnailUrl, int defaultDrawableId, int errorDrawableId, File srcFile, ImageView imageView);

    /**
     * From here on the ImageView comes before the url, the reverse of the overloads above; keep
     * that order when calling.
     */
    void loadImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url);

    void loadImage(Context context, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url, float thumbnailSizeMultiplier);

    /**
     * These CacheStrategy overloads repeat the ones above with one more, last argument.
     */
    void loadImage(Context context, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url, CacheStrategy cacheStrategy);

    void loadImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url, CacheStrategy cacheStrategy);

    void loadImage(Context context, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url, float thumbnailSizeMultiplier, CacheStrategy cacheStrategy);

    /**
     * Video thumbnails by URL, with a target size and either placeholder ids or a size multiplier.
     */
    void loadVideoThumbnailImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url);

    void loadVideoThumbnailImage(Context context, int resizeX, int resizeY, ImageView imageView, String url, float thumbnailSizeMultiplier);

    void clear(ImageView imageView);
}
