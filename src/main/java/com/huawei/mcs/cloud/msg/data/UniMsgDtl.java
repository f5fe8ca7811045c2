/*
 * Wraps one UniMsg with its array of MsgRcvRpt receipt entries, both optional XML elements left
 * null when absent.
 */
package com.huawei.mcs.cloud.msg.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UniMsgDtl {
    @Element(name = "uniMsg", required = false)
    public UniMsg uniMsg;

    @ElementArray(name = "rcvRpt", required = false)
    public MsgRcvRpt rcvRpt[];

    @Override
    public String toString() {
        return "UniMsgDtl [uniMsg=" + uniMsg + ", rcvRpt=" + Arrays.toString(rcvRpt) + "]";
    }
}
