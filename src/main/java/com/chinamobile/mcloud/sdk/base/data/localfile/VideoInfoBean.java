/*
 * Serializable record of one local video file, with its path, name, resolution, id, size, duration
 * and date, plus a selection flag and the index of the group it belongs to.
 */
package com.chinamobile.mcloud.sdk.base.data.localfile;

import java.io.Serializable;

public class VideoInfoBean implements Serializable
{
    public String path;// 视频文件的路径

    public String name;// 视频文件的名称

    public String resolution;// 视频文件的分辨率

    public int id;// 视频文件的id

    public long size;// 视频文件的大小

    public long duration;// 视频文件的时长

    public long date;// 视频文件的日期

    public boolean isSelected;
    
    public int titleBeanPosition = 0;//所属那个分组的positon
    
    /**
     * Leaves every field at its Java default.
     */
    public VideoInfoBean()
    {
        super();
    }
    
    /**
     * Sets the seven descriptive fields; isSelected stays false and titleBeanPosition stays 0.
     */
    public VideoInfoBean(String path, String name, String resolution, int id,
            long size, long duration, long date)
    {
        super();
        this.path = path;
        this.name = name;
        this.resolution = resolution;
        this.id = id;
        this.size = size;
        this.duration = duration;
        this.date = date;
    }
}
