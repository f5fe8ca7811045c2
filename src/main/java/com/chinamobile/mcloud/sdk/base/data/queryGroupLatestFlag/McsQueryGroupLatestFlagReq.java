package com.chinamobile.mcloud.sdk.base.data.queryGroupLatestFlag;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

/**
 * queryGroupLatestFlag (JSON): whether any group has news for the user.
 */
public class McsQueryGroupLatestFlagReq {
    /**
     * The account whose groups are checked.
     */
    public McsAccountInfo operateAccount;
}
