package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * A calendar event's state on the server.
 */
public class MEventStatus {
}
