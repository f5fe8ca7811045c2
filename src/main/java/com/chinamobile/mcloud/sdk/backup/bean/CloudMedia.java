/*
 * Carries one cloud photo or video as plain fields: its identity, paths, preview links, sharing
 * details, size and time. Every method is a getter or a setter, so each value is exactly what the
 * last setter call stored, and nothing is derived or checked. A field never set keeps its Java
 * default: null for text, 0 for numbers and false for flags. Nothing is synchronized, so an
 * instance shared between threads needs its callers to order reads and writes.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * A cloud photo or video as the album shows it.
 */
public class CloudMedia {
    /**
     * The cloud-side id. Nothing here ties it to fileName or to the paths, so a caller that
     * changes one of these keeps the others in step itself.
     */
    private String fileId;
    private String fileName;
    private int contentType;
    /**
     * Kept exactly as given; no method here computes, normalizes or compares it.
     */
    private String digest;
    private String idPath;
    private String fullPathName;
    private String localPath;
    private String downloadPath;
    private String parentCatalogID;
    /**
     * Three preview links are stored side by side. No getter falls back from one to another, so a
     * null link stays null even when another link is set.
     */
    private String presentURL;
    private String presentLURL;
    private String presentHURL;
    private String thumbnailURL;
    /**
     * shareType and sharer are independent values. Setting either one leaves the other, and the
     * recShare and sentShare flags below, as they were.
     */
    private int shareType;
    private String sharer;
    /**
     * A long, so sizes past the int range fit without overflow; no unit is fixed here.
     */
    private long size;
    /**
     * Stored as a raw long with no conversion; a CloudMedia never given a time reports 0.
     */
    private long updateTime;
    private int safeState;
    private boolean recShare;
    private boolean sentShare;
    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly;
     * it starts false.
     */
    public boolean isAllowCellular;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSafeState() {
        return safeState;
    }

    public void setSafeState(int safeState) {
        this.safeState = safeState;
    }

    public boolean isRecShare() {
        return recShare;
    }

    public void setRecShare(boolean recShare) {
        this.recShare = recShare;
    }

    public boolean isSentShare() {
        return sentShare;
    }

    public void setSentShare(boolean sentShare) {
        this.sentShare = sentShare;
    }
}
