/*
 * Serializes to a getDisk XML element naming the account, the catalog, its sort order and the page
 * to fetch.
 */
package com.chinamobile.mcloud.sdk.base.data.getdisk;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * getDisk (ICatalog): one page of a catalog's sub-catalogs and files.
 */
@Root(name = "getDisk", strict = false)
public class McsGetDiskReq {
    @Element(name = "MSISDN", required = false)
    public String msisdn;
    @Element(name = "catalogID", required = false)
    public String catalogID;
    /**
     * Primitive longs are always written, so unset fields go out as 0 rather than being left out.
     */
    @Element(name = "catalogType", required = false)
    public long catalogType;
    @Element(name = "contentSortType", required = false)
    public long contentSortType;
    @Element(name = "sortDirection", required = false)
    public long sortDirection;
    /**
     * Together with endNumber, picks the page.
     */
    @Element(name = "startNumber", required = false)
    public long startNumber;
    @Element(name = "endNumber", required = false)
    public long endNumber;
}
