package com.chinamobile.mcloud.sdk.base.data.deleteGroupCatalogContent;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * deleteGroupCatalogContent reply.
 */
public class McsDeleteGroupCatalogContentRsp extends McsNetRespone {
}
