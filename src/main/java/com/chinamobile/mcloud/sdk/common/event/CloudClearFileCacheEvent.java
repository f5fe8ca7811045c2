package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when a folder's content has changed, so that the file lists drop their cached pages of it.
 */
public class CloudClearFileCacheEvent {
    /**
     * The folder's own ID. removeCacheData matches such an ID against the last segment of each
     * cached path.
     */
    private String catalogId;

    public CloudClearFileCacheEvent(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogId() {
        return catalogId;
    }
}
