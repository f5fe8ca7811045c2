package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * 用于存储同步相关Token
 */
public class CloudFileTokenBean {
    /**
     * 用于相册等其他表示
     */
    public long snapshotToken;
    /**
     * 当前目录表示
     */
    public long syncToken;
}
