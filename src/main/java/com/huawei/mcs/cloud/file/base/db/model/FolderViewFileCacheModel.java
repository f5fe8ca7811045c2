/*
 * Plain mutable record of one cached file entry, holding ids, name, size, type, digest, thumbnail
 * links, times, etag and version, with no logic, so callers read and write fields directly.
 */
package com.huawei.mcs.cloud.file.base.db.model;

public class FolderViewFileCacheModel
{
    public String contentID;

    public String parentCatalogID;

    public String contentName;

    public String contentSort;

    public long contentSize;

    public int contentType;

    public String digest;

    public String thumbnailURL;

    public String bigthumbnailURL;

    public String updateTime;

    public String fileEtag;

    public String fileVersion;

    public String remoteFullpath;

    public String uploadTime;
}
