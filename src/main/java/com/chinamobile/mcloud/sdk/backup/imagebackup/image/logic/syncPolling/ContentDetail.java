/*
 * Gson-mapped entry for one content item in a cloud change task. It holds the item's id, name,
 * size, MD5 digest and storage path, with every value kept as a string, size included.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentDetail implements Serializable {
    /**
     * 内容ID
     */
    @SerializedName(value = "contentID")
    public String contentID;

    /**
     * 内容唯一值key
     */
    @SerializedName(value = "contentName")
    public String contentName;

    /**
     * 内容大小
     */
    @SerializedName(value = "contentSize")
    public String contentSize;


    /**
     * 内容MD5
     */
    @SerializedName(value = "digest")
    public String digest;


    /**
     * 内容存放位置路径，文件路径，联系人标签，如果是集合则是内容存放的ID
     */
    @SerializedName(value = "path")
    public String path;
}
