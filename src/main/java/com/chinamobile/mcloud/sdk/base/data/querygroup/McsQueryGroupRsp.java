package com.chinamobile.mcloud.sdk.base.data.querygroup;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.McsShareGroup;

import java.util.List;

/**
 * queryGroup reply: the groups and how many there are.
 */
public class McsQueryGroupRsp extends McsNetRespone {
    public List<McsShareGroup> groupList;
    /**
     * totalAmount counts all groups, so it can exceed groupList's size.
     */
    public long totalAmount;
}
