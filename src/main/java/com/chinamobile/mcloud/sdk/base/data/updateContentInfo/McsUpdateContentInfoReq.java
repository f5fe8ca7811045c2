/*
 * Builds the updateContentInfo XML body: set msisdn, contentID and contentName, then call getBody.
 */
package com.chinamobile.mcloud.sdk.base.data.updateContentInfo;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * updateContentInfo (IContent): renames a file.
 */
@Root(name = "updateContentInfo", strict = false)
public class McsUpdateContentInfoReq {
    /**
     * Named msisdn in Java but written as the MSISDN element.
     */
    @Element(name = "MSISDN", required = false)
    public String msisdn;
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "contentName", required = false)
    public String contentName;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Uses the field values at call time; no field is required, so null ones are left out.
        return XmlUtil.Object2XmlString(this);
    }
}
