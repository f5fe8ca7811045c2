package com.chinamobile.mcloud.sdk.common.event;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;

/**
 * Posted when a folder has been made in the family cloud.
 */
public class CreateFamilyCatalogExtEvent {
    /**
     * Kept as passed in; listeners share the very object the poster built.
     */
    public CloudCatalogInfo newCatalogInfo;

    public CreateFamilyCatalogExtEvent(CloudCatalogInfo newCatalogInfo) {
        this.newCatalogInfo = newCatalogInfo;
    }
}
