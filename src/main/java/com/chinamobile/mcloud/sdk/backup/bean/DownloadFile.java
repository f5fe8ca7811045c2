/*
 * Records where a downloaded cloud file and its preview were saved locally, along with its content
 * id, digest, parent id and task type. The values sit in plain fields behind getters and setters,
 * with nothing derived or checked. Unset text reads null, and an unset taskType reads 0.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * Where a downloaded cloud file was saved.
 */
public class DownloadFile {
    private String contentId;
    private String digest;
    /**
     * downloadPath and previewPath are separate values; setting one leaves the other unchanged.
     */
    private String downloadPath;
    private String parentId;
    private String previewPath;
    private int taskType;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
