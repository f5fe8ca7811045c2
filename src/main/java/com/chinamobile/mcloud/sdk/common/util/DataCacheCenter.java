package com.chinamobile.mcloud.sdk.common.util;

import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the chosen local pictures and videos from the pickers to the screen that uploads them
 * with a description.
 */
public class DataCacheCenter {
    private static final List<PictureInfoBean> sPictureInfoBeanList = new ArrayList<>();
    private static final List<VideoInfoBean> sVideoInfoBeanList = new ArrayList<>();

    /**
     * The pictures now waiting for the description screen, in place of earlier ones.
     */
    public static synchronized void addUploadPictureToPhotoDesc(List<PictureInfoBean> list) {
        sPictureInfoBeanList.clear();
        // A null list just empties what is waiting.
        if (list != null) {
            sPictureInfoBeanList.addAll(list);
        }
    }

    /**
     * Returns a copy, so callers can't change the cache, and a later replace leaves what they hold
     * alone. The beans themselves are shared.
     */
    public static synchronized List<PictureInfoBean> getPictureInfoBeanList() {
        return new ArrayList<>(sPictureInfoBeanList);
    }

    /**
     * The videos now waiting for the description screen, in place of earlier ones.
     */
    public static synchronized void addUploadVideoToPhotoDesc(List<VideoInfoBean> list) {
        sVideoInfoBeanList.clear();
        if (list != null) {
            sVideoInfoBeanList.addAll(list);
        }
    }

    /**
     * A copy, for the same reason as the picture list.
     */
    public static synchronized List<VideoInfoBean> getVideoInfoBeanList() {
        return new ArrayList<>(sVideoInfoBeanList);
    }
}
