/*
 * Classifies a MIME type string by its prefix; null and any type not starting with video or audio
 * count as image.
 */
package com.chinamobile.mcloud.sdk.family.bean;

/**
 * 媒体类型判断
 */
public class PictureMimeType {
    /**
     * @return 1 图片，2 视频，3 音频
     */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
