package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * Which page of messages to fetch: its size and its number (from 1).
 */
public class SMSPageModel {
    /**
     * pageSize is fixed at construction, and only pageNo changes when paging. Neither is
     * range-checked.
     */
    private final int pageSize;
    private int pageNo;

    public SMSPageModel(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
