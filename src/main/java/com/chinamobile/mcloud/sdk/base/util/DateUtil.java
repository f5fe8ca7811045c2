/*
 * Static helpers that parse, format and compare dates held as pattern strings, epoch milliseconds,
 * Date or Calendar values. Most methods build a fresh SimpleDateFormat per call, mostly with
 * Locale.CHINA. TIME_STAMP, YEAR_MONTH_STAMP and normalFormat2 are shared static instances
 * instead. Caught parse errors are printed and replaced by a fallback that differs from method to
 * method: an empty string, 0, -1 or null. Day arithmetic combines the ONE_* millisecond constants
 * with the default TimeZone.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Shared 14-digit timestamp format, read by getYearMonthInLocal; being public and static, the
     * same instance is reused by every caller.
     */
    public final static SimpleDateFormat TIME_STAMP = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Millisecond units built from one another; ONE_DAY comes to 86,400,000.
     */
    final private static long ONE_SEC = 1000;
    final private static long ONE_MIN = 60 * ONE_SEC;
    final private static long ONE_HOUR = 60 * ONE_MIN;
    final private static long ONE_DAY = 24 * ONE_HOUR;
    public static final String DATA_FORMAT = "yyyy-MM-dd";//可根据需要自行修改
    public static final String DATE_FORMAT_DEFAULT = "yyyyMMdd";//可根据需要自行修改
    public static final String DATE_FORMAT_DEFAULT_ALL = "yyyyMMddHHmmss";//可根据需要自行修改
    public static final String DATA_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";//可根据需要自行修改
    public static final String DATA_FORMAT_ALL_1 = "yyyy/MM/dd HH:mm:ss";//可根据需要自行修改
    public static final String DATA_FORMAT_HOUR_MINUTE = "yyyy-MM-dd HH:mm";//可根据需要自行修改
    public static final String DATA_FORMAT_ONLY_HOUR_MINUTE = "HH:mm";//可根据需要自行修改
    public static final String DATA_YEAR = "yyyy";//可根据需要自行修改
    public static final String MONTH_FORMAT = "MM-dd";//可根据需要自行修改
    public static final String MONTH_FORMAT_MONTH_DAY = "MM.dd";//可根据需要自行修改
    public static final String MONTH_FORMAT_CHINESE = "MM月dd日";//可根据需要自行修改
    public static final String DATE_FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日";//可根据需要自行修改
    public static final String YEAR_MONTH_FORMAT = "yyyy年M月";//可根据需要自行修改
    private static SimpleDateFormat normalFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Maps Calendar.DAY_OF_WEEK values, SUNDAY through SATURDAY, to Chinese weekday names for
     * formatDate and getWeek; filled by an anonymous HashMap subclass initializer.
     */
    private static final Map<Integer, String> MAP_WEEK = new HashMap<Integer, String>() {
        {
            put(Calendar.SUNDAY, "星期日");
            put(Calendar.MONDAY, "星期一");
            put(Calendar.TUESDAY, "星期二");
            put(Calendar.WEDNESDAY, "星期三");
            put(Calendar.THURSDAY, "星期四");
            put(Calendar.FRIDAY, "星期五");
            put(Calendar.SATURDAY, "星期六");
        }
    };

    /**
     * Year and month with no zero padding on the month, so month 3 prints as 3, not 03.
     */
    private static final SimpleDateFormat YEAR_MONTH_STAMP = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

    /**
     * @return 指定模式的时间字符串
     */
    public static String format(String dateStr, String fromPattern, String toPattern) {
        // A null input returns an empty string, and a ParseException below also returns an empty
        // string, so callers cannot tell the two cases apart from the result.
        if (dateStr == null) {
            return "";
        }
        try {
            SimpleDateFormat fromDF = new SimpleDateFormat(fromPattern, Locale.CHINA);
            SimpleDateFormat toDF = new SimpleDateFormat(toPattern, Locale.CHINA);
            Date date = fromDF.parse(dateStr);
            if (date != null) {
                return toDF.format(date);
            } else {
                return "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats epoch millis in the default time zone; any exception during formatting is printed
     * and turned into an empty string.
     */
    public static String format(long millis, String pattern) {
        SimpleDateFormat fromDF = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        date.setTime(millis);
        try {
            return fromDF.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Only year, month or day of month are returned; any other field, or a parse failure, yields
     * 0. Calendar months are zero-based, so the month branch adds one: a string whose month part
     * is 03 gives 2 from Calendar, which becomes 3.
     */
    public static int get(String dateStr, String fromPattern, int field) {

        SimpleDateFormat fromDF = new SimpleDateFormat(fromPattern, Locale.CHINA);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int result = 0;

        try {
            Date date = fromDF.parse(dateStr);
            if (date != null) {
                c.setTime(date);
                if (field == Calendar.YEAR) {
                    result = c.get(field);
                } else if (field == Calendar.MONTH) {
                    result = c.get(field);
                    result++;
                } else if (field == Calendar.DAY_OF_MONTH) {
                    result = c.get(field);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same field rules as the string overload, applied to epoch millis in the default time zone.
     */
    public static int get(long millis, int field) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int result = 0;
        try {
            c.setTime(new Date(millis));
            if (field == Calendar.YEAR) {
                result = c.get(field);
            } else if (field == Calendar.MONTH) {
                result = c.get(field);
                result++;
            } else if (field == Calendar.DAY_OF_MONTH) {
                result = c.get(field);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.YEAR);
    }

    /**
     * Returns -1 when the string does not match the pattern, unlike toLong, which returns 0.
     */
    public static long getMillis(String date, String fromPattern) {
        SimpleDateFormat fromDF = new SimpleDateFormat(fromPattern, Locale.CHINA);
        long d = -1l;

        try {
            d = fromDF.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    public static String getToday(String pattern) {

        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINA);
        return df.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Subtracts one calendar day in the default time zone, rolling back across month and year
     * boundaries as Calendar.add does.
     */
    public static String getYesterday(String pattern) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns null on a parse failure, so callers must check before using the Date.
     */
    public static Date getDateFromString(String date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Delegates to Calendar.compareTo: negative if date1 is earlier, zero if equal, positive if
     * later.
     */
    public static int compare(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(date1);
        c2.setTime(date2);

        return c1.compareTo(c2);
    }

    public static String getSystemTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                DATA_FORMAT_ALL, Locale.CHINA);
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 将时间转换为long类型
     */
    public static long toLong(String createDate, String pattern) {
        long time = 0;
        // Unlike most parsers here, this format uses the default locale; any caught exception
        // leaves the result at 0.
        SimpleDateFormat format = new SimpleDateFormat(
                pattern);
        try {
            Date d1 = format.parse(createDate);
            time = d1.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }

    public static String formatString(long time) {
        // Default-locale 14-digit format; the result is null only if formatting throws.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String createTime = null;
        try {
            createTime = format.format(new Date(time));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return createTime;
    }

    //判断两个时间戳是否对应日历上的同一天
    public static boolean isSameDay(long date1, long date2) {
        // Each timestamp is shifted by its own zone offset, so integer division by ONE_DAY counts
        // local calendar days. The delta check also requires the two to be less than 24 hours
        // apart. Example at UTC+8: 15:00 and 17:00 UTC on one UTC date become 23:00 and 01:00
        // local, which fall on different local days, so the result is false.
        long deltaT = date1 - date2;
        TimeZone tz = TimeZone.getDefault();
        long localDate1 = tz.getOffset(date1) + date1;
        long localDate2 = tz.getOffset(date2) + date2;
        long localDay1 = (localDate1) / ONE_DAY;
        long localDay2 = (localDate2) / ONE_DAY;
        return deltaT < ONE_DAY && deltaT > -ONE_DAY && localDay1 == localDay2 ;
    }

    //获取某天开始的时间戳
    public static long getStartMillisOfDay(long dayMillis) {
        TimeZone tz = TimeZone.getDefault();
        // Adds the raw zone offset (without DST), takes the remainder within a day and subtracts
        // it to land on local midnight. Example with an offset of 28,800,000: 100,000,000 plus the
        // offset is 128,800,000; the remainder is 42,400,000, giving 57,600,000, which is 00:00
        // local.
        return dayMillis - (dayMillis + tz.getRawOffset()) % ONE_DAY;
    }

    //获取某天截止的时间戳
    public static long getEndMillisOfDay(long dayMillis) {
        // Adds exactly ONE_DAY to the argument; given a value from getStartMillisOfDay, it returns
        // the start of the next day.
        return dayMillis + ONE_DAY;
    }

    public static String formatDate(long millis,boolean haveZero) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        StringBuilder stringBuilder = new StringBuilder();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // With haveZero set, a single-digit month and day gain a leading zero: month 3 and day 7
        // become 03 and 07, otherwise 3 and 7. The MAP_WEEK name is appended after a space.
        String monthStr = month < 10 && haveZero ? "0" + month : month + "";
        String dayStr = day < 10 && haveZero ? "0" + day : day + "";
        return stringBuilder.append(year).append("年").append(monthStr).append("月").append(dayStr)
                .append("日").append(" ").append(MAP_WEEK.get(week)).toString();
    }

    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int week = calendar.get(Calendar.DAY_OF_WEEK);

        return MAP_WEEK.get(week);
    }

    /*
    * 两个时间戳相差的天数*/
    public static int getDays(long longTime1, long longTime2) {
        long deltTime = longTime2 - longTime1;
        // Divides the signed difference by ONE_DAY, truncating toward zero, then takes the
        // absolute value: a 36-hour gap counts as 1 day whichever argument is later.
        return Math.abs((int) (deltTime / ONE_DAY));
    }

    /*
    * 某个时间戳距当前时间的天数*/
    public static int getDays(long longTime1) {
        try {
            Date date = new Date(longTime1);
            Calendar calendar = Calendar.getInstance();
            // Counts whole ONE_DAY periods since the epoch for now and for the target, then
            // subtracts; a positive result means the target lies in the past.
            long currentDay = calendar.getTimeInMillis() / ONE_DAY;
            long targetDay = date.getTime() / ONE_DAY;
            return (int) (currentDay - targetDay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /*
     * 将时间戳转为毫秒级*/
    public static long getStandardMillis(long millis) {
        // Right-pads with zeros up to 13 digits, so second-precision values become milliseconds:
        // 1234567890 gains three zeros and becomes 1234567890000. Values with 13 or more digits
        // are returned unchanged.
        String valueOf = String.valueOf(millis);
        int length = valueOf.length();
        if (length < 13) {
            StringBuilder stringBuilder = new StringBuilder(valueOf);
            for (int i = 0; i < 13 - length; i++) {
                stringBuilder.append("0");
            }
            millis = Long.parseLong(stringBuilder.toString());
        }
        return millis;
    }

    public static String formatDate2(long millis) {
        // Uses the shared normalFormat2 instance, pattern yyyy-MM-dd HH:mm.
        return normalFormat2.format(new Date(millis));
    }

    public static long dateToLong(Date date) {
        // A null Date maps to 0.
        return date == null ? 0 : date.getTime();
    }

    public static String getTwoMonthAgoTimestamp(Calendar calendar) {
        // Changes the caller's Calendar in place before formatting. Calendar.add clamps the day,
        // so day 31 moves to the last day of a shorter target month.
        calendar.add(Calendar.MONTH, -2);

        return DateUtil.format(calendar.getTimeInMillis(), DATE_FORMAT_DEFAULT_ALL);
    }

    public static String getTwoMonthAgoTimestamp(String calendarStr) {
        // Parses a yyyyMMddHHmmss string and hands it to the Calendar overload, so the output uses
        // the same 14-digit pattern.
        Date endDate = DateUtil.getDateFromString(calendarStr,
                DATE_FORMAT_DEFAULT_ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);

        return getTwoMonthAgoTimestamp(calendar);
    }

    /**
     * 将时间戳字符串格式化为年月（本地时区）
     *
     * @param utcTimeStr yyyyMMddHHmmss格式时间戳字符串
     * @return yyyy年M月
     */
    public static String getYearMonthInLocal(String utcTimeStr) {
        String result = "";
        try {
            // Both formats are shared static instances; a parse failure leaves the result as an
            // empty string.
            result = YEAR_MONTH_STAMP.format(TIME_STAMP.parse(utcTimeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 比较两个时间戳是否在同一个月内（本地时区）
     * @param timestamp1 yyyyMMddHHmmss格式时间戳
     * @param timestamp2 yyyyMMddHHmmss格式时间戳
     * @return true同一个月,false非同一个月
     **/
    public static boolean isSameMonth(final String timestamp1, final String timestamp2) {
        // Both strings need at least 14 characters, yet only the first six (yyyyMM) are compared,
        // so the remaining digits are not checked.
        if (TextUtils.isEmpty(timestamp1) || timestamp1.length() < 14) {
            return false;
        }

        if (TextUtils.isEmpty(timestamp2) || timestamp2.length() < 14) {
            return false;
        }

        return timestamp1.substring(0, 6).equals(timestamp2.substring(0, 6));
    }

    /*
     * 返回当前时间的字符串,格式自定义
     **/
    public static String getCurrentTime(String pattern) {
        // Uses the default locale, unlike getToday, which uses Locale.CHINA.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /*
     * 根据时间戳转 yyyyMMddHHmmss
     **/
    public static String getDateToS(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DEFAULT_ALL, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

}
