/*
 * Pairs one content hit from a search with its sharing details. Simple XML fills each field from
 * the matching child element and leaves it null when that element is absent.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import com.huawei.mcs.cloud.file.data.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "srchCntInfo", strict = false)
public class SrchCntInfo {
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;

    @Element(name = "shareInfo", required = false)
    public ShareInfo shareInfo;

    @Override
    public String toString() {
        return "SrchCntInfo [contentInfo=" + contentInfo + ", shareInfo=" + shareInfo + "]";
    }

}
