/*
 * Wraps a QueryContentInfoResult, which holds the page's total count and its files, in BaseRsp's
 * fields through one private field.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * queryContentInfo reply: a page of an album's files.
 */
public class QueryContentInfoRsp extends BaseRsp {
    private QueryContentInfoResult getDiskResult;

    /**
     * Returns the held result object itself; null until set.
     */
    public QueryContentInfoResult getGetDiskResult() {
        return getDiskResult;
    }

    public void setGetDiskResult(QueryContentInfoResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }
}
