/*
 * Adds one page of DynamicInfo entries, plus the totalCount the server sends, to BaseRsp's shared
 * reply fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querydynamicinfolist;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.DynamicInfo;

import java.util.List;

/**
 * queryDynamicInfoList reply.
 */
public class QueryDynamicInfoListRsp extends BaseRsp {
    public List<DynamicInfo> dynamicInfoList;
    public int totalCount;
}
