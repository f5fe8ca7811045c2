package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * deleteCloudMember reply.
 */
public class DeleteCloudMemberRsp extends BaseRsp {
}
