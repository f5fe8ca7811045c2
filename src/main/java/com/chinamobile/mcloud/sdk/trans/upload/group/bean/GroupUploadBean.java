package com.chinamobile.mcloud.sdk.trans.upload.group.bean;

/**
 * One local file to upload into a share group: the group, the folder path in it, and the file's
 * path, name, time and content type ("1" picture, "2" music, "3" video, "4" file).
 */
public class GroupUploadBean {
    /**
     * The file's path on the device. path, further down, is the folder inside the group.
     */
    private String filePath;
    private String fileName;
    private long fileTime;
    private String groupId;
    private String path;
    /**
     * One of "1" to "4", as in the class comment.
     */
    private String contentType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
