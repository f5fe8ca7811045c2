/*
 * Parsed result of a disk listing: the parent catalog ID, a node count, and optional nested
 * catalogList and contentList elements, each mapped to its own class. A missing element leaves its
 * field null, or 0 for nodeCount.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getDiskResult", strict = false)
public class GetDiskResult {

    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID;

    @Element(name = "nodeCount", required = false)
    public int nodeCount;

    @Element(name = "catalogList", required = false)
    public CatalogList catalogList;

    @Element(name = "contentList", required = false)
    public ContentList contentList;


    @Override
    public String toString() {
        return "GetDiskResult [parentCatalogID=" + parentCatalogID + ", nodeCount=" + nodeCount + ", catalogList="
                + catalogList + ", contentList=" + contentList + "]";
    }

}
