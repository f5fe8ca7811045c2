package com.chinamobile.mcloud.sdk.base.data.uploadConsToGroCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

import java.util.List;

/**
 * uploadConsToGroCatalog (JSON): copies personal-cloud catalogs and files into a group catalog.
 */
public class McsUploadConsToGroCatalogReq {
    public McsAccountInfo accountInfo;
    public String groupID;
    /**
     * The group catalog inside groupID that receives the items of both lists.
     */
    public String destCatalogID;
    public List<String> uploadCatalogList;
    public List<String> uploadContentList;
}
