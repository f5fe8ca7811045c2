/*
 * Adds the family-cloud space details, as one ServiceDiskInfo, to BaseRsp's fields for
 * getUserInfo.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ServiceDiskInfo;

/**
 * getUserInfo reply: the family-cloud space.
 */
public class GetUserInfoRsp extends BaseRsp {
    public ServiceDiskInfo serviceDiskInfo;
}
