package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudphoto;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * deleteCloudPhoto reply.
 */
public class DeleteCloudPhotoRsp extends BaseRsp {
}
