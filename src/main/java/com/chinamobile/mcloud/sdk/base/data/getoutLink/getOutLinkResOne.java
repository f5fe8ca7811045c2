package com.chinamobile.mcloud.sdk.base.data.getoutLink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A share link: its id, the shared object, the long and short address and the extraction code.
 */
@Root(name = "getOutLinkResOne", strict = false)
public class getOutLinkResOne {
    @Element(name = "linkID", required = false)
    public String linkID;
    /**
     * The catalog or file id the link was made for; use it to match each link to its requested id.
     */
    @Element(name = "objID", required = false)
    public String objID;
    @Element(name = "linkUrl", required = false)
    public String linkUrl;
    @Element(name = "linkUrlMin", required = false)
    public String linkUrlMin;
    @Element(name = "passwd", required = false)
    public String passwd;
}
