package com.chinamobile.mcloud.sdk.base.data.querygroup;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.McsPageParameter;

/**
 * queryGroup (JSON): the user's share groups, a page.
 */
public class McsQueryGroupReq {
    public McsAccountInfo accountInfo;
    /**
     * The page asked for.
     */
    public McsPageParameter pageParameter;
}
