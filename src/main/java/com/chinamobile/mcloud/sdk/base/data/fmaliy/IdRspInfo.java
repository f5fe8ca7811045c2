package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * The id a family-cloud copy made for one file.
 */
public class IdRspInfo {
    /**
     * One entry per copied file in CopyContentsRsp's contentList.
     */
    public String rstID;
}
