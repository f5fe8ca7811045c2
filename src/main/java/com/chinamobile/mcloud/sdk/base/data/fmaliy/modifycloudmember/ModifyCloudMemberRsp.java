package com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * modifyCloudMember reply.
 */
public class ModifyCloudMemberRsp extends BaseRsp {
}
