package com.chinamobile.mcloud.sdk.base.data;

/**
 * Which page of a list to return, and whether with the total.
 */
public class McsPageParameter {
    public long pageNum;
    public long pageSize;
    /**
     * Text rather than a boolean; pageNum and pageSize are longs.
     */
    public String isReturnTotal;
}
