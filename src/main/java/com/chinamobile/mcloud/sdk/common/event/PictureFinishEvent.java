package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when pictures have been sent for upload, so that the picture pickers close.
 */
public class PictureFinishEvent {
}
