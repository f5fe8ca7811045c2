package com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontentsmcs;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * copyContentsMCS (JSON): copies personal-cloud catalogs and files into a family cloud (sourceType 3000; destType 1000 album, 1001 files).
 */
public class CopyContentsMCSReq {
    public CommonAccountInfo commonAccountInfo;
    /**
     * Codes from the class comment: 3000 here, and 1000 or 1001 for destType.
     */
    public int sourceType;
    public String destCloudID;
    public String destPath;
    public int destType;
    public String[] catalogList;
    public String[] contentList;
}
