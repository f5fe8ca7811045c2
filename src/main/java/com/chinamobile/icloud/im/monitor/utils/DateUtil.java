/*
 * Static date helpers using the default time zone and locale: current epoch milliseconds, the
 * 24-hour hour of a date, the current time formatted by a pattern, and a check whether a timestamp
 * falls within today.
 */
package com.chinamobile.icloud.im.monitor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 当前时间
	 * 
	 * @return Long
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前时刻：小时
	 * 
	 * @return
	 */
	public static int getHour(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 获取时间
	 * 
	 * @return
	 */
	public static String getNowDateTime(String format) {

		try {
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.format(date);
		} catch (Exception e) {
			// An invalid pattern makes SimpleDateFormat throw, and the caller gets an empty string
			// instead.
			return "";
		}
	}

	/**
	 * 判断是否是当天的时间
	 * 
	 * @param whenTime
	 * @return
	 */
	public static boolean isInCurrentDay(long whenTime) {

		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DATE);

		// Day d + 1 rolls over through Calendar, so on 31 December the upper bound is midnight of
		// 1 January next year.
		cal.set(y, m, d + 1, 0, 0, 0);
		long maxTimeStamp = cal.getTimeInMillis();

		cal.set(y, m, d, 0, 0, 0);
		long minTimeStamp = cal.getTimeInMillis();

		if (whenTime >= minTimeStamp && whenTime < maxTimeStamp) {
			return true;
		}
		return false;
	}

}
