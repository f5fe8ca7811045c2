/*
 * Adds the download address to McsNetRespone's shared reply fields for group files.
 */
package com.chinamobile.mcloud.sdk.base.data.getgroupfiledownloadurl;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * getGroupFileDownLoadURL reply.
 */
public class McsGetGroupFileDownLoadURLRsp extends McsNetRespone {
    public String downloadURL;
}
