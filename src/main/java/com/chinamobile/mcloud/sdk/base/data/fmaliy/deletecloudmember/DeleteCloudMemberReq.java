package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

import java.util.List;

/**
 * deleteCloudMember (JSON): takes members out of a family cloud.
 */
public class DeleteCloudMemberReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * A list, so several members go in one call, each named by its account.
     */
    public List<CommonAccountInfo> memberAccountInfo;
}
