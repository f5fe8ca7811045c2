package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * A calendar event's attendee.
 */
public class GAttendee {
}
