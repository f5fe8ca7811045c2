package com.chinamobile.mcloud.sdk.base.data.queryGroupLatestFlag;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * queryGroupLatestFlag reply (isNewRemind "1": there is news).
 */
public class McsQueryGroupLatestFlagRsp extends McsNetRespone {
    /**
     * A string flag, so compare with "1" as text.
     */
    public String isNewRemind;
}
