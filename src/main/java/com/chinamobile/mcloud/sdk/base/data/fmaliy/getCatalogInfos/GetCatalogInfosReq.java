package com.chinamobile.mcloud.sdk.base.data.fmaliy.getCatalogInfos;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * getCatalogInfos (JSON): a family cloud's catalogs of a type.
 */
public class GetCatalogInfosReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * One type per call; ask again for each other catalog type.
     */
    public int catalogType;
}
