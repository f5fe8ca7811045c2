/*
 * Simple XML binding of the reply. The result code is an attribute of the root, and the new
 * catalog is a child element.
 */
package com.chinamobile.mcloud.sdk.base.data.createcatalogext;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * createCatalogExt reply: &lt;result resultCode="0"&gt;&lt;catalogInfo&gt;...
 */
@Root(name = "result", strict = false)
public class McsCreateCatalogExtRsp {
    /**
     * Starts at -1, so a reply without the attribute keeps -1 and never equals the 0 of the form
     * shown above.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * Null when the reply carries no catalogInfo element.
     */
    @Element(name = "catalogInfo", required = false)
    public McsCatalogInfo catalogInfo;
}
