package com.chinamobile.mcloud.sdk.base.data.createGroupCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * createGroupCatalog (JSON): makes a catalog in a group.
 */
public class McsCreateGroupCatalogReq {
    /**
     * The caller's account, the same McsAccountInfo type the other group requests send.
     */
    public McsAccountInfo accountInfo;
    public String groupID;
    public String parentCatalogID;
    public String catalogName;
    public String path;
}
