package com.chinamobile.mcloud.sdk.base.data.fmaliy.pushmessage;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * pushMessageV2 reply.
 */
public class PushMessageRsp extends BaseRsp {
}
