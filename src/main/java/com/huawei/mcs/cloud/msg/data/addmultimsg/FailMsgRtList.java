/*
 * Collects failMsgRt entries, which appear inline directly under this element. length comes
 * straight from its attribute, defaulting to 0 when absent, so it is not derived from the list
 * size.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FailMsgRtList {
    @Attribute(name = "length", required = false)
    public int length;

    @ElementList(entry = "failMsgRt", inline = true, required = false)
    public List<FailMsgRt> failMsgRtList;

    @Override
    public String toString() {
        return "FailMsgRtList [length=" + length + ", failMsgRtList="
                + failMsgRtList + "]";
    }
}
