package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * deleteFamilyCloud reply.
 */
public class DeleteFamilyCloudRsp extends BaseRsp {
}
