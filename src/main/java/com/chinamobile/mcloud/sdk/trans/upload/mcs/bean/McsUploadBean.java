/*
 * Mutable holder for one file's upload state: local path, name and modification time, the target
 * catalog id, the hash content type, the content info from the upload request, and the upload
 * result. No setter checks its input, so any reference field stays null, and fileTime stays 0,
 * until its setter is called.
 */
package com.chinamobile.mcloud.sdk.trans.upload.mcs.bean;

import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsNewContent;
import com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest.McsUploadContentInfo;

public class McsUploadBean {

    private String filePath;//文件全路径
    private String fileName;//文件名
    /**
     * Stored as given, with no unit conversion, and 0 until setFileTime is called.
     */
    private long fileTime;//文件修改时间
    private String catalogId;//目录id
    private McsUploadContentInfo mMcsUploadContentInfo;//申请上传信息
    private McsNewContent mMcsNewContent;//上传结果
    private String contentType;//申请上传内容hash类型

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setMcsUploadContentInfo(McsUploadContentInfo uploadContentInfo) {
        this.mMcsUploadContentInfo = uploadContentInfo;
    }

    public McsUploadContentInfo getMcsUploadContentInfo() {
        return mMcsUploadContentInfo;
    }

    public void setMcsNewContent(McsNewContent mcsNewContent) {
        this.mMcsNewContent = mcsNewContent;
    }

    public McsNewContent getMcsNewContent() {
        return mMcsNewContent;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
