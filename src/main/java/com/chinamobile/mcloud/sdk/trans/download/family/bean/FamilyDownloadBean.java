/*
 * Carries one family-cloud item from downloadBeanConvert to progressConvert in FamilyDownloader,
 * which copies its content info, path, cloud ID, catalog type, date and save path into a Progress
 * record.
 */
package com.chinamobile.mcloud.sdk.trans.download.family.bean;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;

public class FamilyDownloadBean {

    /**
     * Set to 1, 2 or 3 by downloadBeanConvert from its isCatalog and isFullPath flags.
     */
    private int catalogType;

    private long fileTime;

    private String path;

    private String cloudId;

    private String fileName;

    /**
     * Kept as text; progressConvert turns an empty value into 0 and parses anything else as a
     * long.
     */
    private String date;

    /**
     * Becomes Progress.folder, the directory that the file name is joined to.
     */
    private String savePath;

    private ContentInfo contentInfo;

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
