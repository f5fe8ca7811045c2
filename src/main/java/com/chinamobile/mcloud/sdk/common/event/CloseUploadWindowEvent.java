package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when an upload has been started, so that the screens close their upload windows.
 */
public class CloseUploadWindowEvent {
}
