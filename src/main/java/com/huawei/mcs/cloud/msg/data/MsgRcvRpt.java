/*
 * Binds one rcvRpt entry of UniMsgDtl: a rcv string and an int stat, which stays 0 when absent
 * from the XML.
 */
package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MsgRcvRpt {
    @Element(name = "rcv", required = false)
    public String rcv; // 接收方

    @Element(name = "stat", required = false)
    public int stat; // 状态报告

    @Override
    public String toString() {
        return "MsgRcvRpt [rcv=" + rcv + ", stat=" + stat + "]";
    }
}
