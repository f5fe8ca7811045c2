/*
 * Fluent wrapper around one Glide RequestBuilder. Each option method forwards to it and returns
 * this wrapper, and an into call ends the chain by starting the load into an ImageView or a
 * callback. Its only state of its own is whether centerCrop was called. roundedCorners reads that
 * flag so both transformations are applied together, which means centerCrop must come before
 * roundedCorners.
 */
package com.chinamobile.mcloud.sdk.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 仿照RequestBuilder
 *
 */
public class CloudSdkGlideBuilder {

    /**
     * Set by centerCrop and read by roundedCorners; it is never reset.
     */
    private boolean isCenterCrop;
    private Context mContext;
    /**
     * Raw-typed request handed over by CloudSdkGlide.load; every option call goes to it.
     */
    private RequestBuilder builder;

    public CloudSdkGlideBuilder(Context context, RequestBuilder builder){
        this.mContext = context;
        this.builder = builder;
    }


    /**
     * 设置加载中的占位图片
     * @param resourceId 加载资源id
     * @return Builder对象
     */
    public CloudSdkGlideBuilder placeholder(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    /**
     * 设置加载中的占位图片
     * @param drawable
     * @return Builder对象
     */
    public CloudSdkGlideBuilder placeholder(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }


    /**
     * 长宽一致
     * @param size px单位
     * @return
     */
    public CloudSdkGlideBuilder override(int size) {
        // A single size asks for a square target; for example, 200 requests 200 x 200 px.
        builder.override(size, size);
        return this;
    }

    public CloudSdkGlideBuilder override(int width,int height) {
        builder.override(width,height);
        return this;
    }


    /**
     * 硬盘缓存策略
     * @param strategy 硬盘缓存策略
     * @return Builder对象
     */
    public CloudSdkGlideBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        builder.diskCacheStrategy(strategy);
        return this;
    }

    /**
     * 在主请求之前按给定比例加载并显示缩略图
     * @param sizeMultiplier
     * @return Builder对象
     */
    public CloudSdkGlideBuilder thumbnail(float sizeMultiplier) {
        builder.thumbnail(sizeMultiplier);
        return this;
    }

    /**
     * 主请求之前开始的检索和显示的指定请求的缩略图的请求
     * @param requestBuilder
     * @return Builder对象
     */
    public CloudSdkGlideBuilder thumbnail(RequestBuilder requestBuilder) {
        builder.thumbnail(requestBuilder);
        return this;
    }

    /**
     * 设置“加载失败时”的占位符
     * @param resourceId
     * @return Builder对象
     */
    public CloudSdkGlideBuilder error(int resourceId) {
        builder.error(resourceId);
        return this;
    }


    /**
     * 设置“加载失败时”的占位符
     * @param drawable
     * @return Builder对象
     */
    public CloudSdkGlideBuilder error(Drawable drawable) {
        builder.error(drawable);
        return this;
    }


    /**
     * 设置图片为中心剪切
     * @return
     */
    public CloudSdkGlideBuilder centerCrop(){
        builder.centerCrop();
        isCenterCrop=true;
        return this;
    }


    /**
     * 为图片添加圆角
     * @param radius 单位 px
     * @return
     */
    public CloudSdkGlideBuilder roundedCorners(int radius){
        // Glide's transform replaces the transformation that centerCrop set earlier. So when
        // centerCrop came first, both are passed here in order: crop to fill, then round the
        // corners. Without this branch, the corners would be rounded on the uncropped image.
        if(isCenterCrop){
            builder.transform(new CenterCrop(),new RoundedCorners(radius));
        }else{
            builder.transform(new RoundedCorners(radius));
        }
        return this;
    }


    /**
     * 加载图片时的尺寸比例，必须在0到1之间
     * @param sizeMultiplier
     * @return Builder对象
     */
    public CloudSdkGlideBuilder sizeMultiplier(float sizeMultiplier) {
        builder.sizeMultiplier(sizeMultiplier);
        return this;
    }

    /**
     * 不采用动画转码
     * @return Builder对象
     */
    public CloudSdkGlideBuilder dontAnimate() {
        builder.dontAnimate();
        return this;
    }

    /**
     * 不应用Transformation转化
     * @return Builder对象
     */
    public CloudSdkGlideBuilder dontTransform() {
        builder.dontTransform();
        return this;
    }

    /**
     * 为策略设置一个或多个转换，以便为此特定图像编写
     * @param transformation
     * @return Builder对象
     */
    public CloudSdkGlideBuilder transform(Transformation<Bitmap> transformation) {
        // Like roundedCorners, this replaces any transformation set by an earlier centerCrop or
        // roundedCorners call.
        builder.transform(transformation);
        return this;
    }


    /**
     * 设置请求监听
     * @return Builder对象
     */
    public CloudSdkGlideBuilder listener(RequestListener listener) {
        builder.listener(listener);
        return this;
    }


    public void into(final ImageView imageView) {
        // Ends the chain and starts the load into the view.
        builder.into(imageView);
    }

    public void into(final CloudSdkSimpleTarget target) {
        // Adapts Glide's SimpleTarget to the SDK callback. Only the loaded resource is passed on
        // and the transition is dropped. A null target silently discards the result, and
        // SimpleTarget asks for the original image size unless override was set.
        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                if(target!=null){
                    target.onResourceReady(resource);
                }
            }
        });
    }

    /**
     * Callback for into(target). resource is typed Object because the wrapped builder is raw, so
     * callers cast it to whatever the request produces.
     */
    public interface CloudSdkSimpleTarget{
        void onResourceReady(Object resource);
    }


}
