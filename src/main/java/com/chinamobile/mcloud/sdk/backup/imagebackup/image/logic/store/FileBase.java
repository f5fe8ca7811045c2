/*
 * Describes one picture or video for the photo backup, whether local or in the cloud, as plain
 * fields with getters and setters. The three constructors set nothing, just the path, or the path
 * with the file type and creation time. Every other field starts at null or 0 until it is set.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store;

/**
 * A local or cloud picture or video as the photo backup sees it; fileType is
 * "local_picture" or "local_video", createTime the time in milliseconds as text.
 */
public class FileBase {
    private String path;
    private String name;
    private String id;
    /**
     * size and lastModifyTime are longs, while createTime and shotTime are text, so comparing them
     * needs a parse first.
     */
    private long size;
    private long lastModifyTime;
    private String fileType;
    private String digest;
    /**
     * state and status are separate ints, and both are 0 until set.
     */
    private int state;
    private int status;
    private String shotTime;
    /**
     * Milliseconds held as text, so string order differs from time order when the digit counts
     * differ.
     */
    private String createTime;
    private String catalogID;
    private String bigThumbnailUrl;

    public FileBase() {
    }

    public FileBase(String path) {
        this.path = path;
    }

    /**
     * The only constructor that sets fileType and createTime; the other two leave them null.
     */
    public FileBase(String path, String fileType, String createTime) {
        this.path = path;
        this.fileType = fileType;
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setBigThumbnailUrl(String bigThumbnailUrl) {
        this.bigThumbnailUrl = bigThumbnailUrl;
    }
}
