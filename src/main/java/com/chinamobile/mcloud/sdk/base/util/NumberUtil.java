package com.chinamobile.mcloud.sdk.base.util;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Number helpers: one shared random source, readable byte sizes and lenient long parsing.
 */
public class NumberUtil {
    /**
     * A single SecureRandom that all callers share, including SystemUtil.getRandomString.
     */
    private static final Random RANDOM = new SecureRandom();

    public static Random getRandom() {
        return RANDOM;
    }

    /**
     * A byte count as "12.3 KB"; 0 or less is "0 B".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The group is the power of 1024 below the size, capped at TB. For example, 1536 is group
        // 1, which gives "1.5 KB".
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        // DecimalFormat follows the default locale, so the grouping and decimal marks can differ
        // between devices.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * A byte count in text, as readableFileSize(long).
     */
    public static String readableFileSize(String size) {
        return readableFileSize(parseLong(size));
    }

    /**
     * The text as a long, or 0 when it is empty or not a number.
     */
    public static long parseLong(String text) {
        try {
            // Surrounding spaces are ignored. Null text throws here and, like any bad number,
            // gives 0.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
