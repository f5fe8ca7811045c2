/*
 * Maps the querySubscribeRelation element with the user id, who and product offering id.
 */
package com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * querySubscribeRelation: the user's subscriptions (who 0: the user themself).
 */
@Root(name = "querySubscribeRelation", strict = false)
public class McsQuerySubscribeRelationReq {
    @Element(name = "userId", required = false)
    public String userId;
    /**
     * A primitive long, so it defaults to 0, which the class comment gives as the user themself.
     */
    @Element(name = "who", required = false)
    public long who;
    @Element(name = "productOfferingID", required = false)
    public String productOfferingID;
}
