/*
 * Maps the getDiskResult element: the parent catalog's id, a node count, and the page's
 * sub-catalogs and files.
 */
package com.chinamobile.mcloud.sdk.base.data.getdisk;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A page of a catalog: its sub-catalogs and files.
 */
@Root(name = "getDiskResult", strict = false)
public class McsGetDiskResult {
    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID;
    @Element(name = "nodeCount", required = false)
    public long nodeCount;
    /**
     * Read from a catalogList wrapper with one catalogInfo element each; stays null if the reply
     * has none.
     */
    @ElementList(name = "catalogList", entry = "catalogInfo", required = false)
    public List<McsCatalogInfo> catalogList;
    /**
     * Same layout as catalogList, with contentInfo entries.
     */
    @ElementList(name = "contentList", entry = "contentInfo", required = false)
    public List<McsContentInfo> contentList;
}
