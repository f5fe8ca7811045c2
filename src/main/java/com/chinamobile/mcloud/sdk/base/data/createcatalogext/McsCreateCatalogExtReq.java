/*
 * Simple XML binding of the request body. All elements are optional, so a null field is left out.
 */
package com.chinamobile.mcloud.sdk.base.data.createcatalogext;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The new catalog's name, parent and owner.
 */
@Root(name = "createCatalogExtReq", strict = false)
public class McsCreateCatalogExtReq {
    /**
     * The Java names here differ in case from the XML names. The annotations decide what is
     * written.
     */
    @Element(name = "parentCatalogID", required = false)
    public String parentcatalogID;
    @Element(name = "newCatalogName", required = false)
    public String newcatalogName;
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;
}
