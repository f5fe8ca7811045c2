package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * Which page of cloud messages to fetch.
 */
public class SMSPageModel {
    private int pageNo;
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
