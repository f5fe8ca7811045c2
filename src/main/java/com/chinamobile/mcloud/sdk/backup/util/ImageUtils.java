package com.chinamobile.mcloud.sdk.backup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes a JPEG copy of the picture at the given quality (1-100) into the compress folder,
     * under the given name, and gives its path.
     */
    public static String compressImage(String path, String name, int quality) throws IOException {
        // Null means the file could not be decoded as a picture; that is reported as an
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        File dir = new File(GlobalConstants.DisplayConstants.TEMP_COMPRESS_IMAGE);
        // A file of the same name already in the folder is overwritten.
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality is clamped to 1-100, so 0 gives 1 and 150 gives 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), stream);
        } finally {
            // Recycled even when writing fails, so the bitmap is never used after this.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
