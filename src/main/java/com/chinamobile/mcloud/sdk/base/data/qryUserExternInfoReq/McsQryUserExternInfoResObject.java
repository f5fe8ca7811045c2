/*
 * Maps the qryUserExternInfoRsp element; only portraitUrl is read.
 */
package com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's extra details.
 */
@Root(name = "qryUserExternInfoRsp", strict = false)
public class McsQryUserExternInfoResObject {
    /**
     * null when the reply has no portraitUrl.
     */
    @Element(name = "portraitUrl", required = false)
    public String portraitUrl;
}
