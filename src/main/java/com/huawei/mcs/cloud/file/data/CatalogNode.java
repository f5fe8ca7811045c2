/*
 * Recursive tree node holding a catalog id, name and etag, bound only through Simple XML
 * annotations; each node's children sit in an array of the same type.
 */
package com.huawei.mcs.cloud.file.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "catalogNode", strict = false)
public class CatalogNode
{
    
    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Element(name = "catalogName", required = false)
    public String catalogName;

    /**
     * Boxed Long, so an absent dirEtag stays null rather than 0.
     */
    @Element(name = "dirEtag", required = false)
    public Long dirEtag;

    @ElementArray(entry = "childNodeList", required = false)
    public CatalogNode[] childNodeList;


    @Override
    public String toString() {
        return "CatalogNode [catalogID=" + catalogID
                + ", catalogName=" + catalogName
                + ", dirEtag=" + dirEtag
                + ", childNodeList=" + Arrays.toString(childNodeList) + "]";
    }
}
