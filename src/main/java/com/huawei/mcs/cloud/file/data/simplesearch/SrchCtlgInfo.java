/*
 * Pairs one catalog hit from a search with its sharing details. Simple XML fills each field from
 * the matching child element and leaves it null when that element is absent.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "srchCtlgInfo", strict = false)
public class SrchCtlgInfo {
    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

    @Element(name = "shareInfo", required = false)
    public ShareInfo shareInfo;

    @Override
    public String toString() {
        return "SrchCtlgInfo [catalogInfo=" + catalogInfo + ", shareInfo=" + shareInfo + "]";
    }
}
