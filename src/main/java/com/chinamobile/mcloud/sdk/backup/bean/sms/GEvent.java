package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * A calendar event (CalendarContract.Events).
 */
public class GEvent {
}
