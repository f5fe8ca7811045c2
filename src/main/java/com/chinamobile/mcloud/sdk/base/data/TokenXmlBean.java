package com.chinamobile.mcloud.sdk.base.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An XML reply (&lt;result resultCode="..."&gt;) read only for its result code, to spot an expired
 * token.
 */
@Root(name = "result", strict = false)
public class TokenXmlBean {
    /**
     * Text here, while other XML replies hold resultCode as a long that defaults to -1.
     */
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
