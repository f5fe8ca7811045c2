package com.huawei.mcs.util;

import android.util.Base64;

import com.huawei.mcs.api.patch.utils.FileUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers of the MCS requests: XML text, argument checks, tokens, digests and times.
 */
public final class CommonUtil {
    /**
     * Text that can't stand in a value of a packed XML request: it would end the CDATA section
     * the value is wrapped in, or open one inside it.
     */
    private static final String[] SPECIAL_STRS = {"]]>", "<![CDATA["};

    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "wav", "wma", "aac", "amr", "ogg", "flac", "m4a", "ape", "mid", "midi", "ac3"));

    /** The times the MCS servers and the local tables use, e.g. 20240131235959. */
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    private CommonUtil() {
    }

    /** The text as an XML CDATA section (a "]]>" inside it is split over two sections). */
    public static String addCDATA(String text) {
        // For example, "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>": the first section ends
        // after "a]]" and the second starts with ">". Null text throws.
        return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    public static boolean containSpecialStrs(String text) {
        if (text == null) {
            return false;
        }
        for (String special : SPECIAL_STRS) {
            if (text.contains(special)) {
                return true;
            }
        }
        return false;
    }

    /** A URL taken from an XML reply as a request URL: entity-escaped ampersands and spaces mended. */
    public static String replaceSpecialStrs(String url) {
        // Only "&amp;" is unescaped. Other entities stay as they are.
        return url == null ? null : url.replace("&amp;", "&").replace(" ", "%20");
    }

    public static boolean isStrArrayNullOrEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isObjArrayNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** length elements of src from start on. */
    public static String[] copyArray(String[] src, int start, int length) {
        // A range past the end is padded with nulls. A start beyond the array throws.
        return Arrays.copyOfRange(src, start, start + length);
    }

    /** The credentials of the Authorization header: base64 of "account:token". */
    public static String getBase64Token(String token, String account) {
        if (token == null) {
            return null;
        }
        // A null account gives ":token". For example, account "u" and token "t" encode "u:t" as
        // "dTp0".
        String credentials = (account == null ? "" : account) + ":" + token;
        return Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The MD5 of the text's UTF-8 bytes in lower-case hex. */
    public static String getMD5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    public static String getStringToday() {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps ASCII digits, and the device's time zone applies.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** The time this many days from now. */
    public static String getTimesLater(int days) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US)
                .format(new Date(System.currentTimeMillis() + days * 24L * 3600 * 1000));
    }

    /**
     * The content type the file cache keeps for a file name: 1 picture, 2 audio, 3 video, 0 any
     * other (read back as a document).
     */
    public static int getTypeByFileName(String name) {
        // Picture is checked first, then audio by extension, then video.
        if (FileUtil.isImageType(name)) {
            return 1;
        }
        if (AUDIO.contains(FileUtil.getFileTypeString(name))) {
            return 2;
        }
        return FileUtil.isVideoType(name) ? 3 : 0;
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // A negative byte prints as two unsigned digits: -1 gives "ff".
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }
}
