package com.chinamobile.mcloud.sdk.base.data;

import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;

/**
 * What the picture viewer opens with, set by the screen that starts it and cleared when it ends.
 */
public class ZoomActivityData {
    /**
     * Static fields shared by the viewer and the screen that opens it; set them right before
     * opening it.
     */
    public static int position;
    public static McsTypeChangeInfo info;
    public static CloudSdkZoomImageInfo bean;
    public static boolean showBottom;
    /**
     * 1 personal cloud, 2 share group, 3 family cloud.
     */
    public static int zoomType = 1;
    public static String groupID;
    public static String photoID;

    /**
     * Restores every default, zoomType 1 included, so a later opening sees no stale values.
     */
    public static void clearData() {
        position = 0;
        info = null;
        bean = null;
        showBottom = false;
        zoomType = 1;
        groupID = null;
        photoID = null;
    }
}
