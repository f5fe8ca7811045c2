package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * The family cloud's space, in MB.
 */
public class ServiceDiskInfo {
    public long totalSize;
    /**
     * Free space is totalSize minus usedSize: 2048 and 512 leave 1536 MB.
     */
    public long usedSize;
}
