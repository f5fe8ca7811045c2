/*
 * Top of the one-day change reply: resultCode comes from the result attribute, and the changed
 * files come from the qryResentChangeRspObject child.
 */
package com.chinamobile.mcloud.sdk.base.data.qryOneDayChange;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryOneDayChange reply.
 */
@Root(name = "result", strict = false)
public class McsQryOneDayChangeRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "qryResentChangeRspObject", required = false)
    public McsQryOneDayChangeResObject qryResentChangeRspObject;
}
