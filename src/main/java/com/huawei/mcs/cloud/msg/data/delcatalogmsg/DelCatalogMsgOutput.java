/*
 * Simple XML reads the optional resultCode attribute of the response root into this class, and
 * strict = false makes it ignore any other content.
 */
package com.huawei.mcs.cloud.msg.data.delcatalogmsg;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelCatalogMsgOutput {
    @Attribute(required = false)
    public int resultCode;

    @Override
    public String toString() {
        return "DelCatalogMsgOutput [resultCode=" + resultCode + "]";
    }
}
