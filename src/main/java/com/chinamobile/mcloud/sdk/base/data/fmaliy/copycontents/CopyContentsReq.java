/*
 * Mutable request bean describing a copy: account info, a source and a destination each given by
 * cloud ID, catalog ID and int type code, and the content IDs to copy. Every accessor just reads
 * or writes its field with no checks. The int type codes read back as 0 until set. All other
 * fields read back as null until set.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

public class CopyContentsReq {

    private CommonAccountInfo commonAccountInfo;
    private String sourceCloudID;
    private String sourceCatalogID;
    /**
     * Plain int, so an unset source type is indistinguishable from an explicit 0.
     */
    private int sourceType;
    private String destCloudID;
    private String destCatalogID;
    private int destType;
    /**
     * Holds the content IDs as a bare array with no copy, so edits the caller makes to the array
     * after setting it show through here.
     */
    private String[] contentList;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getSourceCloudID() {
        return sourceCloudID;
    }

    public void setSourceCloudID(String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }

    public String getSourceCatalogID() {
        return sourceCatalogID;
    }

    public void setSourceCatalogID(String sourceCatalogID) {
        this.sourceCatalogID = sourceCatalogID;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getDestCloudID() {
        return destCloudID;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public String getDestCatalogID() {
        return destCatalogID;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String[] getContentList() {
        return contentList;
    }

    /**
     * Stores the caller's array reference directly; passing null clears the list.
     */
    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }
}
