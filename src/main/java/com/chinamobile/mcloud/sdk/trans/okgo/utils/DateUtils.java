package com.chinamobile.mcloud.sdk.trans.okgo.utils;

import java.util.Locale;

/**
 * Times shown with the transfers.
 */
public class DateUtils {

    /** A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour up; 65000 gives "01:05". */
    public static String timeParse(long duration) {
        // A negative duration counts as 0; 3725000 gives "1:02:05".
        long seconds = Math.max(duration, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
