/*
 * Holds no logic; whoever fills a row must add to contents, selectList and selectNo together.
 */
package com.chinamobile.mcloud.sdk.family.bean;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情的一行：同一天的最多四张图片；selectList、selectNo与contents按位置一一对应
 */
public class AlbumDetailItem {
    /**
     * Shared by every row of the same day; only the first of those rows has newGroupDate set.
     */
    public String groupDate;
    // 是否是该日期的第一行（显示日期标题）
    public boolean newGroupDate;
    // 标题显示“全选”（该日期还有未选中的）
    public boolean isSelectAll = true;
    public List<ContentInfo> contents = new ArrayList<>();
    public List<Boolean> selectList = new ArrayList<>();
    // 选中的序号，从1开始，0为未选中
    public List<Integer> selectNo = new ArrayList<>();
}
