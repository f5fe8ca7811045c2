/*
 * Plain mutable record of one cached folder entry, carrying ids, parent, level, flags, times, old
 * and current etag and a sync token, with no logic, only public fields.
 */
package com.huawei.mcs.cloud.file.base.db.model;

public class FolderViewFolderCacheModel
{
    public String catalogID;

    public String catalogName;

    public String catalogSort;

    public int catalogType;

    public String parentCatalogID;

    public int catalogLevel;

    public String createTime;

    public String updateTime;

    public String localUpdateTime;

    public String remoteFullpath;

    public int sysFlag;

    public String dirEtagOld;

    public String syncToken;

    public String dirEtag;
}
