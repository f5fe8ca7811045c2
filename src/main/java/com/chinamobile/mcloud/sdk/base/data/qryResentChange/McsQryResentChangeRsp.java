/*
 * Top of the recent-change reply: resultCode comes from the result attribute, and the days come
 * from the child object.
 */
package com.chinamobile.mcloud.sdk.base.data.qryResentChange;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryResentChange reply.
 */
@Root(name = "result", strict = false)
public class McsQryResentChangeRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "qryResentChangeRspObject", required = false)
    public McsQryResentChangeResObject qryResentChangeRspObject;
}
