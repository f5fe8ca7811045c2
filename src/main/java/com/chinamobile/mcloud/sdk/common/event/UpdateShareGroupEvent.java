package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when a share group has been made or renamed.
 */
public class UpdateShareGroupEvent {
    /**
     * The share group that the name and head picture belong to.
     */
    public String groupId;
    public String groupName;
    public String headUrl;
}
