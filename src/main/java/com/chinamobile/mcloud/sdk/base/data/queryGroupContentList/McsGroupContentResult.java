package com.chinamobile.mcloud.sdk.base.data.queryGroupContentList;

import com.chinamobile.mcloud.sdk.base.data.McsSGCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsSGContentInfo;

import java.util.List;

/**
 * A page of a group catalog: its sub-catalogs and files.
 */
public class McsGroupContentResult {
    public String parentCatalogID;
    /**
     * nodeCount is the catalog's total, so it can exceed the two lists of one page.
     */
    public long nodeCount;
    public List<McsSGCatalogInfo> catalogList;
    public List<McsSGContentInfo> contentList;
}
