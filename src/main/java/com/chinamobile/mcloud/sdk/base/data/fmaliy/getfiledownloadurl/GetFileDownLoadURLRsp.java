/*
 * Adds the returned download address to BaseRsp's shared reply fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getfiledownloadurl;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * getFileDownLoadURL reply.
 */
public class GetFileDownLoadURLRsp extends BaseRsp {
    public String downloadURL;
}
