/*
 * A plain data holder for one file-upload record. Each private field has a getter and setter that
 * store or return the value with no checks or conversion, so whatever a caller sets, null
 * included, comes back unchanged. Until they are set, the object fields read null, the two long
 * fields read 0 and the flag reads false.
 */
package com.chinamobile.mcloud.sdk.trans.upload.family.bean;

public class FaUploadBean {

    private String catalogID;
    /**
     * Boxed Integer, so it stays null until set, and unboxing getCatalogType() into an int before
     * a value is set throws NullPointerException.
     */
    private Integer catalogType;
    /**
     * Boxed like catalogType: it is null until setCloudType is called, and a caller must check for
     * null before unboxing.
     */
    private Integer cloudType;
    private String cloudName;
    private String cloudID;
    private String contentDesc;
    private String filePath;//文件地址
    private String targetName;
    /**
     * A primitive long, so it reads 0 rather than null when never set; this class fixes no unit or
     * range for it.
     */
    private long fileTime;
    private String fileName;//文件名称
    private String photoId;
    /**
     * Defaults to 0, and setSize accepts any long, negative values included, because nothing here
     * validates it.
     */
    private long size;
    private String categoryId;
    private String photoType;
    private String mediaId;
    private String taskId;
    private String contentId;


    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogID() {
        return catalogID;
    }
    /**
     * 是否是重新续传
     */
    private boolean isReUpload = false;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The accessor pair drops the "is" prefix of the field (isReUpload() / setReUpload), following
     * the JavaBean convention for boolean properties, so tools that map beans by property name see
     * it as "reUpload".
     */
    public boolean isReUpload() {
        return isReUpload;
    }

    public void setReUpload(boolean reUpload) {
        isReUpload = reUpload;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * May return null, because cloudType is a boxed Integer with no default.
     */
    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }
}
