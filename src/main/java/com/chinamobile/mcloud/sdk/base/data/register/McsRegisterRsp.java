package com.chinamobile.mcloud.sdk.base.data.register;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * Album register reply.
 */
public class McsRegisterRsp extends McsNetRespone {
}
