/*
 * Adds to BaseRsp's fields the single UploadResult that getFileUploadURL returns for the whole
 * upload.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getfileuploadurl;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadResult;

/**
 * getFileUploadURL reply.
 */
public class GetFileUploadURLRsp extends BaseRsp {
    public UploadResult uploadResult;
}
