/*
 * String and view helpers for cloud file items. They add or strip an extension, show a name with a
 * readable size through a format resource, join a catalog path for tips, and copy a CloudContent
 * into a McsContentInfo.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;

import java.io.File;
import java.util.List;

public class CloudSdkFileModuleUtil {
    public static String getNoSuffixName(String name, String suffix){
        if(TextUtils.isEmpty(suffix)){
            return name;
        }
        // Removes every occurrence of ".suffix". For example, ("photo.jpg", "jpg") gives "photo"
        // and ("a.jpg.jpg", "jpg") gives "a".
        return name.replace("." + suffix, "");
    }


    public static String getSuffixName(String name, String suffix){
        if(TextUtils.isEmpty(suffix)){
            return name;
        }

        // Appends without checking for an existing extension: ("photo", "jpg") gives "photo.jpg".
        return name + "." + suffix;
    }

    /**
     * 设置文件名、文件大小
     *
     * @param textView
     * @param nameResId
     * @param contentInfo
     */
    public static void setFileName(Context context,TextView textView, int nameResId, McsContentInfo contentInfo) {
        // textView and contentInfo must not be null here. The format resource receives the name
        // first, then the readable size.
        String fileSize = NumberUtil.readableFileSize(contentInfo.contentSize);
        textView.setText(CloudSdkStringUtil.safeStringFormat(context,nameResId, contentInfo.contentName, fileSize));
    }


    public static void setFileName(Context context,TextView textView, int nameResId, File file) {
        // A null view or file leaves the view unchanged, and a file that does not exist reports
        // length 0.
        if(textView == null || file==null){
            return;
        }
        String fileSize = NumberUtil.readableFileSize(file.length());
        textView.setText(CloudSdkStringUtil.safeStringFormat(context,nameResId, file.getName(), fileSize));
    }


    /**
     * 获取转存提示的文件路径，catalogName 层层包裹
     *
     * @param defaultPath 初始路径，目录入口
     * @param catalogList 其余目录名称
     * @return
     */
    public static String getTipCatalogPath(String defaultPath, List<McsCatalogInfo> catalogList) {
        // Example: ("root", [A, B]) gives "root/A/B". With an empty or null list, only the default
        // path is returned, and a null default becomes "".
        if (catalogList == null || catalogList.size() == 0) {
            return defaultPath == null ? "" : defaultPath;
        }

        // With catalogs but no default path the result is "", rather than a path starting with a
        // slash.
        if (TextUtils.isEmpty(defaultPath)) {
            return "";
        }

        StringBuilder path = new StringBuilder(defaultPath);
        for (int i = 0; i < catalogList.size(); i++) {
            path.append("/");
            path.append(catalogList.get(i).catalogName);
        }
        return path.toString();
    }



    public static McsContentInfo convertCloudContent(CloudContent content){
        if(content == null){
            return null;
        }

        McsContentInfo contentInfo = new McsContentInfo();
        contentInfo.contentSuffix = content.contentSuffix;
        contentInfo.contentID = content.contentID;
        contentInfo.contentName = content.contentName;
        // The numeric size becomes the string form McsContentInfo uses. Times are renamed as they
        // are copied: lastUpdateTime goes to updateTime and createTime to uploadTime.
        contentInfo.contentSize = "" + content.contentSize;
        contentInfo.contentType = content.contentType;
        contentInfo.updateTime = content.lastUpdateTime;
        contentInfo.thumbnailURL = content.thumbnailURL;
        contentInfo.bigthumbnailURL = content.bigthumbnailURL;
        contentInfo.presentURL = content.presentURL;
        contentInfo.presentLURL = content.presentLURL;
        contentInfo.uploadTime = content.createTime;
        contentInfo.ETagOprType = content.ETagOprType;
        contentInfo.parentCatalogId = content.parentCatalogID;
        contentInfo.midthumbnailURL = content.midthumbnailURL;
        return  contentInfo;
    }


}
