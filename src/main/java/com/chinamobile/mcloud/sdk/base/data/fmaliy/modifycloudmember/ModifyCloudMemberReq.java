package com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * modifyCloudMember (JSON): the user's nick name in a family cloud.
 */
public class ModifyCloudMemberReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * Changes the user's nick name within this one cloud only.
     */
    public String cloudNickName;
}
