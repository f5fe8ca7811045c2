package com.chinamobile.mcloud.sdk.base.data;

/**
 * One picture of the picture viewer: cloud id, local copy, name, small and big picture addresses,
 * date, sizes and content type (1 picture, 3 video).
 */
public class CloudSdkZoomImageInfo {
    public String contentID;
    public String cachePath;
    public String name;
    public String smallPath;
    public String bigPah;
    public String time;
    public long smallSize;
    public long bigSize;
    /**
     * Text kept apart from bigSize; nothing here derives one from the other.
     */
    public String bigSizeText;
    /**
     * Stays 1 (picture) after the no-argument constructor; the full constructor takes it from its
     * argument.
     */
    public long type = 1L;

    public CloudSdkZoomImageInfo() {
    }

    public CloudSdkZoomImageInfo(String contentID, String cachePath, String name, String smallPath, String bigPah,
                                 String time, long smallSize, long bigSize, String bigSizeText, long type) {
        this.contentID = contentID;
        this.cachePath = cachePath;
        this.name = name;
        this.smallPath = smallPath;
        this.bigPah = bigPah;
        this.time = time;
        this.smallSize = smallSize;
        this.bigSize = bigSize;
        this.bigSizeText = bigSizeText;
        this.type = type;
    }
}
