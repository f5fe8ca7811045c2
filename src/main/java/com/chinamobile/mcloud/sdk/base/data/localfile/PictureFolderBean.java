package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;
import java.util.List;

/**
 * A picture album (folder) on the device: its pictures by day, newest first.
 */
public class PictureFolderBean implements Serializable {
    public String name;
    public String path;
    /**
     * count is stored, not computed from list, so whoever fills the folder keeps it in step.
     */
    public int count;
    public boolean isChoose;
    public List<PictureBean> list;
}
