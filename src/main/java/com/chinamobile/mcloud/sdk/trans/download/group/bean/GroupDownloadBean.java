/*
 * Holds the data for one file in a group download, namely the cloud content record, the local file
 * name and save folder, the group id, a date kept as text and a numeric file time. Every field is
 * set and read through plain accessors that do no checks.
 */
package com.chinamobile.mcloud.sdk.trans.download.group.bean;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;

public class GroupDownloadBean {
    private String date;
    private McsContentInfo mcsContentInfo;
    private String fileName;
    private String savePath;
    private String groupId;
    /**
     * Stays 0 until setFileTime is called, as with any unset long field.
     */
    private long fileTime;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public McsContentInfo getMcsContentInfo() {
        return mcsContentInfo;
    }

    public void setMcsContentInfo(McsContentInfo mcsContentInfo) {
        this.mcsContentInfo = mcsContentInfo;
    }
}
