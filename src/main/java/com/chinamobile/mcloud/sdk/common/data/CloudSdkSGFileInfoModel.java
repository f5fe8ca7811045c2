/*
 * Pairs a McsSGCatalogInfo with a McsSGContentInfo. Unlike the other file-info holders here, it
 * does not implement Serializable, and both fields stay null until set.
 */
package com.chinamobile.mcloud.sdk.common.data;

import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;

public class CloudSdkSGFileInfoModel {
    private McsSGCatalogInfo catalogInfo;
    private McsSGContentInfo contentInfo;


    public McsSGCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(McsSGCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    public McsSGContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(McsSGContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
