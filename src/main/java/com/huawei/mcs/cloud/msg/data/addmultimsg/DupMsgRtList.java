/*
 * Collects dupMsgRt entries, which sit inline directly under this element with no wrapper. length
 * is read from the attribute and defaults to 0, independent of how many entries were parsed.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DupMsgRtList {
    @Attribute(name = "length", required = false)
    public int length;

    @ElementList(entry = "dupMsgRt", inline = true, required = false)
    public List<DupMsgRt> dupMsgRtList;

    @Override
    public String toString() {
        return "DupMsgRtList [length=" + length + ", dupMsgRtList="
                + dupMsgRtList + "]";
    }
}
