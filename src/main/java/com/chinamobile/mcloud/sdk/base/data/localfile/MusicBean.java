package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;

/**
 * A music file on the device.
 */
public class MusicBean implements Serializable {
    public String path;
    public String name;
    public long size;
    public long date;
    /**
     * isSelected is not transient, so a serialized copy keeps the selection.
     */
    public boolean isSelected;
}
