/*
 * The outer qryMemberRights element, whose one child holds the page and the rights asked for.
 */
package com.chinamobile.mcloud.sdk.base.data.qryMemberRights;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryMemberRights: the user's membership rights.
 */
@Root(name = "qryMemberRights", strict = false)
public class McsQryMemberRightsReq {
    @Element(name = "qryMemberRightsReq", required = false)
    public McsQryMemberRightsReqObject qryMemberRightsReq;
}
