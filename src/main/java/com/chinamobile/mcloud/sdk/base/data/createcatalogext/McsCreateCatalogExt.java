/*
 * A root element that wraps a single createCatalogExtReq child, so the written XML nests the
 * request inside createCatalogExt.
 */
package com.chinamobile.mcloud.sdk.base.data.createcatalogext;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * createCatalogExt (ICatalog): makes a catalog.
 */
@Root(name = "createCatalogExt", strict = false)
public class McsCreateCatalogExt {
    @Element(name = "createCatalogExtReq", required = false)
    public McsCreateCatalogExtReq createCatalogExtReq;
}
