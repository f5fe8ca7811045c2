/*
 * Mutable bean in which every field has a getter and a setter that store and return the value
 * unchanged, with no validation. Unset fields keep Java defaults: 0 for id, modifyTime and the
 * three int codes, null for the strings.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.bean;

/**
 * A local file known to the auto backup.
 */
public class LocalFileInfo {
    /**
     * A long here, whereas FileBase and UploadFile carry their ids as Strings.
     */
    private long id;
    private String rootCatalogId;
    private String path;
    private long modifyTime;
    private String digest;
    /**
     * fileState and fileStatus are independent ints; this class defines no values for either.
     */
    private int fileState;
    private int fileStatus;
    private int fileType;
    /**
     * Text, unlike modifyTime, which is a long.
     */
    private String shotDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRootCatalogId() {
        return rootCatalogId;
    }

    public void setRootCatalogId(String rootCatalogId) {
        this.rootCatalogId = rootCatalogId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getShotDate() {
        return shotDate;
    }

    public void setShotDate(String shotDate) {
        this.shotDate = shotDate;
    }
}
