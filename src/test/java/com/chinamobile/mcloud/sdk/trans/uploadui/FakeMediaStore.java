/*
 * A ContentProvider under the "media" authority that answers image queries from a static in-memory
 * list. Tests call install to empty the list and register the provider, then addImage to write
 * each file to disk and append its row, and the code under test reads those rows back through
 * query.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's media index: the pictures a test puts on the device, served under the "media" authority. */
public class FakeMediaStore extends ContentProvider {
    /**
     * The list is static, so it is shared by every instance and every test in the JVM; install
     * must clear it before a test adds images.
     */
    private static final List<Map<String, Object>> IMAGES = new ArrayList<>();

    /** Registers the index with no pictures. */
    public static void install() {
        IMAGES.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a picture file and indexes it. */
    public static File addImage(File folder, String name, byte[] bytes) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        Map<String, Object> row = new HashMap<>();
        // Ids run from 1 in the order images are added, so the third image added after install
        // gets _ID 3.
        row.put(MediaStore.Images.Media._ID, IMAGES.size() + 1);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.SIZE, (long) bytes.length);
        // Seconds since the epoch, the unit MediaStore uses for DATE_MODIFIED.
        row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        IMAGES.add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only URIs under the external images URI return rows; any other URI gives an empty cursor
        // that still has the requested columns.
        if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            for (Map<String, Object> row : IMAGES) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A requested column that the row does not hold is filled with null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
