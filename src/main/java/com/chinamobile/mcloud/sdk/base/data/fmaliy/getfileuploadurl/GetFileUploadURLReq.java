package com.chinamobile.mcloud.sdk.base.data.fmaliy.getfileuploadurl;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.UploadContent;

import java.util.List;

/**
 * getFileUploadURL (JSON): an upload task for files into a family cloud's catalog (path).
 */
public class GetFileUploadURLReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public int cloudType;
    public int catalogType;
    public String path;
    public int manualRename;
    /**
     * totalSize sums the contentSize values in uploadContentList, and fileCount is the list's
     * size: files of 100 and 250 give 350 and 2.
     */
    public long totalSize;
    public int fileCount;
    public List<UploadContent> uploadContentList;
}
