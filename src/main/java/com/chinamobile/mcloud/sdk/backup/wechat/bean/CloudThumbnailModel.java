/*
 * Plain holder for one cloud file's identity and thumbnail data; it has no logic. Only contentID
 * and fileVersion have getters, and the other fields have setters only.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.bean;

/**
 * A cloud file whose thumbnail is kept on the device (a row of the cloud_file table).
 */
public class CloudThumbnailModel {
    private String contentID;
    private String digest;
    /**
     * A numeric version, whereas the WeChat FileBase keeps its fileVersion as a String, so copying
     * between them needs an explicit conversion.
     */
    private long fileVersion;
    private String rootCatalogId;
    private String updateTime;
    private String bigPicUrl;
    private String name;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setRootCatalogId(String rootCatalogId) {
        this.rootCatalogId = rootCatalogId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
