/*
 * Header for a date group of videos: its date, its video count, how many are selected, whether all
 * are selected, and the index range of its videos in the list.
 */
package com.chinamobile.mcloud.sdk.base.data.localfile;

public class VideoTitleBean
{
    // 视频标题的日期
    public long date;

    // 视频标题的视频数量
    public int videoCount;
    
    //是否视频子节点全选择了
    public boolean isSelectedAll;
    
    //子节点中选中的item的数量
    public int selectVideoCount = 0;
    
    //第一个Video在list中的位置
    public int firstVideoPosition = 0;
    
    //最后一个Video在list中的位置
    public int endVideoPosition = 0;

}
