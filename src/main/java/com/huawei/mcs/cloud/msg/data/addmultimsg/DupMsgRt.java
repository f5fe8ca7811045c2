/*
 * One duplicate-message entry that holds only its seq value; if the seq element is missing, the
 * field stays null.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dupMsgRt", strict = false)
public class DupMsgRt {
    @Element(name = "seq", required = false)
    public String seq;

    @Override
    public String toString() {
        return "DupMsgRt [seq=" + seq + "]";
    }
}
