/*
 * Simple XML binding of the reply. The code is a root attribute, and the address is a child
 * element.
 */
package com.chinamobile.mcloud.sdk.base.data.downloadrequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * downloadRequest reply: &lt;result resultCode="0"&gt;&lt;String&gt;URL&lt;/String&gt;.
 */
@Root(name = "result", strict = false)
public class McsDownloadRequestRsp {
    /**
     * Starts at -1, so a missing attribute cannot read as 0.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * The address sits in an element literally named String, and it stays null when that element
     * is absent.
     */
    @Element(name = "String", required = false)
    public String downloadURL;
}
