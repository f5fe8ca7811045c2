/*
 * Adds the family clouds found, plus the totalCount the server sends, to BaseRsp's shared reply
 * fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;

import java.util.List;

/**
 * queryFamilyCloud reply.
 */
public class QueryFamilyCloudRsp extends BaseRsp {
    public List<FamilyCloud> familyCloudList;
    public int totalCount;
}
