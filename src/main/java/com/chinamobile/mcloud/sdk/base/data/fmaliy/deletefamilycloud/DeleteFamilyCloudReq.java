package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletefamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * deleteFamilyCloud (JSON): dissolves a family cloud.
 */
public class DeleteFamilyCloudReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * The cloud to dissolve; its id comes from createFamilyCloud or queryFamilyCloud.
     */
    public String cloudID;
}
