package com.chinamobile.mcloud.sdk.base.data.moveGroupContentCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * moveGroupContentCatalog reply.
 */
public class McsMoveGroupContentCatalogRsp extends McsNetRespone {
}
