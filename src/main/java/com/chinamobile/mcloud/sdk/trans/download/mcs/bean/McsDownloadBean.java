/*
 * Holds, through plain getters and setters, what one personal-cloud download needs: the content
 * record, a date string, the file name and the local save folder. It does no checks, so each field
 * stays null until it is set.
 */
package com.chinamobile.mcloud.sdk.trans.download.mcs.bean;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;

/**
 * One personal-cloud file to download: the content, its date, its name and the local folder.
 */
public class McsDownloadBean {
    /**
     * Kept as text; its format is whatever the code filling it uses.
     */
    private String date;
    private McsContentInfo mcsContentInfo;
    private String fileName;
    private String savePath;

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
}
