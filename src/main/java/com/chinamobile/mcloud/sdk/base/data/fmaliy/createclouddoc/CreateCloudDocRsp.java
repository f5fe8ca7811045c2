/*
 * Adds the created catalog to the result inherited from BaseRsp.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;

/**
 * createCloudDoc reply: the new catalog.
 */
public class CreateCloudDocRsp extends BaseRsp {
    /**
     * Private with accessors. It stays null until set.
     */
    private CloudCatalogInfo catalogInfo;

    public CloudCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(CloudCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }
}
