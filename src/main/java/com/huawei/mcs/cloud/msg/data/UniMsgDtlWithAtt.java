/*
 * Adds one more XML layer around a UniMsgDtl, read from a uniMsgDtl child element and left null if
 * that element is missing.
 */
package com.huawei.mcs.cloud.msg.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UniMsgDtlWithAtt {
    @Element(name = "uniMsgDtl", required = false)
    public UniMsgDtl uniMsgDtl;

    @Override
    public String toString() {
        return "uniMsgDtl [uniMsgDtl=" + uniMsgDtl + "]";
    }

}
