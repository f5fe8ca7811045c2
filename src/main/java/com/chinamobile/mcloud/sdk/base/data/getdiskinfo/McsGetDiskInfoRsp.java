/*
 * Maps the getDiskInfo result element; resultCode keeps its -1 default when the attribute is
 * missing.
 */
package com.chinamobile.mcloud.sdk.base.data.getdiskinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * getDiskInfo reply: &lt;result resultCode="0"&gt;&lt;diskInfo&gt;...
 */
@Root(name = "result", strict = false)
public class McsGetDiskInfoRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * Null when the reply holds no diskInfo element.
     */
    @Element(name = "diskInfo", required = false)
    public McsDiskInfo diskInfo;
}
