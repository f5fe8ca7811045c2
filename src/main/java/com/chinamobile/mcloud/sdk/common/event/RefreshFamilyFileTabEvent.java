package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when the family files have changed, so that the family file tab reloads.
 */
public class RefreshFamilyFileTabEvent {
}
