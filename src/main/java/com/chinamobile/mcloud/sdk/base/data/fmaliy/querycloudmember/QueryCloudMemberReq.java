package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;

/**
 * queryCloudMember (JSON): a page of a family cloud's members (filter 0: all).
 */
public class QueryCloudMemberReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * 0 lists every member; pageInfo then picks which page of them comes back.
     */
    public int filter;
    public PageInfo pageInfo;
}
