package com.chinamobile.mcloud.sdk.base.data.updategroup;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * updateGroup reply.
 */
public class McsUpdateGroupRsp extends McsNetRespone {
}
