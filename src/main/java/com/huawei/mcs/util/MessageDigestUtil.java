package com.huawei.mcs.util;

import com.huawei.tep.utils.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The MD5 digest of a file, as the cloud keeps it: 32 upper-case hex digits.
 */
public final class MessageDigestUtil {
    private static final String TAG = "MessageDigestUtil";

    /** Asked between blocks whether hashing should stop. */
    public interface Interceptor {
        boolean needInterception();
    }

    private MessageDigestUtil() {
    }

    /**
     * @return the digest, or null when the file can't be read or the interceptor stops the work.
     */
    public static String MD5(String path, Interceptor interceptor) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            // The interceptor is asked after each block is read and before it is hashed, so a stop
            // never returns a partial digest. An empty file never asks it.
            for (int read; (read = in.read(buffer)) != -1; ) {
                if (interceptor != null && interceptor.needInterception()) {
                    Logger.i(TAG, "MD5 stopped: " + path);
                    return null;
                }
                digest.update(buffer, 0, read);
            }
            // 16 digest bytes give 32 hex digits. The US locale keeps upper-casing the same
            // whatever the device locale is.
            return CommonUtil.hex(digest.digest()).toUpperCase(java.util.Locale.US);
        } catch (Exception e) {
            Logger.e(TAG, "MD5 failed: " + path, e);
            return null;
        }
    }
}
