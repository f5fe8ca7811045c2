package com.chinamobile.mcloud.sdk.base.data.qryResentChange;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryResentChange (IChange): the recent days' changes by type, dayNum days from startDate, itemNum files per type.
 */
@Root(name = "qryResentChange", strict = false)
public class McsQryResentChangeReq {
    @Element(name = "account", required = false)
    public String account;
    @Element(name = "startDate", required = false)
    public String startDate;
    /**
     * dayNum and itemNum go as text, not numbers.
     */
    @Element(name = "dayNum", required = false)
    public String dayNum;
    @Element(name = "itemNum", required = false)
    public String itemNum;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Only annotated fields are written; null ones are left out.
        return XmlUtil.Object2XmlString(this);
    }
}
