/*
 * Reads EXIF metadata and file timestamps for a local picture path, returning each fact as a
 * string and "" when it can't be read. Every EXIF reader goes through exif, which yields null for
 * an empty path, a path that is not an existing file, or a file the ExifInterface constructor
 * rejects. latLong builds on exif, so both coordinate getters share the same handling of a missing
 * file.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts read from a picture file: EXIF shot time and place, and the file's save time.
 */
public class PictureUtil {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The EXIF shot time as "yyyy-MM-dd HH:mm:ss", or "" when the file has none.
     */
    public static String getImageShotTime(String path) {
        ExifInterface exif = exif(path);
        if (exif == null) {
            return "";
        }
        String time = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        // DateTimeOriginal is preferred; the plain DateTime tag is the fallback when the original
        // is absent or empty.
        if (TextUtils.isEmpty(time)) {
            time = exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // EXIF writes dates with colons between year, month and day, so the value is reparsed
            // and rewritten with dashes; a malformed value falls into the catch and gives "".
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(time);
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The file's last-modified time as "yyyy-MM-dd HH:mm:ss", or "" when it does not exist.
     */
    public static String getLocalSaveTime(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return "";
        }
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(new File(path).lastModified()));
    }

    public static String getImageLatitude(String path) {
        double[] latLong = latLong(path);
        // getLatLong gives null when the file has no usable GPS tags; index 0 is latitude and 1 is
        // longitude, both in decimal degrees.
        return latLong == null ? "" : String.valueOf(latLong[0]);
    }

    public static String getImageLongitude(String path) {
        double[] latLong = latLong(path);
        return latLong == null ? "" : String.valueOf(latLong[1]);
    }

    private static double[] latLong(String path) {
        ExifInterface exif = exif(path);
        return exif == null ? null : exif.getLatLong();
    }

    private static ExifInterface exif(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return new ExifInterface(path);
        } catch (Exception e) {
            return null;
        }
    }
}
