package com.chinamobile.mcloud.sdk.base.data.qryResentChange;

import com.chinamobile.mcloud.sdk.base.data.McsContentItem;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The changes of one type on a day: how many and the first files.
 */
@Root(name = "typeChangeInfo", strict = false)
public class McsTypeChangeInfo {
    /**
     * A primitive, so a missing type element reads as 0.
     */
    @Element(name = "type", required = false)
    public long type;
    /**
     * sum counts every change of the type, while contentItems holds only the first files, so sum
     * can exceed its size.
     */
    @Element(name = "sum", required = false)
    public String sum;
    @Element(name = "date", required = false)
    public String date;
    @ElementList(name = "contentItems", entry = "item", required = false)
    public List<McsContentItem> contentItems;
}
