/*
 * Maps the updateCatalogInfo element; unlike the content rename request, it has no getBody of its
 * own.
 */
package com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * updateCatalogInfo (ICatalog): renames a catalog.
 */
@Root(name = "updateCatalogInfo", strict = false)
public class McsUpdateCatalogInfoReq {
    /**
     * The Java field msisdn is written as the MSISDN element.
     */
    @Element(name = "MSISDN", required = false)
    public String msisdn;
    @Element(name = "catalogID", required = false)
    public String catalogID;
    @Element(name = "catalogName", required = false)
    public String catalogName;
}
