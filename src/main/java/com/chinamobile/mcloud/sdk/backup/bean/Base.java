/*
 * Plain bean describing a file for a transfer. It holds identity, size, digest, cloud urls, local
 * paths, group-share fields and transfer settings, each stored exactly as the caller gives it,
 * with no checks. getSize and getFileSize both return the one size field.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * A local or cloud file as a transfer task sees it.
 */
public class Base {
    /**
     * Local and cloud identity live in separate fields: id, parentCatalogId and idPath sit beside
     * localPath and prePath, and nothing here keeps them consistent.
     */
    private String id;
    private String name;
    /**
     * One long backs both getSize and getFileSize, so setSize changes what each returns; it is 0
     * until set.
     */
    private long size;
    private int fileType;
    /**
     * Held as given; no hashing or format check happens here.
     */
    private String digest;
    private String downUrl;
    private String thumbnailUrl;
    private String thumbnailPath;
    /**
     * Stored as a long in whatever unit the caller passes; no conversion happens here.
     */
    private long lastModifyTime;
    private String parentCatalogId;
    private String idPath;
    /**
     * A long kept as given and not compared with anything in this class.
     */
    private long fileVersion;
    /**
     * groupId and groupSharePath are independent strings; setting one does not clear or fill the
     * other.
     */
    private String groupId;
    private String groupSharePath;
    private String localPath;
    private String prePath;
    /**
     * An int stored without range checks; 0 until set.
     */
    private int compressQuality;
    /**
     * Starts false, so a new Base reads as not allowing cellular until setAllowCellular(true) is
     * called.
     */
    private boolean allowCellular;
    private int state;
    private int from;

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

    /** The same as getSize. */
    public long getFileSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupSharePath() {
        return groupSharePath;
    }

    public void setGroupSharePath(String groupSharePath) {
        this.groupSharePath = groupSharePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPrePath() {
        return prePath;
    }

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public boolean isAllowCellular() {
        return allowCellular;
    }

    public void setAllowCellular(boolean allowCellular) {
        this.allowCellular = allowCellular;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFrom() {
        return from;
    }
}
