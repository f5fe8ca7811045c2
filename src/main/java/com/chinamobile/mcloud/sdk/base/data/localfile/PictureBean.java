package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of one day (date: the day's first millisecond) of an album.
 */
public class PictureBean implements Serializable {
    public long date;
    public boolean isSelectedAll;
    /**
     * The pictures of this day only; isSelectedAll is not derived from them.
     */
    public List<PictureInfoBean> list;
}
