package com.chinamobile.mcloud.sdk.base.data.fmaliy.createclouddoc;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * createCloudDoc (JSON): makes a catalog in a family cloud's files.
 */
public class CreateCloudDocReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String docLibName;
    /**
     * Where in the cloud's files the catalog is made.
     */
    public String path;
}
