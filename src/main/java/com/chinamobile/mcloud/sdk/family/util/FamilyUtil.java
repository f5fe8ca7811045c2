/*
 * Turns a media picker's returned selection into LocalMedia items and loads images into ImageViews
 * with Glide. obtainMultipleResult picks the picture or the video converter by request code, and
 * both converters read the selection from DataCacheCenter rather than from the Intent. The three
 * loadImage overloads differ in their transforms, sizing and which placeholder and error drawables
 * they apply.
 */
package com.chinamobile.mcloud.sdk.family.util;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.family.bean.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FamilyUtil {
    /**
     * 结果回调
     */
    public static List<LocalMedia> obtainMultipleResult(int requestCode, Intent data) {
        // Any request code other than 1 (pictures) or 2 (videos) returns this empty list.
        List<LocalMedia> result = new ArrayList<>();
        if (requestCode == 1) {
            result = getLocalPictureListResult(data);
        } else if (requestCode == 2) {
            result = getLocalVideoListResult(data);
        }
        return result;
    }

    /**
     * 处理返回的视频列表
     */
    private static List<LocalMedia> getLocalVideoListResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // The Intent is only checked for null, as a sign that a result came back; its extras are
        // never read.
        if (data != null) {
            List<VideoInfoBean> list = DataCacheCenter.getVideoInfoBeanList();
            if (list != null) {
                for (VideoInfoBean bean : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(bean.path);
                    localMedia.setDuration(bean.duration);
                    // Every video is tagged "video/mp4" and every picture "image/jpeg" without
                    // checking the actual file.
                    localMedia.setPictureType("video/mp4");
                    result.add(localMedia);
                }
            }
        }
        return result;
    }

    /**
     * 处理返回的图片列表
     */
    private static List<LocalMedia> getLocalPictureListResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<PictureInfoBean> list = DataCacheCenter.getPictureInfoBeanList();
            if (list != null) {
                for (PictureInfoBean bean : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(bean.path);
                    localMedia.setPictureType("image/jpeg");
                    result.add(localMedia);
                }
            }
        }
        return result;
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String path, ImageView coverImg) {
        // Center-crops and then rounds the corners with a radius of 10 pixels; the same drawable
        // serves as placeholder and error image.
        Glide.with(context).load(path)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .placeholder(R.drawable.shape_placeholder_radius_8)
                .error(R.drawable.shape_placeholder_radius_8).into(coverImg);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, int widthImg, int heightImg, int placeholder, int error, ImageView coverImg, String path) {
        // Returns without loading when there is no context.
        if (context == null)
            return;
        // The override forces the decoded size to widthImg by heightImg before the center crop.
        Glide.with(context)
                .load(path)
                .placeholder(placeholder)
                .override(widthImg, heightImg)
                .centerCrop().into(coverImg);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, int placeholder, int error, String path, ImageView coverImg) {
        if (context == null)
            return;
        // Unlike the sized overload, this one applies the caller's error drawable when loading
        // fails.
        Glide.with(context)
                .load(path)
                .placeholder(placeholder)
                .error(error)
                .centerCrop().into(coverImg);
    }
}
