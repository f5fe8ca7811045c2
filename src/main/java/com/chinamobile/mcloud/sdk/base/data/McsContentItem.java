package com.chinamobile.mcloud.sdk.base.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A file in a list of changes, with its record id and whether it is picked in the list.
 */
@Root(name = "item", strict = false)
public class McsContentItem {
    @Element(name = "recordId", required = false)
    public long recordId;
    @Element(name = "contentInfo", required = false)
    public McsContentInfo contentInfo;
    /**
     * Has no XML annotation, so parsing never fills it; it starts false.
     */
    public boolean isSelected;
}
