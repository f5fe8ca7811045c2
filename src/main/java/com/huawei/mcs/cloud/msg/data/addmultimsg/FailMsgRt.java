/*
 * One failed-message entry with seq, errorCode and desc, all kept as strings. strict = false
 * tolerates extra child elements, and any missing element leaves its field null.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "failMsgRt", strict = false)
public class FailMsgRt {
    @Element(name = "seq", required = false)
    public String seq;

    @Element(name = "errorCode", required = false)
    public String errorCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Override
    public String toString() {
        return "FailMsgRt [seq=" + seq + ", errorCode=" + errorCode
                + ", desc=" + desc + "]";
    }

}
