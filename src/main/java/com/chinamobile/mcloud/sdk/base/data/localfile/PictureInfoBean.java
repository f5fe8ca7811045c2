package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;

/**
 * A picture on the device; titleBeanPosition is the list row of its day's title.
 */
public class PictureInfoBean implements Serializable {
    public String path;
    public String name;
    public int id;
    public long size;
    public long date;
    public boolean isSelected;
    /**
     * titleBeanPosition is a list row index, so it goes stale once rows are inserted or removed.
     */
    public int titleBeanPosition;
}
