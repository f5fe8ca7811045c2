package com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * createFamilyCloud (JSON): makes a family cloud.
 */
public class CreateFamilyCloudReq {
    /**
     * The acting account; cloudName below is the name the new cloud gets.
     */
    public CommonAccountInfo commonAccountInfo;
    public String cloudName;
}
