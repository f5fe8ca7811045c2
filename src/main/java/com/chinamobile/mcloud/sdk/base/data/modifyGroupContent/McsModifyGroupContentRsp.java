package com.chinamobile.mcloud.sdk.base.data.modifyGroupContent;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * modifyGroupContent (and modifyGroupCatalog) reply.
 */
public class McsModifyGroupContentRsp extends McsNetRespone {
}
