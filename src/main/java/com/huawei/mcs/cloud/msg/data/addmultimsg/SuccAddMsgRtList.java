/*
 * Reads the succMsgRtList element. Its length attribute goes to length, or 0 when absent, and each
 * inline succAddMsgRt child becomes one entry in succAddMsgRtList, with no wrapper element between
 * them.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "succMsgRtList", strict = false)
public class SuccAddMsgRtList {

    @Attribute(name = "length", required = false)
    public int length;

    @ElementList(entry = "succAddMsgRt", inline = true, required = false)
    public List<SuccAddMsgRt> succAddMsgRtList;

    @Override
    public String toString() {
        return "SuccAddMsgRtList [length=" + length + ", succAddMsgRtList="
                + succAddMsgRtList + "]";
    }
}
