/*
 * Top of the user extra-info reply: resultCode comes from the result attribute, and the details
 * come from its child element.
 */
package com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryUserExternInfo reply.
 */
@Root(name = "result", strict = false)
public class McsQryUserExternInfoRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "qryUserExternInfoRsp", required = false)
    public McsQryUserExternInfoResObject qryUserExternInfoRsp;
}
