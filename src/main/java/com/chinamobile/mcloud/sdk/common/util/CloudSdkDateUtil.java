package com.chinamobile.mcloud.sdk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloudSdkDateUtil {

    /**
     * Parses time with the pattern; null when it does not parse.
     */
    public static Date timeToDate(String pattern, String time) {
        try {
            // A new formatter on each call, since a SimpleDateFormat shared between threads gives
            // wrong results. parse reads from the start and may leave trailing text unused. The
            // NullPointerException catch covers a null pattern or time.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Rewrites time from one pattern into another; the time as given when it does not parse.
     */
    public static String timeTypeChange(String time, String fromPattern, String toPattern) {
        Date date = timeToDate(fromPattern, time);
        return date == null ? time : new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }
}
