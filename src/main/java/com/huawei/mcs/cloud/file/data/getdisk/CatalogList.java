/*
 * Maps a catalogList element whose length attribute is required. Its catalogInfo children sit
 * directly under it, since the list is inline, and are collected into list, which stays null when
 * there are none.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取目录信息列表
 * 
 */
@Root(name = "catalogList", strict = false)
public class CatalogList {
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "catalogInfo", inline = true, required = false)
    public List<CatalogInfo> list;

    @Override
    public String toString() {
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }
}
