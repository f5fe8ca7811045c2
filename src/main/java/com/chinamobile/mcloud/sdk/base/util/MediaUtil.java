/*
 * Each public method runs one media-store query, sorted by modification time newest first, and
 * copies the rows into beans. A missing permission becomes a null cursor, which yields an empty
 * list. Store dates are in seconds and are multiplied by 1000 into milliseconds. getImages also
 * groups its rows by parent folder and by day.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.MusicBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures, music and documents from the media store, newest first.
 */
public class MediaUtil {
    /**
     * The eight MIME types become the eight arguments of the OR selection built in getFilesByMime.
     */
    private static final String[] DOCUMENT_TYPES = {"application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain"};

    /**
     * The picture albums (one per folder), each with its pictures grouped by day.
     */
    public static List<PictureFolderBean> getImages(Context context) {
        // Insertion order is kept, so with the newest-first sort the folder holding the newest
        // picture comes first.
        Map<String, PictureFolderBean> folders = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        try (Cursor cursor = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                PictureInfoBean info = new PictureInfoBean();
                // The indexes follow the order of the columns array.
                info.id = cursor.getInt(0);
                info.path = cursor.getString(1);
                info.name = cursor.getString(2);
                info.size = cursor.getLong(3);
                info.date = cursor.getLong(4) * 1000L;
                // Rows without a path are skipped, since the folder is derived from it.
                if (info.path == null) {
                    continue;
                }
                File parent = new File(info.path).getParentFile();
                // A path with no parent folder is grouped under the empty key, with an empty name.
                String folderPath = parent == null ? "" : parent.getAbsolutePath();
                PictureFolderBean folder = folders.get(folderPath);
                if (folder == null) {
                    folder = new PictureFolderBean();
                    folder.path = folderPath;
                    folder.name = parent == null ? "" : parent.getName();
                    folder.list = new ArrayList<>();
                    folders.put(folderPath, folder);
                }
                folder.count++;
                // Grouping compares only with the folder's last day group, which relies on the
                // descending sort delivering one folder's same-day pictures one after another. For
                // example, two Monday pictures and then one Sunday picture give two groups.
                long day = DateUtil.getStartMillisOfDay(info.date);
                PictureBean dayBean = folder.list.isEmpty() ? null : folder.list.get(folder.list.size() - 1);
                if (dayBean == null || dayBean.date != day) {
                    dayBean = new PictureBean();
                    dayBean.date = day;
                    dayBean.list = new ArrayList<>();
                    folder.list.add(dayBean);
                }
                dayBean.list.add(info);
            }
        }
        // Albums come back in first-seen order, and each count equals the number of pictures in
        // that album.
        return new ArrayList<>(folders.values());
    }

    public static List<MusicBean> getMusics(Context context) {
        List<MusicBean> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED};
        try (Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MusicBean bean = new MusicBean();
                // Unlike getImages, rows with a null path are kept here.
                bean.path = cursor.getString(0);
                bean.name = cursor.getString(1);
                bean.size = cursor.getLong(2);
                bean.date = cursor.getLong(3) * 1000L;
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The documents (PDF, Word, Excel, PowerPoint, text) on the device.
     */
    public static List<FileBean> getFilesByMime(Context context) {
        List<FileBean> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        // Builds "mime_type=? OR mime_type=? ..." with one placeholder per type, so the count
        // matches the arguments.
        for (int i = 0; i < DOCUMENT_TYPES.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MIME_TYPE).append("=?");
        }
        String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        // Reads the external volume's files table, which lists media-store entries of every kind,
        // filtered to the document types.
        try (Cursor cursor = query(context, MediaStore.Files.getContentUri("external"), columns, selection.toString(), DOCUMENT_TYPES)) {
            while (cursor != null && cursor.moveToNext()) {
                FileBean bean = new FileBean();
                bean.path = cursor.getString(0);
                bean.name = cursor.getString(1);
                bean.size = cursor.getLong(2);
                bean.date = cursor.getLong(3) * 1000L;
                list.add(bean);
            }
        }
        return list;
    }

    private static Cursor query(Context context, Uri uri, String[] columns, String selection, String[] args) {
        try {
            return context.getContentResolver().query(uri, columns, selection, args,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            Logger.e("MediaUtil", "no permission to read " + uri, e);
            return null;
        }
    }
}
