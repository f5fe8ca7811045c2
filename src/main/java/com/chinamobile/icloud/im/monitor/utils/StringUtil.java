/*
 * String helpers for the monitor code: random text via HttpUtils and hex encoding of bytes.
 */
package com.chinamobile.icloud.im.monitor.utils;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

public class StringUtil {

    public static String generateString(int length) {
        return HttpUtils.generateString(length);
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masks each nibble with 0xf so negative bytes work: byte -1 gives f and f, so ff.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
