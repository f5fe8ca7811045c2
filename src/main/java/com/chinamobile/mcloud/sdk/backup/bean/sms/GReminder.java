package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * A calendar event's reminder: minutes before the start, and how (CalendarContract.Reminders).
 */
public class GReminder {
    /**
     * minutes counts minutes before the start; both read 0 until filled.
     */
    private int minutes;
    private int method;

    public int getMinutes() {
        return minutes;
    }

    public int getMethod() {
        return method;
    }
}
