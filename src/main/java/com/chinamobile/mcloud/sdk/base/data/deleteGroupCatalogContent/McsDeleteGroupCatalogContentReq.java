package com.chinamobile.mcloud.sdk.base.data.deleteGroupCatalogContent;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

import java.util.List;

/**
 * deleteGroupCatalogContent (JSON): deletes catalogs and files of a group.
 */
public class McsDeleteGroupCatalogContentReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    /**
     * Catalog ids and file ids go in separate lists; each list may hold several ids.
     */
    public List<String> deleteCatalogIDList;
    public List<String> deleteContentIDList;
}
