/*
 * Maps the root element of the token refresh reply.
 */
package com.chinamobile.mcloud.sdk.base.data.refreshtoken;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * authTokenRefresh.do reply: the new token.
 */
@Root(name = "root", strict = false)
public class AutoTokenRsp {
    /**
     * null when the reply has no token.
     */
    @Element(name = "token", required = false)
    public String token;
}
