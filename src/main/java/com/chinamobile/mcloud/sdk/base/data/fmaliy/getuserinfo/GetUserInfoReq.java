package com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

import java.util.List;

/**
 * getUserInfo (JSON): the users' family-cloud details.
 */
public class GetUserInfoReq {
    /**
     * Several accounts may go in, yet the reply holds one serviceDiskInfo.
     */
    public List<CommonAccountInfo> commonAccountInfoList;
}
