package com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudphoto;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * modifyCloudPhoto reply.
 */
public class ModifyCloudPhotoRsp extends BaseRsp {
}
