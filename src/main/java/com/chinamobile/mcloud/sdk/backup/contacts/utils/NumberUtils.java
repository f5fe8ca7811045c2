/*
 * Static helpers that parse numbers with fallback values, format part/total ratios as locale
 * percent strings, hand out one shared random generator and mask the middle of a phone number. The
 * constructor is private, so every member is used through the class.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Random;

/**
 * <p>
 * 数值操作工具类
 *
 */
public final class NumberUtils {

    /**
     * number 100
     */
    private final static int NUMBER_HUNDRED = 100;

    /**
     * 随机数产生器
     */
    private static Random mRandom;

    /**
     * 构造函数
     */
    private NumberUtils() {

    }

    /**
     * 字符串转int
     * @param number 数字
     * @return 结果
     */
    public static int parseInt(String number) {
        int result = 0;
        try {
            // Any parse failure, including null or text like "12a", is caught; the stack trace is
            // printed and the method returns 0.
            result = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseInt(String number,int defaultValue) {
        // Unlike the one-argument form, a failed parse returns defaultValue without printing, e.g.
        // parseInt("x", -1) gives -1.
        int result = defaultValue;
        try {
            result = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 字符串转long
     * @param number 数字
     * @return 结果
     */
    public static long parseLong(String number) {
        long result = 0;
        try {
            result = Long.parseLong(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取百分比小数
     * @param part 部分
     * @param total 全部
     * @return 结果
     */
    public static String getPercent(int part, int total) {
        StringBuffer sBuffer = new StringBuffer();
        // With part 3 and total 4 the ratio 0.75 formats as "75%" in a US-style locale, giving
        // "75%  (3/4)"; a total of zero or less skips the division and reports 100%.
        if (total > 0) {
            sBuffer.append(
                    NumberFormat.getPercentInstance().format((float) part / (float) total));

            sBuffer.append("  ").append("(").append(part).append("/").append(total).append(")");
        } else {
            sBuffer.append(NumberFormat.getPercentInstance().format(1.0)).append("  ")
                    .append("(").append(part).append("/").append(total).append(")");
        }

        return sBuffer.toString();
    }

    /**
     * 获取整数的百分比小数
     * @param part 部分
     * @param total 全部
     * @return 结果
     */
    public static String getProgress(int part, int total) {
        StringBuffer sBuffer = new StringBuffer();
        if (total > 0) {
            sBuffer.append(
                    NumberFormat.getPercentInstance().format((float) part / (float) total));
        } else {
            sBuffer.append(NumberFormat.getPercentInstance().format(1.0));
        }

        return sBuffer.toString();
    }

    /**
     * 获取随机数类
     * @return 返回Random
     */
    public static Random getRandom() {
        // A SecureRandom is created once and reused; if its construction throws, a time-seeded
        // Random is used instead, and because that is not a SecureRandom the next call tries
        // again.
        if (mRandom == null || !(mRandom instanceof SecureRandom)) {
            try {
                mRandom = new SecureRandom();
            } catch (Exception e) {
                mRandom = new Random(System.currentTimeMillis());
            }
        }
        return mRandom;
    }


    public static String getSecretPhone(String phone){
        StringBuffer stringBuffer = new StringBuffer(phone);
        // Characters from index 3 up to three before the end become "*****", so "12345678901"
        // becomes "123*****901"; a string shorter than six characters makes replace throw.
        stringBuffer.replace(3, phone.length() - 3, "*****");
        return stringBuffer.toString();
    }

}
