/*
 * Mutable bean whose accessors store and return values unchanged, with no checks. Unset fields
 * keep Java defaults: null for the strings and 0 for size, lastModifyTime, state and status.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.bean;

/**
 * A local file or a cloud thumbnail as the WeChat backup sees it.
 */
public class FileBase {
    private String id;
    private String name;
    private long size;
    private String path;
    private long lastModifyTime;
    private String digest;
    /**
     * Kept as text, while CloudThumbnailModel holds its version as a long; moving a value between
     * the two needs a parse or a format.
     */
    private String fileVersion;
    private String catalogID;
    /**
     * state and status are separate fields; setting one never changes the other.
     */
    private int state;
    private int status;
    /**
     * Text, unlike lastModifyTime, which is a long.
     */
    private String shotTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShotTime(String shotTime) {
        this.shotTime = shotTime;
    }
}
