/*
 * Holds one cloud file search result as plain fields: the keywords, a total hit count, the
 * returned CloudFileInfoModel list and an isfresh flag, with no logic beyond accessors.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import java.util.List;

public class FilesSearch {
    private boolean isfresh;
    private int totalNum;
    private String keyWords;
    /**
     * Set independently of totalNum, so its size need not match that count.
     */
    private List<CloudFileInfoModel> cloudFiles;

    public boolean isIsfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public List<CloudFileInfoModel> getCloudFiles() {
        return cloudFiles;
    }

    public void setCloudFiles(List<CloudFileInfoModel> cloudFiles) {
        this.cloudFiles = cloudFiles;
    }
}
