/*
 * Parses numbers leniently with fallback values, builds percent strings for progress display,
 * keeps a lazily created shared random source and masks phone numbers.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Random;

public final class NumberUtils {
    private static final int NUMBER_HUNDRED = 100;

    private static Random mRandom;


    private NumberUtils() {
    }

    /**
     * Returns 0 for null or unparsable text, so a real 0 and a failure look the same, and the
     * stack trace is printed. The two-argument overload returns the given default without
     * printing, and parseLong behaves like this method.
     */
    public static int parseInt(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    public static int parseInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    public static long parseLong(String content) {
        long longValue = 0;
        try {
            longValue = Long.parseLong(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;
    }

    public static String getPercent(int x, int total) {
        StringBuffer sb = new StringBuffer();
        if (total > 0) {
            // Divides in float and formats with the default-locale percent format, which rounds to
            // whole percent, so 1 of 3 gives "33%  (1/3)".
            double y = (float) x / total;
            sb.append(NumberFormat.getPercentInstance().format(y));
            sb.append("  ");
            sb.append("(");
            sb.append(x);
            sb.append("/");
            sb.append(total);
            sb.append(")");
        } else {
            // A total of zero or less is shown as complete, for example "100%  (5/0)".
            double y = 1;
            sb.append(NumberFormat.getPercentInstance().format(y));
            sb.append("  ");
            sb.append("(");
            sb.append(x);
            sb.append("/");
            sb.append(total);
            sb.append(")");
        }
        return sb.toString();
    }

    public static String getProgress(int x, int total) {
        StringBuffer sb = new StringBuffer();
        if (total > 0) {
            double y = (float) x / total;
            sb.append(NumberFormat.getPercentInstance().format(y));
        } else {
            double y = 1;
            sb.append(NumberFormat.getPercentInstance().format(y));
        }
        return sb.toString();
    }


    public static java.util.Random getRandom() {
        // Keeps the first SecureRandom it builds. If building one fails, it falls back to a
        // time-seeded Random, and because that is not a SecureRandom the next call tries again.
        if (mRandom == null || !(mRandom instanceof SecureRandom)) {
            try {
                mRandom = new SecureRandom();
            } catch (Exception e) {
                mRandom = new Random(System.currentTimeMillis());
            }
        }
        return mRandom;
    }

    public static String getSecretPhone(String phoneNumber) {
        StringBuffer sb = new StringBuffer(phoneNumber);
        // Keeps the first three and last three characters and puts exactly five asterisks between
        // them, so "12345678901" becomes "123*****901". Input shorter than six characters makes
        // replace throw StringIndexOutOfBoundsException.
        sb.replace(3, phoneNumber.length() - 3, "*****");
        return sb.toString();
    }

}
