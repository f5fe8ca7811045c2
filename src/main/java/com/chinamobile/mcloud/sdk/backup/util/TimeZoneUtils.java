/*
 * Converts millisecond timestamps between a named time zone and the device's current zone. Only
 * raw offsets from TimeZone are used, so daylight saving is never applied. getOffset gives the gap
 * between two zones, toUtc and toLocal shift a time by that gap through a Calendar, and equalTime
 * compares two times after both are moved to UTC.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneUtils {
    private static String  getLocalTimeZone() {
        return Time.getCurrentTimezone();
    }

    /**
     * Returns base minus other in milliseconds, so local UTC+8 against UTC gives 28,800,000;
     * TimeZone.getTimeZone treats unknown IDs as GMT.
     */
    private static int getOffset(String timezoneBase, String timezoneOther) {
        TimeZone localZone;
        localZone = TimeZone.getTimeZone(timezoneBase);
        int localTimeZoneOffset = localZone.getRawOffset();
        TimeZone cloudZone;
        cloudZone = TimeZone.getTimeZone(timezoneOther);
        int cloudTimeZoneOffset = cloudZone.getRawOffset();

        return localTimeZoneOffset - cloudTimeZoneOffset;
    }

    public static boolean  equalTime(String timezone1, long time1, String timezone2, long time2) {
        return (toUtc(time1, timezone1) == toUtc(time2, timezone2));
    }

    public static long toUtc(long time, String timezone) {
        return toUtc(time, timezone, getLocalTimeZone());
    }

    /**
     * The shift subtracted is (local - UTC) - (local - zone), that is zone - UTC.
     */
    public static long toUtc(long time, String timezone, String timezoneLocal) {
        int localOffSet = getOffset(timezoneLocal, timezone);
        int localToUtc = getOffset(timezoneLocal, "UTC");


        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // For zone UTC+9 and local UTC+8, localOffSet is -1h and localToUtc is 8h, so the shift is
        // -9h; the local zone cancels out.
        cal.add(Calendar.MILLISECOND, -(localToUtc - localOffSet));
        return cal.getTimeInMillis();

    }

    public static long toLocal(long time, String timezone) {
        return toLocal(time, timezone, getLocalTimeZone());
    }

    public static long toLocal(long time, String timezone, String timezoneLocal) {
        int localOffSet = getOffset(timezoneLocal, timezone);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // For zone UTC+9 and local UTC+8, this adds -1h.
        cal.add(Calendar.MILLISECOND, localOffSet);
        return cal.getTimeInMillis();
    }

}
