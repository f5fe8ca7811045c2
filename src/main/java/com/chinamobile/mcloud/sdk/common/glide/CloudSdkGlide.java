/*
 * Wraps a Glide RequestManager bound to one Context so callers can start from with(context) and
 * then load. Each load overload passes the manager's request for a URL string, resource id, Uri or
 * File to a new CloudSdkGlideBuilder, which holds the options and ends the chain with into. asGif
 * and autoType return this same wrapper, so they are called before load.
 */
package com.chinamobile.mcloud.sdk.common.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;

import java.io.File;

/**
 * 对RequestManager 进行 一层封装.
 */
public class CloudSdkGlide  {

    private Context mContext;
    private RequestManager manager;


    public CloudSdkGlide(Context context){
        this.mContext = context;
        // Glide.with ties every request made from this manager to the lifecycle of the given
        // context.
        this.manager = Glide.with(context);
    }

    public static CloudSdkGlide with(Context context){
        return new CloudSdkGlide(context);
    }

    public CloudSdkGlideBuilder load(String url){
        return new CloudSdkGlideBuilder(mContext,manager.load(url));
    }

    public CloudSdkGlideBuilder load(Integer resourceId){
        return new CloudSdkGlideBuilder(mContext,manager.load(resourceId));
    }


    public CloudSdkGlideBuilder load(Uri uri){
        return new CloudSdkGlideBuilder(mContext,manager.load(uri));
    }


    public CloudSdkGlideBuilder load(File file){
        return new CloudSdkGlideBuilder(mContext,manager.load(file));
    }


    public CloudSdkGlide asGif(){
        manager.asGif();
        return this;
    }

    /**
     * 通过后缀名自动判断 动图
     * @param fileName
     * @return
     */
    public CloudSdkGlide autoType(String fileName){
        // The GIF check uses only the file name, through FileUtil.isGif; any other name leaves the
        // wrapper unchanged.
        if(FileUtil.isGif(fileName)){
            asGif();
        }
        return this;
    }

}
