/*
 * Simple XML binding of an id list. With strict = false, unknown elements in a reply are skipped.
 */
package com.chinamobile.mcloud.sdk.base.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content ids of an MCS request, with their count.
 */
@Root(name = "contentIDList", strict = false)
public class McsContentIDList {
    /**
     * Set apart from the list; nothing here keeps it equal to the list's size.
     */
    @Attribute(name = "length", required = false)
    public long length;
    /**
     * With inline = true, each id is a bare ID element directly under the root.
     */
    @ElementList(name = "contentIDList", entry = "ID", inline = true, required = false)
    public List<String> contentIDList;
}
