package com.chinamobile.mcloud.sdk.base.data.moveGroupContentCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

import java.util.List;

/**
 * moveGroupContentCatalog (JSON): moves group catalogs and files to another catalog.
 */
public class McsMoveGroupContentCatalogReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    public List<String> moveSrcCatalogIDList;
    public List<String> moveSrcContentIDList;
    /**
     * Both source lists go in one call; either may be null or empty.
     */
    public String moveDestCatalogID;
}
