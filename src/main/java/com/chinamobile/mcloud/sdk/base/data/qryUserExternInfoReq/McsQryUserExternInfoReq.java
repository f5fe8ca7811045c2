package com.chinamobile.mcloud.sdk.base.data.qryUserExternInfoReq;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryUserExternInfo (IUser): the user's extra details, such as the portrait.
 */
@Root(name = "qryUserExternInfo", strict = false)
public class McsQryUserExternInfoReq {
    /**
     * The only field of the request.
     */
    @Element(name = "account", required = false)
    public String account;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Only annotated fields are written; a null account is left out.
        return XmlUtil.Object2XmlString(this);
    }
}
