package com.chinamobile.icloud.im.sync.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * A Chinese lunar date (year as in the Gregorian year it starts in, month 1-12) to
     * {year, month, day} of the Gregorian calendar.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean leapMonth) {
        ChineseCalendar lunar = new ChineseCalendar();
        // Clears the current time, so fields not set below read zero rather than now.
        lunar.clear();
        // Gregorian 2024 becomes extended year 4661 (2024 + 2637).
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
        // MONTH is zero-based, so lunar month 1 is 0.
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, leapMonth ? 1 : 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        GregorianCalendar solar = new GregorianCalendar();
        solar.setTimeInMillis(lunar.getTimeInMillis());
        return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH)};
    }
}
