package com.chinamobile.mcloud.sdk.base.data.refreshtoken;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * authTokenRefresh.do request: the token to refresh and its account.
 */
@Root(name = "root", strict = false)
public class AutoTokenReq {
    /**
     * Both values go as child elements of a root element named "root".
     */
    @Element(name = "token", required = false)
    public String token;

    @Element(name = "account", required = false)
    public String account;
}
