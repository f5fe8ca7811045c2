/*
 * Maps the inner subscriptions element of the reply.
 */
package com.chinamobile.mcloud.sdk.base.data.querySubscribeRelation;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's subscriptions, by product offering id.
 */
@Root(name = "querySubscribeRelationResp", strict = false)
public class McsQuerySubscribeRelationResp {
    /**
     * Each productOfferingID entry under contractSubscriptions becomes one string; the list stays
     * null if the wrapper is missing.
     */
    @ElementList(name = "contractSubscriptions", entry = "productOfferingID", required = false)
    public List<String> contractSubscriptions;
}
