package com.huawei.mcs.cloud.msg.base.mms;

/**
 * Base64 of the message backups (flags as android.util.Base64's, e.g. 2 = no line wraps), done by
 * the platform's coder.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text, int flags) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return android.util.Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        // Without NO_WRAP (2), the output breaks lines every 76 characters.
        return android.util.Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
