package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when the user is no longer a member of the current family.
 */
public class RemoveFromFamilyEvent {
}
