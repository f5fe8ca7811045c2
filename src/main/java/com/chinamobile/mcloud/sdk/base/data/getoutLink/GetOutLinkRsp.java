/*
 * Maps the getOutLink result element: resultCode, which is -1 when missing, and the nested
 * getOutLinkRes.
 */
package com.chinamobile.mcloud.sdk.base.data.getoutLink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * getOutLink reply.
 */
@Root(name = "result", strict = false)
public class GetOutLinkRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * Null when the reply holds no getOutLinkRes element.
     */
    @Element(name = "getOutLinkRes", required = false)
    public GetOutLinkRes getOutLinkRes;
}
