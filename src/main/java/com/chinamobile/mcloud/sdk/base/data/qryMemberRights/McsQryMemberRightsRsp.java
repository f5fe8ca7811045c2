/*
 * Reads only resultCode from the result element; the non-strict mapping skips the rest of the
 * reply.
 */
package com.chinamobile.mcloud.sdk.base.data.qryMemberRights;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * qryMemberRights reply.
 */
@Root(name = "result", strict = false)
public class McsQryMemberRightsRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
}
