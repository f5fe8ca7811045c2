package com.chinamobile.mcloud.sdk.base.data.sdk;

/**
 * The SDK's modules a host app can switch on.
 */
public enum McsCloudModuleType {
    /**
     * Reordering these constants changes ordinal() and the order of values().
     */
    ALL, FILE, FAMILY, SHARE_GROUP, BACKUP, MEMBER
}
