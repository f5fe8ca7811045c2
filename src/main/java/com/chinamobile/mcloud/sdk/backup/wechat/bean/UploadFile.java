/*
 * Mutable record with a getter and setter per field, storing values as given; nothing is derived
 * or checked.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.bean;

/**
 * A local file marked as uploaded: its path, time, digest and the catalog it went to.
 */
public class UploadFile {
    private String id;
    private String path;
    /**
     * Spelled modifytime in the field and accessors, not modifyTime as in LocalFileInfo, so
     * mapping code must use each class's own names.
     */
    private long modifytime;
    private String digest;
    private String parentId;
    /**
     * No values are defined here; it stays 0 until set.
     */
    private int taskType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifytime() {
        return modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
