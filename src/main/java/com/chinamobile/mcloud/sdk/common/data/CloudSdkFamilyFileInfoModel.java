/*
 * Serializable holder that pairs a family catalog record with a family content record. Both fields
 * start null and are filled only through the setters.
 */
package com.chinamobile.mcloud.sdk.common.data;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;

import java.io.Serializable;

public class CloudSdkFamilyFileInfoModel implements Serializable {
    private CloudCatalogInfo catalogInfo;
    private CloudContent contentInfo;

    public CloudCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(CloudCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    public CloudContent getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(CloudContent contentInfo) {
        this.contentInfo = contentInfo;
    }
}
