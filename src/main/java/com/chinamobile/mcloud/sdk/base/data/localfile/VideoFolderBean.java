package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;
import java.util.List;

/**
 * A video album (folder) on the device.
 */
public class VideoFolderBean implements Serializable {
    public String name;
    public String firstVideoPath;
    /**
     * count is stored, not computed from list, so the filler keeps both in step.
     */
    public int count;
    public List<VideoBean> list;
}
