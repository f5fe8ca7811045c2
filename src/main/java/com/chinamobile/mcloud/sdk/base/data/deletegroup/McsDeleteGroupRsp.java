package com.chinamobile.mcloud.sdk.base.data.deletegroup;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * deleteGroup reply.
 */
public class McsDeleteGroupRsp extends McsNetRespone {
}
