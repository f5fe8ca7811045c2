/*
 * Adds the listing page to the response fields it inherits.
 */
package com.chinamobile.mcloud.sdk.base.data.queryGroupContentList;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * queryGroupContentList reply.
 */
public class McsQueryGroupContentListRsp extends McsNetRespone {
    /**
     * The catalog's sub-catalogs, files and node count.
     */
    public McsGroupContentResult getGroupContentResult;
}
