package com.chinamobile.mcloud.sdk.base.data.fmaliy.quitfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * quitFamilyCloud (JSON): the user leaves a family cloud.
 */
public class QuitFamilyCloudReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * The cloud that the user named by commonAccountInfo leaves.
     */
    public String cloudID;
}
