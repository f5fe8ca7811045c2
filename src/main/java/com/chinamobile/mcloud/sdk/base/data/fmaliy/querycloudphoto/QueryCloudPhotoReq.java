package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;

/**
 * queryCloudPhoto (JSON): a page of a family cloud's albums.
 */
public class QueryCloudPhotoReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * An int code for which albums are listed; pageInfo picks the page.
     */
    public int photoType;
    public PageInfo pageInfo;
}
