/*
 * Extends McsNetRespone with one FamilyCloudBenefit field, which is null until assigned.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloudBenefit;

public class QueryAvailableBenefitRsp extends McsNetRespone {
    public FamilyCloudBenefit memberBenefitMap;//权益信息
}
