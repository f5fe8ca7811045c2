/*
 * Top of the subscription reply: resultCode comes from the result attribute, and the subscriptions
 * come from the child element.
 */
package com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * querySubscribeRelation reply.
 */
@Root(name = "result", strict = false)
public class McsQuerySubscribeRelationRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "querySubscribeRelationResp", required = false)
    public McsQuerySubscribeRelationResp querySubscribeRelationResp;
}
