package com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * createFamilyCloud reply: the new cloud's id.
 */
public class CreateFamilyCloudRsp extends BaseRsp {
    /**
     * The id that every later call on this cloud passes as cloudID.
     */
    public String cloudID;
}
