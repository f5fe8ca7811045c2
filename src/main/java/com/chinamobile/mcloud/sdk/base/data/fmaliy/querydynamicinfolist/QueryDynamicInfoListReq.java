package com.chinamobile.mcloud.sdk.base.data.fmaliy.querydynamicinfolist;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;

/**
 * queryDynamicInfoList (JSON): a page of family-cloud activity (sort 2: newest first).
 */
public class QueryDynamicInfoListReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * An int code: 2 puts the newest activity first, and pageInfo picks the page.
     */
    public int sort;
    public PageInfo pageInfo;
}
