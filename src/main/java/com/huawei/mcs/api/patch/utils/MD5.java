package com.huawei.mcs.api.patch.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as upper-case hex: of a text (local ids of files) and of a file's bytes (upload
 * digests).
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMD5String(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A null text also ends here, because the resulting NullPointerException is caught.
            return null;
        }
    }

    /** The file's digest, null where it cannot be read. */
    public static String getMD5File(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two upper-case digits per byte, so a 16-byte digest gives 32 characters. The byte -1
            // prints as "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
