package com.chinamobile.mcloud.sdk.base.data.getoutLink;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * getOutLink (IOutLink): a share link for the catalogs and files.
 */
@Root(name = "getOutLink", strict = false)
public class GetOutLinkReq {
    @Element(name = "account", required = false)
    public String account;
    /**
     * Catalog ids. Each id becomes its own item element inside caIDLst, and a null list leaves the
     * element out. coIDLst does the same for files.
     */
    @ElementList(name = "caIDLst", entry = "item", required = false)
    public ArrayList<String> caIDLst;
    @ElementList(name = "coIDLst", entry = "item", required = false)
    public ArrayList<String> coIDLst;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        return XmlUtil.Object2XmlString(this);
    }
}
