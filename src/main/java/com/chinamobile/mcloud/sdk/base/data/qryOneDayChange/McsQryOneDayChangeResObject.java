/*
 * The element name matches the recent-change reply's inner element, so both replies use the same
 * tag.
 */
package com.chinamobile.mcloud.sdk.base.data.qryOneDayChange;

import com.chinamobile.mcloud.sdk.base.data.McsContentItem;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The changed files of the day.
 */
@Root(name = "qryResentChangeRspObject", strict = false)
public class McsQryOneDayChangeResObject {
    /**
     * Each item element becomes one McsContentItem; the list stays null if items is missing.
     */
    @ElementList(name = "items", entry = "item", required = false)
    public List<McsContentItem> items;
}
