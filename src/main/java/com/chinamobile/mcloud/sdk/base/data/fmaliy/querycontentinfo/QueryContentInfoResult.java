package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;

import java.util.List;

/**
 * A page of an album: how many files in all and the page's files.
 */
public class QueryContentInfoResult {
    /**
     * The album's total, not this page's size: 230 files read 100 at a time take three pages.
     */
    private int nodeCount;
    private List<ContentInfo> contentList;

    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }
}
