/*
 * Maps a content list element whose length attribute is required. Its contentInfo children sit
 * directly under it, since the list is inline, and are collected into list, which stays null when
 * there are none.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取内容目录信息列表
 * 
 */
@Root(name = "contentList ", strict = false)
public class ContentList {
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "contentInfo", inline = true, required = false)
    public List<ContentInfo> list;

    @Override
    public String toString() {
        return "ContentList [length=" + length + ", list=" + list + "]";
    }
}
