/*
 * Carries the sharing details attached to a search hit, bound by Simple XML from a shareInfo
 * element. Unknown child elements are ignored, and a missing one leaves its field null or 0.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareInfo", strict = false)
public class ShareInfo {
    /**
     * Each of the four int fields, such as this flag, stays 0 when its element is missing.
     */
    @Element(name = "shareFlag", required = false)
    public int shareFlag;

    @Element(name = "readFlag", required = false)
    public int readFlag;

    @Element(name = "shareTime", required = false)
    public String shareTime;

    @Element(name = "owner", required = false)
    public String owner;

    @Element(name = "donee", required = false)
    public String donee;

    @Element(name = "cmntFlag", required = false)
    public int cmntFlag;

    @Element(name = "dlFlag", required = false)
    public int dlFlag;

    @Override
    public String toString() {
        return "ShareInfo [shareFlag=" + shareFlag + ", readFlag=" + readFlag + ", shareTime=" + shareTime
                + ", owner=" + owner + ", donee=" + donee + ", cmntFlag=" + cmntFlag + ", dlFlag=" + dlFlag + "]";
    }
}
