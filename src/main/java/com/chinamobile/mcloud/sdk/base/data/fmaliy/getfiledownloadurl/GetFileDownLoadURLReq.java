/*
 * Names one family-cloud file for its download address: the cloud and catalog it sits in, its id
 * and its path.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getfiledownloadurl;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * getFileDownLoadURL (JSON): a family-cloud file's download address.
 */
public class GetFileDownLoadURLReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public int cloudType;
    public int catalogType;
    public String contentID;
    public String path;
}
