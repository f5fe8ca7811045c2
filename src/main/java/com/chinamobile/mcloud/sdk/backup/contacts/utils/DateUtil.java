package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import com.chinamobile.mcloud.sdk.backup.util.BackupUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the backup screens: today's start, days since a time, and the server's date form.
 */
public class DateUtil {

    /** Today's 00:00 local time, in milliseconds. */
    public static long getZeroTime() {
        // Calendar.getInstance uses the default time zone, so "today" follows the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** "已" for today, else "N天未" (days since the time), as BackupUtil.formatTime3. */
    public static String formatTime3(long time) {
        return BackupUtil.formatTime3(time);
    }

    /** Whole days from the time to now (0 within the last day). */
    public static int formatTime5(Long time) {
        // Integer division drops the fraction: 36 hours ago gives 1, and a future time gives 0 or
        // less. A null time throws on unboxing.
        return (int) ((System.currentTimeMillis() - time) / BackupUtil.ONE_DAY);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", or with milliseconds (".SSS") when asked for. */
    public static String getCurrentTime(boolean withMillis) {
        String pattern = withMillis ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss";
        // A new SimpleDateFormat on each call, because the class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The server's "yyyyMMddHHmmss" time in milliseconds, 0 where it cannot be read. */
    public static long parseNdDate(String date) {
        // A null or malformed date throws inside parse and ends as 0, which is also the epoch.
        // Parsing is lenient, so an out-of-range field rolls over instead of failing.
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
