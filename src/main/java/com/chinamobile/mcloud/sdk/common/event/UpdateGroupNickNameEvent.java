package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when the user's nickname in a share group has changed.
 */
public class UpdateGroupNickNameEvent {
    /**
     * The new nickname; null unless the poster fills it in.
     */
    public String groupNickName;
}
