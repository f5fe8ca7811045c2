/*
 * Classifies files by extension and opens local files in other apps. A static block fills the
 * photo, video, music and document maps of lower-case extension to MIME type, merges photos and
 * videos into one map, and maps extensions to list icons, giving every music extension one icon
 * and every video extension another. The type checks and getFileMIME all lower-case the extension
 * taken by getFileExtends before a lookup, so a path such as "A/B.JPG" counts as an image.
 * checkPermissionAndJumpToPage takes a path and a MIME type and hands the file to a viewer app.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.chinamobile.mcloud.sdk.common.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File types by extension: their MIME types, icons, and opening a local file in another app.
 */
public class CloudSdkFileUtil {
    public static final Map<String, String> FILE_PHOTO_EXTEND_TYPE = new HashMap<>();
    public static final Map<String, String> FILE_VIDEO_EXTEND_TYPE = new HashMap<>();
    public static final Map<String, String> FILE_PHOTO_VIDEO_EXTEND_TYPE = new HashMap<>();
    public static final Map<String, String> FILE_MUSIC_EXTEND_TYPE = new HashMap<>();
    public static final Map<String, String> FILE_DOCUMENT_EXTEND_TYPE = new HashMap<>();
    /**
     * Lower-case extension to icon resource; filled only in the static block.
     */
    private static final Map<String, Integer> SUPPORT_FILE_MAPPING = new HashMap<>();

    static {
        String[][] photos = {{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
                {"gif", "image/gif"}, {"bmp", "image/bmp"}, {"webp", "image/webp"}, {"heic", "image/heic"}};
        String[][] videos = {{"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mov", "video/quicktime"},
                {"avi", "video/x-msvideo"}, {"mkv", "video/x-matroska"}, {"wmv", "video/x-ms-wmv"},
                {"flv", "video/x-flv"}, {"rmvb", "application/vnd.rn-realmedia-vbr"}, {"m4v", "video/x-m4v"}};
        String[][] music = {{"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"},
                {"amr", "audio/amr"}, {"flac", "audio/flac"}, {"ogg", "audio/ogg"}, {"m4a", "audio/mp4"},
                {"wma", "audio/x-ms-wma"}};
        String[][] documents = {{"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"pdf", "application/pdf"}, {"txt", "text/plain"}};
        for (String[] p : photos) FILE_PHOTO_EXTEND_TYPE.put(p[0], p[1]);
        for (String[] p : videos) FILE_VIDEO_EXTEND_TYPE.put(p[0], p[1]);
        for (String[] p : music) FILE_MUSIC_EXTEND_TYPE.put(p[0], p[1]);
        for (String[] p : documents) FILE_DOCUMENT_EXTEND_TYPE.put(p[0], p[1]);
        // Photos are added before videos, so a key present in both maps would take the video type;
        // the two lists shown share no extension.
        FILE_PHOTO_VIDEO_EXTEND_TYPE.putAll(FILE_PHOTO_EXTEND_TYPE);
        FILE_PHOTO_VIDEO_EXTEND_TYPE.putAll(FILE_VIDEO_EXTEND_TYPE);

        SUPPORT_FILE_MAPPING.put("doc", R.mipmap.file_list_type_docfiletype);
        SUPPORT_FILE_MAPPING.put("docx", R.mipmap.file_list_type_docfiletype);
        SUPPORT_FILE_MAPPING.put("txt", R.mipmap.file_list_type_docfiletype);
        SUPPORT_FILE_MAPPING.put("xls", R.mipmap.file_list_type_xlsxfiletype);
        SUPPORT_FILE_MAPPING.put("xlsx", R.mipmap.file_list_type_xlsxfiletype);
        SUPPORT_FILE_MAPPING.put("ppt", R.mipmap.file_list_type_pptx);
        SUPPORT_FILE_MAPPING.put("pptx", R.mipmap.file_list_type_pptx);
        SUPPORT_FILE_MAPPING.put("pdf", R.mipmap.file_list_type_pdffiletype);
        SUPPORT_FILE_MAPPING.put("zip", R.mipmap.file_list_type_zip_filetype);
        SUPPORT_FILE_MAPPING.put("rar", R.mipmap.file_list_type_zip_filetype);
        SUPPORT_FILE_MAPPING.put("7z", R.mipmap.file_list_type_zip_filetype);
        SUPPORT_FILE_MAPPING.put("apk", R.mipmap.file_list_type_apkfiletype);
        // The music and video icons are added after the fixed entries, so a music or video
        // extension that was listed above would be overwritten here.
        for (String ext : FILE_MUSIC_EXTEND_TYPE.keySet()) SUPPORT_FILE_MAPPING.put(ext, R.mipmap.icon_music);
        for (String ext : FILE_VIDEO_EXTEND_TYPE.keySet()) SUPPORT_FILE_MAPPING.put(ext, R.mipmap.file_list_type_videoplay);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The extension of a file name or path as written (after the last dot), or "" when it has none.
     */
    public static String getFileExtends(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the part after the last '/' is searched, so a dot in a folder name is ignored:
        // "a.b/readme" gives "", "x/photo.tar.gz" gives "gz", and "name." gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Case is folded with Locale.ROOT so that lookups don't depend on the device language.
     */
    private static String lowerExtends(String name) {
        return getFileExtends(name).toLowerCase(Locale.ROOT);
    }

    /**
     * The icons of the known file types by lower-case extension.
     */
    public static Map<String, Integer> getSupportFileMapping() {
        return SUPPORT_FILE_MAPPING;
    }

    /**
     * The icon for a suffix ("pdf" or ".pdf"); the generic file icon for others.
     */
    public static int getIconBySuffix(String suffix) {
        // Whatever follows the last dot becomes the key, so "pdf", ".pdf" and "file.PDF" all map
        // to the PDF icon.
        Integer icon = TextUtils.isEmpty(suffix) ? null
                : SUPPORT_FILE_MAPPING.get(suffix.substring(suffix.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return icon == null ? R.mipmap.file_list_type_otherfiletype : icon;
    }

    public static boolean isImageType(String name) {
        return FILE_PHOTO_EXTEND_TYPE.containsKey(lowerExtends(name));
    }

    public static boolean isVideoType(String name) {
        return FILE_VIDEO_EXTEND_TYPE.containsKey(lowerExtends(name));
    }

    public static boolean isDocumentType(String name) {
        return FILE_DOCUMENT_EXTEND_TYPE.containsKey(lowerExtends(name));
    }

    /**
     * The MIME type of a file by its extension; null when it is not known.
     */
    public static String getFileMIME(String path) {
        String ext = lowerExtends(path);
        if (ext.isEmpty()) {
            return null;
        }
        // The maps are checked in the order photo-video, music, document, then apk, and only after
        // that the platform's MimeTypeMap, which may also return null.
        for (Map<String, String> map : new Map[]{FILE_PHOTO_VIDEO_EXTEND_TYPE, FILE_MUSIC_EXTEND_TYPE, FILE_DOCUMENT_EXTEND_TYPE}) {
            if (map.containsKey(ext)) {
                return map.get(ext);
            }
        }
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * Opens the local file in an app that views its MIME type, granting that app read access
     * through the SDK's file provider; a toast when no app takes it.
     */
    public static void checkPermissionAndJumpToPage(String path, String mimeType, Activity activity) {
        // The authority is the host package name plus ".cloudsdk.fileprovider" and must match a
        // FileProvider declared in the manifest whose paths cover this file; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".cloudsdk.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the chosen app open the content URI without needing file access of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.cloud_sdk_no_app_to_open_file, Toast.LENGTH_SHORT).show();
        }
    }
}
