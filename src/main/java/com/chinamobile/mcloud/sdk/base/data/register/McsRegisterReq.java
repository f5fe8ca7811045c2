package com.chinamobile.mcloud.sdk.base.data.register;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * Album register call (JSON): marks the signed-in user as a user of the album service.
 */
public class McsRegisterReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * token is sent beside the account info, not inside it.
     */
    public String token;
}
