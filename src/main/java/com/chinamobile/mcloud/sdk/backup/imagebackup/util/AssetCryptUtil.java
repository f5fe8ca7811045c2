package com.chinamobile.mcloud.sdk.backup.imagebackup.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a property the app ships in its assets (the server certificate). The app ships none,
 * so this gives null and the MCS client runs without a pinned certificate.
 */
public class AssetCryptUtil {

    /** The asset of that name as text, null where the app has no such asset. */
    public static String getEncryptProperty(Context context, String name) {
        // Any failure, a missing asset or a read error, ends in null rather than an exception.
        try (InputStream in = context.getAssets().open(name)) {
            // The whole asset is held in memory before it is turned into text.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
