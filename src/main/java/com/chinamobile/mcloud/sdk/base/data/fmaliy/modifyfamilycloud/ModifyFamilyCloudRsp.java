package com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * modifyFamilyCloud reply.
 */
public class ModifyFamilyCloudRsp extends BaseRsp {
}
