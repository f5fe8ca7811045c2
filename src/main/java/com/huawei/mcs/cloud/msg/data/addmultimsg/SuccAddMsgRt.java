/*
 * One success entry from the response, read from a succAddMsgRt element and carrying only its seq
 * string, which is null when absent.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "succAddMsgRt", strict = false)
public class SuccAddMsgRt {
    @Element(name = "seq", required = false)
    public String seq;

    @Override
    public String toString() {
        return "SuccAddMsgRt [seq=" + seq + "]";
    }
}
