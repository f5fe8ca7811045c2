/*
 * Binds list thumbnails and picks free names for local files. bindFileThumb classifies the file
 * through UploadUtil and picks a fallback icon with typeIcon. It hands pictures and videos to the
 * shared ImageEngine when one is installed and a source is given; otherwise it sets the icon
 * directly. transFileName probes the folder until it finds a name that is not taken.
 */
package com.chinamobile.mcloud.sdk.trans.util.file;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngine;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngineManager;

import java.io.File;

/**
 * Local files of the transfers: their thumbnails and names.
 */
public class FileToolUtil {

    /**
     * Shows a picture or video from its path or thumbnail URL through the image engine, and any
     * other file as the icon of its kind.
     */
    public static void bindFileThumb(Context context, ImageView imageView, String fileName, String pathOrUrl) {
        if (imageView == null) return;
        // Type 3 is the one typeIcon maps to the video play icon; types 1 and 3 are the only ones
        // loaded as images below.
        int type = UploadUtil.getInstance().fileToType(fileName);
        int icon = typeIcon(fileName, type);
        ImageEngine engine = ImageEngineManager.getInstance().getImageEngine();
        // All three conditions must hold to load through the engine; a missing engine or an empty
        // source falls back to the static icon.
        if ((type == 1 || type == 3) && engine != null && !TextUtils.isEmpty(pathOrUrl)) {
            engine.loadImage(context, icon, icon, pathOrUrl, imageView);
        } else {
            imageView.setImageResource(icon);
        }
    }

    private static int typeIcon(String fileName, int type) {
        if (type == 3) return R.mipmap.file_list_type_videoplay;
        // The switch compares the suffix exactly as getSuffixName returns it, so only these
        // spellings get a specific icon and anything else gets the generic one.
        String suffix = UploadUtil.getSuffixName(fileName);
        switch (suffix) {
            case "doc": case "docx": return R.mipmap.file_list_type_docfiletype;
            case "xls": case "xlsx": return R.mipmap.file_list_type_xlsxfiletype;
            case "ppt": case "pptx": return R.mipmap.file_list_type_pptx;
            case "pdf": return R.mipmap.file_list_type_pdffiletype;
            case "zip": case "rar": case "7z": return R.mipmap.file_list_type_zip_filetype;
            case "apk": return R.mipmap.file_list_type_apkfiletype;
            default: return R.mipmap.file_list_type_otherfiletype;
        }
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A name not yet taken in the folder: "a.jpg" becomes "a(1).jpg", then "a(2).jpg". */
    public static String transFileName(String folder, String fileName) {
        // The check is dot > 0 rather than >= 0, so a name starting with its only dot keeps it in
        // the base: ".nomedia" probes ".nomedia(1)", not "(1).nomedia".
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        String name = fileName;
        // Each candidate is rebuilt from the original base, so the second try is "a(2).jpg" rather
        // than "a(1)(2).jpg".
        for (int i = 1; new File(folder, name).exists(); i++) {
            name = base + "(" + i + ")" + suffix;
        }
        return name;
    }
}
