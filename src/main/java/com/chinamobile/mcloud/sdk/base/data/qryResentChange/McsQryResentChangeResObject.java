/*
 * Holds the list of days returned by the recent-change reply.
 */
package com.chinamobile.mcloud.sdk.base.data.qryResentChange;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The changed days.
 */
@Root(name = "qryResentChangeRspObject", strict = false)
public class McsQryResentChangeResObject {
    /**
     * Each dayChangeInfo element becomes one McsdayChangeInfo, which groups that day's changes by
     * type.
     */
    @ElementList(name = "items", entry = "dayChangeInfo", required = false)
    public List<McsdayChangeInfo> items;
}
