/*
 * Wraps a single account object as the whole payload of a request.
 */
package com.chinamobile.mcloud.sdk.base.data.isboQueryavailablebenefit;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

public class ISBOQueryAvailableBenefitReq
{
    public McsAccountInfo account;    
}
