package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;
import java.util.List;

/**
 * The videos of one day of a video album.
 */
public class VideoBean implements Serializable {
    public long date;
    public boolean isSelectedAll;
    /**
     * The videos of this day only; isSelectedAll is not derived from them.
     */
    public List<VideoInfoBean> list;
}
