/*
 * Maps the getDisk result element and its nested getDiskResult.
 */
package com.chinamobile.mcloud.sdk.base.data.getdisk;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * getDisk reply: &lt;result resultCode="0"&gt;&lt;getDiskResult&gt;...
 */
@Root(name = "result", strict = false)
public class McsGetDiskRsp {
    /**
     * Stays -1 when the attribute is missing, so an absent code is not read as 0.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "getDiskResult", required = false)
    public McsGetDiskResult getDiskResult;
}
