/*
 * One day of the recent-change reply; each typeChangeInfo under typeInfos holds one type's count
 * and files.
 */
package com.chinamobile.mcloud.sdk.base.data.qryResentChange;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The changes of one day (yyyyMMdd), by type.
 */
@Root(name = "dayChangeInfo", strict = false)
public class McsdayChangeInfo {
    /**
     * Kept as text; its format is not checked here.
     */
    @Element(name = "date", required = false)
    public String date;
    @ElementList(name = "typeInfos", entry = "typeChangeInfo", required = false)
    public List<McsTypeChangeInfo> typeInfos;
}
