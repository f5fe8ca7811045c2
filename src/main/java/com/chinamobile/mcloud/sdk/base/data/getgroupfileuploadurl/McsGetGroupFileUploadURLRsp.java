/*
 * Adds the McsSGUploadResult that getGroupFileUploadURL returns to McsNetRespone's shared reply
 * fields.
 */
package com.chinamobile.mcloud.sdk.base.data.getgroupfileuploadurl;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.McsSGUploadResult;

/**
 * getGroupFileUploadURL reply.
 */
public class McsGetGroupFileUploadURLRsp extends McsNetRespone {
    public McsSGUploadResult uploadResult;
}
