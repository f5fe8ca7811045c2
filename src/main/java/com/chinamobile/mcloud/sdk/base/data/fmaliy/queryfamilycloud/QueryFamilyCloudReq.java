package com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;

/**
 * queryFamilyCloud (JSON): a page of the user's family clouds, or one by CloudID.
 */
public class QueryFamilyCloudReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * Spelled with a capital C, unlike cloudID in the other family requests.
     */
    public String CloudID;
    public PageInfo pageInfo;
}
