package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

import java.util.List;

/**
 * deleteContents (JSON): deletes files of a family cloud's catalog (path).
 */
public class DeleteContentsReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public int cloudType;
    public int catalogType;
    public String path;
    /**
     * Several files go in one call, all within the one catalog named by path.
     */
    public List<String> contentIDList;
}
