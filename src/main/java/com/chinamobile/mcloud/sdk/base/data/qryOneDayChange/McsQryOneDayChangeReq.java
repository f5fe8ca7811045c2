package com.chinamobile.mcloud.sdk.base.data.qryOneDayChange;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * qryOneDayChange (IChange): the files of one type that changed on a day, a page from startId on.
 */
@Root(name = "qryOneDayChange", strict = false)
public class McsQryOneDayChangeReq {
    @Element(name = "account", required = false)
    public String account;
    @Element(name = "date", required = false)
    public String date;
    /**
     * typeFilter picks the one file type the page holds.
     */
    @Element(name = "typeFilter", required = false)
    public String typeFilter;
    @Element(name = "startId", required = false)
    public String startId;
    /**
     * num and startId go as text; the caller turns page numbers into strings.
     */
    @Element(name = "num", required = false)
    public String num;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Only annotated fields are written; null ones are left out.
        return XmlUtil.Object2XmlString(this);
    }
}
