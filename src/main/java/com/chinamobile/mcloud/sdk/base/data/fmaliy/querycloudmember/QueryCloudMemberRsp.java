/*
 * Adds a page of members and the total count to BaseRsp's shared reply fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudMember;

import java.util.List;

/**
 * queryCloudMember reply.
 */
public class QueryCloudMemberRsp extends BaseRsp {
    public List<CloudMember> cloudMemberList;
    /**
     * A String here, so parse it before doing arithmetic.
     */
    public String totalCount;
}
