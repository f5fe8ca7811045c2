/*
 * Simple XML binding of an id list. With strict = false, unknown elements in a reply are skipped
 * instead of failing the parse.
 */
package com.chinamobile.mcloud.sdk.base.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Catalog ids of an MCS request, with their count.
 */
@Root(name = "catalogIDList", strict = false)
public class McsCatalogIDList {
    /**
     * Set apart from the list; nothing here keeps it equal to the list's size.
     */
    @Attribute(name = "length", required = false)
    public long length;
    /**
     * With inline = true, each id is a bare ID element with no wrapping list element.
     */
    @ElementList(name = "catalogIDList", entry = "ID", inline = true, required = false)
    public List<String> catalogIDList;
}
