package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when a share group is gone for the user, so that its screens close.
 */
public class ShareGroupFinishEvent {
}
