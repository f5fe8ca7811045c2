/*
 * Holds two static helpers: one resolves a string resource through the given context, the other
 * maps a file name's extension to a numeric media type by checking the suffix lists in
 * GlobalConstants.DisplayConstants.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants;

public final class BeanUtils {

    private static final String TAG = "BeanUtils";

    private static final int OPEN_STATE = 2;

    private BeanUtils() {
    }

    /**
     * Resolves the id through context.getResources(), so a null context fails with a
     * NullPointerException.
     */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 根据文件后缀判断文件类型：1 图片，3 视频，2 音频，4 文档，其他返回 -1
     */
    public static int getFileTypeByName(String npName)
    {
        // The extension is everything after the last dot, so "clip.tar.mp4" yields "mp4". A name
        // without a dot skips every check and returns -1, and a trailing dot yields an empty
        // extension.
        int pos = npName.lastIndexOf(".");
        if (pos >=0)
        {
            String ext = npName.substring(pos + 1, npName.length());
            // The lists are tried in the order image, video, music, document, comparing
            // case-insensitively, so an extension found in more than one list takes the first
            // list's type.
            for (String typeToMatch:GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX)
            {
                if (typeToMatch.equalsIgnoreCase(ext))
                {
                    return GlobalConstants.FileTypeConstants.TYPE_IMAGE;
                }
            }
            for (String typeToMatch:GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX)
            {
                if (typeToMatch.equalsIgnoreCase(ext))
                {
                    return GlobalConstants.FileTypeConstants.TYPE_VIDEO;
                }
            }
            for (String typeToMatch:GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX)
            {
                if (typeToMatch.equalsIgnoreCase(ext))
                {
                    return GlobalConstants.FileTypeConstants.TYPE_MUSIC;
                }
            }
            for (String typeToMatch:GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX)
            {
                if (typeToMatch.equalsIgnoreCase(ext))
                {
                    return GlobalConstants.FileTypeConstants.TYPE_DOCUMENT;
                }
            }
        }
        return -1;
    }
}
